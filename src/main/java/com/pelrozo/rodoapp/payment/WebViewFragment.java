/*
 * Runs a Razorpay checkout inside this fragment's WebView to recharge the user's wallet, then
 * finishes the hosting activity with a result. onViewCreated reads the checkout JSON from the
 * arguments and the amount from the activity intent, builds the Razorpay client and asks
 * PaymentService to create an order. OrderCallback turns that order into checkout options and
 * submits them. When Razorpay reports success, rechargeWallet is called with the same amount and
 * payment id, and only its outcome decides the final status. Every exit sets RESULT_OK and
 * finishes, so callers must read the status extra, success or error, to tell the cases apart.
 */
package com.pelrozo.rodoapp.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.pelrozo.rodoapp.App;

import com.pelrozo.rodoapp.R;
import app.payment.api.PaymentService;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import app.common.UiHelper;

import es.dmoral.toasty.Toasty;
import kotlin.Unit;

public final class WebViewFragment extends Fragment {
   /**
    * Assigned in onViewCreated and read later by onActivityResult and OrderCallback, both of which
    * assume it is already set.
    */
   public Razorpay razorPay;
   public final String tag = WebViewFragment.class.getSimpleName();
   public HashMap _$_findViewCache;

   public WebViewFragment() {
      super();
   }

