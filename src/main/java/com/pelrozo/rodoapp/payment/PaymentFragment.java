/*
 * Shows the payment modes, tracks which ones are usable, and wires each mode's view to a
 * PaymentClickListener with a fixed index. When the view is created, it may request the wallet
 * balance and resets every availability flag to false. It then loads the wallet logos and asks
 * Razorpay for the enabled methods, whose callback switches flags to true and stores the
 * net-banking data. The listeners read paymentMethods, walletBalance and netBankingJson, so a mode
 * only works after its callback has run. submitPayment hands a built request to the web-view
 * screen, and findChildView caches view lookups until the view is destroyed.
 */
package com.pelrozo.rodoapp.payment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.razorpay.BaseRazorpay;
import com.razorpay.Razorpay;
import es.dmoral.toasty.Toasty;
import com.pelrozo.rodoapp.R;
import app.adapter.PaymentFragmentDirections;
import app.wallet.api.WalletRepository;
import app.wallet.WalletResponse;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Show available payment modes for user to choose from
 */
public final class PaymentFragment extends Fragment {

    /**
     * Maps a boxed view id to the View found for it. It is created on first lookup and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;
    public final String tag = PaymentFragment.class.getSimpleName();
    /**
     * Keys are wallet and method codes. Every key is set to false in onViewCreated before any
     * listener exists, and the methods callback only ever sets values to true.
     */
    public final HashMap<String, Boolean> paymentMethods;
    /**
     * The "netbanking" object from the methods response in JSON text form; it is null until that
     * response is parsed.
     */
    public String netBankingJson;
    /**
     * Null until the balance request succeeds; the listener compares it with the activity's
     * "amount" extra.
     */
    public Integer walletBalance;

