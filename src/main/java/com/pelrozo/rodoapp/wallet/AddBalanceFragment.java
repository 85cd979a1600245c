/*
 * Shows the wallet balance kept in preferences and wires six views to AddBalanceClickListener with
 * indices 0 to 5. It also handles the result of the PaymentActivity that index 1 starts. For a
 * result with this requestCode, RESULT_OK and status "success", it asks WalletRepository for the
 * balance, and the success callback writes it to preferences and to the screen. The pending call
 * is kept in rechargeTask so that onDestroy can cancel it. Views are found through a per-fragment
 * cache, which onDestroyView clears.
 */
package com.pelrozo.rodoapp.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelrozo.rodoapp.R;
import app.common.UserPrefs;
import app.wallet.WalletResponse;
import app.wallet.api.WalletRepository;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrozo.rodoapp.App;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

import es.dmoral.toasty.Toasty;

public final class AddBalanceFragment extends Fragment {

   /**
    * The class's simple name, used as the log tag for recharge errors.
    */
   public final String tag;
   /**
    * Passed to startActivityForResult by the listener and compared in onActivityResult. The two
    * must stay equal, or the payment result is ignored.
    */
   public final int requestCode;
   public final UserPrefs balanceStore;
   public Call<?> rechargeTask;
   /**
    * Maps view ids, boxed as Integer keys, to views found under the current root view.
    */
   public HashMap viewCache;

   public AddBalanceFragment() {
      String simpleName = getClass().getSimpleName();
      Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
      this.tag = simpleName;
      this.requestCode = 121;
      this.balanceStore = App.Companion.getPrefs();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (view == null) {
         Intrinsics.checkNotNullParameter(null, "view");
         throw null;
      }
      super.onViewCreated(view, savedInstanceState);
      ((ImageView) _$_findCachedViewById(R.id.back))
              .setOnClickListener(new AddBalanceClickListener(0, this));

      TextView textViewBalance = (TextView) _$_findCachedViewById(R.id.textViewBalance);
      Intrinsics.checkExpressionValueIsNotNull(textViewBalance, "textViewBalance");

      // The stored balance is a float that is cast to int, which truncates it. A stored 99.9 shows
      // as "Wallet Balance : Rs 99".
      String balance = "Wallet Balance : Rs " + (int) balanceStore.getWalletBalance();
      textViewBalance.setText(balance);

      ((MaterialButton) _$_findCachedViewById(R.id.btnAddMoney))
              .setOnClickListener(new AddBalanceClickListener(1, this));
      ((MaterialButton) _$_findCachedViewById(R.id.add100))
              .setOnClickListener(new AddBalanceClickListener(2, this));
      ((MaterialButton) _$_findCachedViewById(R.id.add200))
              .setOnClickListener(new AddBalanceClickListener(3, this));
      ((MaterialButton) _$_findCachedViewById(R.id.add500))
              .setOnClickListener(new AddBalanceClickListener(4, this));
      ((TextView) _$_findCachedViewById(R.id.btnRedeemPoints))
              .setOnClickListener(new AddBalanceClickListener(5, this));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // All three conditions must hold. A cancelled payment, another request code or a null Intent
      // does nothing at all.
      if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
         // areEqual returns false for a missing status extra. So a missing status and any value
         // other than "success" both show the error toast.
         if (Intrinsics.areEqual(data.getStringExtra("status"), "success")) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            Toasty.success(activity, "Wallet recharged successfully", Toast.LENGTH_SHORT, true).show();

            // Refreshes the stored and displayed balance after a successful recharge.
            class RechargeSuccessHandler extends Lambda implements Function1 {
               @Override
               public Object invoke(Object result) {
                  WalletResponse response = (WalletResponse) result;
                  if (response == null) {
                     Intrinsics.checkNotNullParameter(null, "it");
                     throw null;
                  }
                  // Only a response code of "success" changes anything. Any other code leaves the
                  // stored and shown balance as they were.
                  if (Intrinsics.areEqual(response.getCode(), "success")) {
                     // The preference is written before any view lookup, so it holds the new
                     // balance even when the view is gone and the screen is not updated.
                     balanceStore.setWalletBalance((float) response.getBalance());

                     TextView textViewBalance = (TextView) _$_findCachedViewById(R.id.textViewBalance);
                     // After onDestroyView the cache is cleared and getView() is null, so the
                     // lookup returns null and the callback stops here.
                     if (textViewBalance == null) {
                        return Unit.INSTANCE;
                     }

                     String balance = "Wallet Balance : Rs " + (int) response.getBalance();
                     textViewBalance.setText(balance);
                     TextInputLayout input_money = (TextInputLayout) _$_findCachedViewById(R.id.input_money);
                     Intrinsics.checkExpressionValueIsNotNull(input_money, "input_money");
                     EditText editText = input_money.getEditText();
                     if (editText != null) {
                        // The amount field is emptied so that the amount just paid is not sent
                        // again.
                        editText.setText(null);
                     } else {
                        Intrinsics.throwNpe();
                        throw null;
                     }
                  }
                  return Unit.INSTANCE;
               }

               public RechargeSuccessHandler() {
                  super(1);
               }
            }

            class RechargeErrorHandler extends Lambda implements Function1 {

               @Override
               public Object invoke(Object result) {
                  Throwable throwable = (Throwable) result;
                  if (throwable == null) {
                     Intrinsics.checkNotNullParameter(null, "it");
                     throw null;
                  }
                  // String.valueOf turns a missing message into the text "null", so something is
                  // always logged.
                  Log.e(AddBalanceFragment.this.tag, String.valueOf(throwable.getMessage()));
                  return Unit.INSTANCE;
               }

               public RechargeErrorHandler() {
                  super(1);
               }
            }

            // Each successful payment result replaces the stored call, so only the most recent one
            // can be cancelled.
            rechargeTask = WalletRepository.instance
                    .getWalletBalance(new RechargeSuccessHandler(), new RechargeErrorHandler());
         } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            Toasty.error(activity, "Some error occurred. Please contact us!", Toast.LENGTH_SHORT, true).show();
         }
      }
   }

   @Override
   public void onDestroy() {
      if (rechargeTask != null) {
         Call<?> call = rechargeTask;
         if (call == null) {
            Intrinsics.throwNpe();
            throw null;
         }
         // The call is cancelled only when isExecuted() returns true. A call that has not run is
         // left as it is.
         if (call.isExecuted()) rechargeTask.cancel();
      }

      super.onDestroy();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (inflater == null) {
         Intrinsics.checkNotNullParameter(null, "inflater");
         throw null;
      }
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(com.pelrozo.rodoapp.R.layout.fragment_add_balance, container, false);
   }

   // Looks a view up once and keeps it for later calls until the view is destroyed.
   public View _$_findCachedViewById(int id) {
      if (this.viewCache == null) {
         viewCache = new HashMap();
      }

      View view = (View) viewCache.get(id);
      if (view == null) {
         view = this.getView();
         // Before the view exists, or after it is destroyed, null is returned and nothing is
         // cached.
         if (view == null) return null;

         // findViewById can return null for an id missing from the layout. That null is stored,
         // but the next call reads it as a miss and searches again.
         view = view.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      if (this.viewCache != null) {
         viewCache.clear();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after the view is destroyed, so a recreated view never receives views from the old
      // hierarchy.
      this._$_clearFindViewByIdCache();
   }
}