   /**
    * Same lazy cache lookup as elsewhere: a hit returns the stored View, a miss searches getView
    * and stores the result, and no view yet means null.
    */
   public View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      View rootView;
      if (view == null) {
         rootView = this.getView();
         if (rootView == null) {
            return null;
         }

         view = rootView.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      HashMap cache = this._$_findViewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Log.e(this.tag, "onActivityResult called on frag");
      // Every activity result is forwarded to the Razorpay client; a result arriving before
      // onViewCreated would find razorPay still null.
      this.razorPay.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(com.pelrozo.rodoapp.R.layout.fragment_web_view, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Preconditions are arguments holding a razorpay_data string, an attached activity and a
      // signed-in Firebase user. Any missing one throws NullPointerException before an order is
      // requested.
      Bundle arguments = this.getArguments();
      if (arguments == null) {
         throw new NullPointerException();
      }

      String razorpayData = arguments.getString("razorpay_data");
      if (razorpayData == null) {
         throw new NullPointerException();
      }

      // The activity supplies both the client context and the amount extra. An extra of 250
      // becomes 25000, a missing extra gives 0, and the int product wraps for values above
      // 21474836. That scaled value is used unchanged for the order, the checkout options and the
      // recharge.
      Activity activity = this.getActivity();
      if (activity == null) {
         throw new NullPointerException();
      }

      // The amount from the intent is multiplied by 100 before it is used
      int amount = activity.getIntent().getIntExtra("amount", 0) * 100;
      this.razorPay = new Razorpay(this.getActivity(), "YOUR_RAZORPAY_KEY_ID");
      // The checkout is rendered in this web view; OrderCallback makes it visible just before
      // submitting.
      this.razorPay.setWebView((WebView)this._$_findCachedViewById(R.id.web_view));
      FirebaseAuth auth = FirebaseAuth.getInstance();
      FirebaseUser user = auth.getCurrentUser();
      if (user == null) {
         throw new NullPointerException();
      }

      // Reports a failed order creation and closes the screen with an error result
      final class OrderErrorCallback extends Lambda implements Function1 {
         OrderErrorCallback() {
            super(1);
         }

         @Override
         public Object invoke(Object result) {
            // The argument is always a Throwable here. Its message is shown, or the text null when
            // it has none.
            Throwable throwable = (Throwable)result;
            UiHelper.logError(throwable, WebViewFragment.this.tag);
            // A screen that was left before the answer has nothing to report to.
            Activity currentActivity = WebViewFragment.this.getActivity();
            if (currentActivity == null) {
               return Unit.INSTANCE;
            }

            Toasty.error(currentActivity, String.valueOf(throwable.getMessage()), Toast.LENGTH_SHORT, true).show();
            Intent intent = new Intent();
            intent.putExtra("status", "error");
            Activity resultActivity = WebViewFragment.this.getActivity();
            if (resultActivity == null) {
               throw new NullPointerException();
            }

            // The result is RESULT_OK all the same, so the failure is visible to the caller only
            // through the status extra.
            resultActivity.setResult(Activity.RESULT_OK, intent);
            Activity finishingActivity = WebViewFragment.this.getActivity();
            if (finishingActivity == null) {
               throw new NullPointerException();
            }

            finishingActivity.finish();
            return Unit.INSTANCE;
         }
      }

      // The order id exists only once createOrder answers, so the raw checkout JSON, the scaled
      // amount and the user are bundled into OrderCallback until then.
      PaymentService.instance.createOrder(amount, new WebViewFragment.OrderCallback(this, razorpayData, amount, user), new OrderErrorCallback());
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   // Receives the created order and opens the Razorpay checkout in the web view
   public static final class OrderCallback extends Lambda implements Function1 {
      public final WebViewFragment fragment;
      public final String razorpayData;
      /**
       * Already multiplied by 100 in onViewCreated.
       */
      public final int amount;
      public final FirebaseUser user;

      public OrderCallback(WebViewFragment fragment, String razorpayData, int amount, FirebaseUser user) {
         super(1);
         this.fragment = fragment;
         this.razorpayData = razorpayData;
         this.amount = amount;
         this.user = user;
      }

      @Override
      public Object invoke(Object result) {
         Order order = (Order)result;
         // The order is logged before its id is used.
         Log.e(this.fragment.tag, order.toString());
         // A screen that was left before the order came has no checkout to open.
         if (this.fragment.getActivity() == null) {
            return Unit.INSTANCE;
         }

         try {
            // razorpayData must parse as a JSON object. Its keys form the base of the options, and
            // the puts below replace any currency, amount, order_id, email or contact it already
            // holds.
            JSONObject options = new JSONObject(this.razorpayData);
            options.put("currency", "INR");
            options.put("amount", this.amount);
            options.put("order_id", order.getId());
            // Fall back to the stored email and phone when the account has none
            CharSequence email = this.user.getEmail();
            // An empty string counts as missing, the same as null.
            if (email == null || email.length() == 0) {
               options.put("email", App.Companion.getPrefs().getEmail());
            } else {
               options.put("email", this.user.getEmail());
            }

            CharSequence phoneNumber = this.user.getPhoneNumber();
            if (phoneNumber == null || phoneNumber.length() == 0) {
               options.put("contact", App.Companion.getPrefs().getPhone());
            } else {
               options.put("contact", this.user.getPhoneNumber());
            }

            WebView webView = (WebView)this.fragment._$_findCachedViewById(R.id.web_view);
            webView.setVisibility(View.VISIBLE);
            PaymentResultListener resultListener = new PaymentResultListener() {
               @Override
               public void onPaymentError(int code, String description) {
                  // A gateway error ends the flow at once: the description is shown, then the
                  // activity finishes with status error and no payment id.
                  Log.e(fragment.tag, "Code : " + code + ", Description : " + description);
                  Activity activity = fragment.getActivity();
                  if (activity == null) {
                     throw new NullPointerException();
                  }

                  Toasty.error(activity, String.valueOf(description), Toast.LENGTH_SHORT, true).show();
                  Intent intent = new Intent();
                  intent.putExtra("status", "error");
                  Activity resultActivity = fragment.getActivity();
                  if (resultActivity == null) {
                     throw new NullPointerException();
                  }

                  resultActivity.setResult(Activity.RESULT_OK, intent);
                  Activity finishingActivity = fragment.getActivity();
                  if (finishingActivity == null) {
                     throw new NullPointerException();
                  }

                  finishingActivity.finish();
               }

               @Override
               public void onPaymentSuccess(final String paymentId) {
                  Log.e(fragment.tag, String.valueOf(paymentId));
                  // A null payment id throws here, before any recharge is attempted.
                  if (paymentId == null) {
                     throw new NullPointerException();
                  }

                  // Closes the screen with a success result carrying the payment id
                  final class RechargeSuccessCallback extends Lambda implements Function1 {
                     RechargeSuccessCallback() {
                        super(1);
                     }

                     @Override
                     public Object invoke(Object result) {
                        // This is the only path that reports success, and it runs only after both
                        // the payment and the wallet recharge succeeded. payment_id lets the
                        // caller identify the payment.
                        Intent intent = new Intent();
                        intent.putExtra("status", "success");
                        intent.putExtra("payment_id", paymentId);
                        Activity resultActivity = fragment.getActivity();
                        if (resultActivity == null) {
                           throw new NullPointerException();
                        }

                        resultActivity.setResult(Activity.RESULT_OK, intent);
                        Activity finishingActivity = fragment.getActivity();
                        if (finishingActivity == null) {
                           throw new NullPointerException();
                        }

                        finishingActivity.finish();
                        return Unit.INSTANCE;
                     }
                  }

                  // Reports a failed recharge and closes the screen with an error result
                  final class RechargeErrorCallback extends Lambda implements Function1 {
                     RechargeErrorCallback() {
                        super(1);
                     }

                     @Override
                     public Object invoke(Object result) {
                        // A recharge failure after a successful payment still finishes with status
                        // error, and the payment id is not put in the result.
                        Throwable throwable = (Throwable)result;
                        UiHelper.logError(throwable, fragment.tag);
                        Activity activity = fragment.getActivity();
                        if (activity == null) {
                           throw new NullPointerException();
                        }

                        Toasty.error(activity, String.valueOf(throwable.getMessage()), Toast.LENGTH_SHORT, true).show();
                        Intent intent = new Intent();
                        intent.putExtra("status", "error");
                        Activity resultActivity = fragment.getActivity();
                        if (resultActivity == null) {
                           throw new NullPointerException();
                        }

                        resultActivity.setResult(Activity.RESULT_OK, intent);
                        Activity finishingActivity = fragment.getActivity();
                        if (finishingActivity == null) {
                           throw new NullPointerException();
                        }

                        finishingActivity.finish();
                        return Unit.INSTANCE;
                     }
                  }

                  // The recharge runs only after gateway success, with the same scaled amount
                  // placed in the checkout options.
                  PaymentService.instance.rechargeWallet(OrderCallback.this.amount, paymentId, new RechargeSuccessCallback(), new RechargeErrorCallback());
               }
            };
            // Submitting hands control to the web view. Results arrive later through
            // resultListener, and this method returns without waiting for them.
            this.fragment.razorPay.submit(options, resultListener);
         } catch (Exception exception) {
            // Catches failures while building the options or submitting, such as unparsable
            // razorpayData or a missing web view. Unlike the other error paths, nothing is shown
            // to the user here; the message is only logged before finishing with status error.
            Log.e(this.fragment.tag, String.valueOf(exception.getMessage()));
            Intent intent = new Intent();
            intent.putExtra("status", "error");
            Activity activity = this.fragment.getActivity();
            if (activity == null) {
               throw new NullPointerException();
            }

            activity.setResult(Activity.RESULT_OK, intent);
            Activity finishingActivity = this.fragment.getActivity();
            if (finishingActivity == null) {
               throw new NullPointerException();
            }

            finishingActivity.finish();
         }

         return Unit.INSTANCE;
      }
   }
}