    /**
     * The map starts empty; the keys are added in onViewCreated.
     */
    public PaymentFragment() {
        paymentMethods = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false keeps the inflated layout out of the container, which the fragment manager
        // attaches itself.
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        if (activity == null) {
            // The intent extras and Razorpay both need the activity, so a detached fragment stops
            // here.
            throw new NullPointerException();
        }

        // The balance is fetched when the extra is absent or true; only an explicit false hides
        // the wallet button and its divider.
        if (!(activity.getIntent().hasExtra("rodo_wallet")) || activity.getIntent().getBooleanExtra("rodo_wallet", false)) {
            WalletRepository.instance.getWalletBalance(new Function1<WalletResponse, Unit>() {
                @Override
                public Unit invoke(WalletResponse walletResponse) {
                    // The callback may run after the screen is gone, so the balance is stored
                    // first and the view is only updated if it can still be found.
                    walletBalance = (int) walletResponse.getBalance();
                    TextView view = (TextView) findChildView(R.id.rodo_balance);
                    // No view once the screen has been left: the balance is then only kept.
                    if (view != null) {
                        view.setText("Rs " + (int) walletResponse.getBalance());
                    }
                    return Unit.INSTANCE;
                }
            }, new Function1<Throwable, Unit>() {
                @Override
                public Unit invoke(Throwable throwable) {
                    // A failure that arrives after detachment is dropped without a toast or log.
                    Activity currentActivity = getActivity();
                    if (currentActivity == null) {
                        return Unit.INSTANCE;
                    }
                    Toasty.error(currentActivity, "Unable to retrieve Example wallet balance!", Toast.LENGTH_SHORT, true).show();
                    Log.e(tag, String.valueOf(throwable.getMessage()));
                    return Unit.INSTANCE;
                }
            });
        } else {
            // The btn_rodo listener is still attached later, but the hidden view cannot be tapped.
            LinearLayout btnRodo = (LinearLayout) findChildView(R.id.btn_rodo);
            btnRodo.setVisibility(View.GONE);
            View rodoLine = findChildView(R.id.line_rodo);
            rodoLine.setVisibility(View.GONE);
        }

        Razorpay razorpay = new Razorpay(activity);

        RequestManager manager = Glide.with(this);

        // Resetting every key to false keeps the listener's unboxed get calls from failing and
        // means a rebuilt view starts with no stale availability. This runs before
        // getPaymentMethods is called, so the true values set by its callback are not overwritten.
        paymentMethods.put("phonepe", false);
        paymentMethods.put("mobikwik", false);
        paymentMethods.put("payzapp", false);
        paymentMethods.put("airtelmoney", false);
        paymentMethods.put("freecharge", false);
        paymentMethods.put("jiomoney", false);
        paymentMethods.put("olamoney", false);
        paymentMethods.put("card", false);
        paymentMethods.put("upi", false);
        paymentMethods.put("upi_intent", false);


        // Each logo view loaded here is also the tap target for its wallet.
        manager.load(razorpay.getWalletSqLogoUrl("payzapp")).into((ImageView) findChildView(R.id.logo_payzapp_money));
        manager.load(razorpay.getWalletSqLogoUrl("phonepe")).into((ImageView) findChildView(R.id.logo_phonepe_money));
        manager.load(razorpay.getWalletSqLogoUrl("mobikwik")).into((ImageView) findChildView(R.id.logo_mobikwik_money));
        manager.load(razorpay.getWalletSqLogoUrl("freecharge")).into((ImageView) findChildView(R.id.logo_freecharge_money));
        manager.load(razorpay.getWalletSqLogoUrl("jiomoney")).into((ImageView) findChildView(R.id.logo_jio_money));
        manager.load(razorpay.getWalletSqLogoUrl("airtelmoney")).into((ImageView) findChildView(R.id.logo_airtel_money));

        // The callback is asynchronous; until it runs, every flag-based mode reports that it is
        // unavailable.
        razorpay.getPaymentMethods(new BaseRazorpay.PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String data) {
                try {
                    // If the fragment is detached, the response is ignored and no flags change.
                    Activity activity = getActivity();
                    if (activity != null) {
                        if (data != null) {
                            JSONObject methods = new JSONObject(data);
                            // getJSONObject throws a JSONException when the "wallet" key is
                            // missing, and the catch rethrows it unchecked.
                            JSONObject wallets = methods.getJSONObject("wallet");

                            // The has check guards getBoolean, which throws on a missing key;
                            // optBoolean below reaches the same result in a single call.
                            if (wallets.has("mobikwik") && wallets.getBoolean("mobikwik")) {
                                paymentMethods.put("mobikwik", true);
                            }
                            if (wallets.optBoolean("olamoney", false)) {
                                paymentMethods.put("olamoney", true);
                            }
                            if (wallets.has("payzapp") && wallets.getBoolean("payzapp")) {
                                paymentMethods.put("payzapp", true);
                            }
                            if (wallets.has("phonepe") && wallets.getBoolean("phonepe")) {
                                paymentMethods.put("phonepe", true);
                            }
                            if (wallets.has("freecharge") && wallets.getBoolean("freecharge")) {
                                paymentMethods.put("freecharge", true);
                            }
                            if (wallets.has("jiomoney") && wallets.getBoolean("jiomoney")) {
                                paymentMethods.put("jiomoney", true);
                            }
                            if (wallets.has("airtelmoney") && wallets.getBoolean("airtelmoney")) {
                                paymentMethods.put("airtelmoney", true);
                            }

                            // The card and UPI flags come from top-level keys, not from the wallet
                            // object.
                            if (methods.has("card") && methods.getBoolean("card")) {
                                paymentMethods.put("card", true);
                            }
                            if (methods.has("upi") && methods.getBoolean("upi")) {
                                paymentMethods.put("upi", true);
                            }
                            if (methods.has("upi_intent") && methods.getBoolean("upi_intent")) {
                                paymentMethods.put("upi_intent", true);
                            }

                            // This throws when "netbanking" is missing, which leaves
                            // netBankingJson null, so the net-banking mode stays unavailable.
                            netBankingJson = methods.getJSONObject("netbanking").toString();

                        } else {
                            // A null response string is treated like an error callback.
                            Toasty.error(activity, "Failed to retrieve payment options", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onError(String error) {
                // String.valueOf turns a null error into "null" so the log call always gets text.
                Log.e(tag, String.valueOf(error));
                Activity activity = getActivity();
                if (activity != null) {
                    Toasty.error(activity, "Failed to retrieve payment options", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        ((LinearLayout) findChildView(R.id.btn_gpay)).setOnClickListener(new PaymentClickListener(6, this));
        ((LinearLayout) findChildView(R.id.btn_bhim)).setOnClickListener(new PaymentClickListener(7, this));
        ((LinearLayout) findChildView(R.id.btn_upi)).setOnClickListener(new PaymentClickListener(8, this));
        ((LinearLayout) findChildView(R.id.btn_card)).setOnClickListener(new PaymentClickListener(9, this));
        ((LinearLayout) findChildView(R.id.btn_netbanking)).setOnClickListener(new PaymentClickListener(10, this));
        ((ImageView) findChildView(R.id.logo_freecharge_money)).setOnClickListener(new PaymentClickListener(11, this));
        ((ImageView) findChildView(R.id.logo_payzapp_money)).setOnClickListener(new PaymentClickListener(0, this));
        ((ImageView) findChildView(R.id.logo_mobikwik_money)).setOnClickListener(new PaymentClickListener(1, this));
        ((ImageView) findChildView(R.id.logo_phonepe_money)).setOnClickListener(new PaymentClickListener(2, this));
        ((ImageView) findChildView(R.id.logo_jio_money)).setOnClickListener(new PaymentClickListener(3, this));
        ((ImageView) findChildView(R.id.logo_airtel_money)).setOnClickListener(new PaymentClickListener(4, this));
        ((LinearLayout) findChildView(R.id.btn_rodo)).setOnClickListener(new PaymentClickListener(5, this));


    }


    /**
     * The caller supplies the method-specific keys; the request travels to the web-view screen as
     * a JSON string argument.
     */
    public final void submitPayment(JSONObject data) {
        NavController navController = NavHostFragment.findNavController(this);

        String jsonData = data.toString();

        navController.navigate(PaymentFragmentDirections.Companion.toWebView(jsonData));
    }

    /**
     * Returns null without caching when the fragment has no view, as in late callbacks; otherwise
     * it looks up and caches the result for that id.
     */
    public View findChildView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null)
                return null;

            view = root.findViewById(id);
            // A null result for an unknown id is cached too, but get still returns null, so the
            // next call searches again.
            viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache means views from a destroyed hierarchy are never returned after the
        // view is recreated.
        clearViewCache();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
