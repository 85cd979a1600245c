/*
 * Turns a tap on one payment-mode view into an action on the payment screen, with index choosing
 * the mode and target holding the screen. Wallet and UPI-app modes build a JSON request and pass
 * it to the screen's submitPayment. UPI, card and net-banking modes navigate to their own screens.
 * The wallet-balance mode ends the activity with a success result when the balance covers the
 * amount. Each mode first checks the availability flags, balance or net-banking text that the
 * screen's asynchronous callbacks fill in. Until those callbacks arrive, a tap shows an error
 * toast instead.
 */
package com.pelrozo.rodoapp.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.NavController;

import app.adapter.PaymentFragmentDirections;

import androidx.navigation.fragment.NavHostFragment;
import es.dmoral.toasty.Toasty;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick: 0 to 4 and 11 are wallets, 5 is the balance check, 6
     * and 7 are UPI apps, 8 to 10 navigate, and any other value throws.
     */
    public final int index;
    /**
     * Cast to PaymentFragment in every branch, so any other object fails with a ClassCastException
     * on the first tap.
     */
    public final Object target;


    @Override
    public void onClick(View view) {
        // The JSONObject.put calls declare the checked JSONException, which onClick cannot
        // declare, hence the catch below.
        try {
            // Every branch returns, so there is no fall-through between cases.
            switch (index) {
                case 0:
                    // get returns a Boolean that is unboxed here. This works because the fragment
                    // puts every key it reads as false before any tap, so get never returns null
                    // for these keys.
                    if (((PaymentFragment) target).paymentMethods.get("payzapp")) {
                        JSONObject data = new JSONObject();
                        data.put("method", "wallet");
                        data.put("wallet", "payzapp");

                        ((PaymentFragment) target).submitPayment(data);
                    } else {

                        // getActivity returns null once the fragment is detached; the throw null
                        // below then raises a NullPointerException instead of showing the toast.
                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    // This is the tap handler for the logo_payzapp_money view.
                    return;
                case 1:
                    // Same shape as case 0 with a different wallet code; it is bound to
                    // logo_mobikwik_money.
                    if (((PaymentFragment) target).paymentMethods.get("mobikwik")) {
                        JSONObject data = new JSONObject();
                        data.put("method", "wallet");
                        data.put("wallet", "mobikwik");

                        ((PaymentFragment) target).submitPayment(data);
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 2:
                    // Bound to logo_phonepe_money.
                    if (((PaymentFragment) target).paymentMethods.get("phonepe")) {
                        JSONObject data = new JSONObject();
                        data.put("method", "wallet");
                        data.put("wallet", "phonepe");

                        ((PaymentFragment) target).submitPayment(data);
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 3:
                    // Bound to logo_jio_money.
                    if (((PaymentFragment) target).paymentMethods.get("jiomoney")) {
                        JSONObject data = new JSONObject();
                        data.put("method", "wallet");
                        data.put("wallet", "jiomoney");

                        ((PaymentFragment) target).submitPayment(data);
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 4:
                    // Bound to logo_airtel_money.
                    if (((PaymentFragment) target).paymentMethods.get("airtelmoney")) {
                        JSONObject data = new JSONObject();
                        data.put("method", "wallet");
                        data.put("wallet", "airtelmoney");

                        ((PaymentFragment) target).submitPayment(data);
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 5:
                    // walletBalance stays null until the balance request succeeds, so a tap before
                    // that, or after a failed request, lands in the else branch.
                    if (((PaymentFragment) target).walletBalance != null) {
                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            // The required amount comes from the activity's "amount" extra and
                            // defaults to 0 when absent. For example, a balance of 500 against an
                            // amount of 450 passes, while 400 against 450 shows the low-balance
                            // toast.
                            if (((PaymentFragment) target).walletBalance >= activity.getIntent().getIntExtra("amount", 0)) {
                                Intent intent = new Intent();
                                intent.putExtra("status", "success");

                                Activity resultHost = ((PaymentFragment) target).getActivity();

                                if (resultHost == null) {
                                    throw null;
                                } else {
                                    // The result has to be set before finish so that the caller
                                    // receives RESULT_OK with status "success".
                                    resultHost.setResult(Activity.RESULT_OK, intent);

                                    Activity toFinish = ((PaymentFragment) target).getActivity();

                                    if (toFinish == null) {
                                        throw null;
                                    } else {
                                        toFinish.finish();
                                    }
                                }
                            } else {

                                Activity host = ((PaymentFragment) target).getActivity();

                                if (host == null) {
                                    throw null;
                                } else {
                                    Toasty.error(host, "Low wallet balance! Please choose other modes of payment", Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            // This message also covers a hidden wallet button, because the balance
                            // is never requested when the "rodo_wallet" extra is false.
                            Toasty.error(activity, "Failed to retrieve Example wallet balance!", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 6:
                    // A single "upi_intent" flag gates both UPI-app cases; the intent flow and the
                    // app package name are sent inside the request.
                    if (((PaymentFragment) target).paymentMethods.get("upi_intent")) {
                        JSONObject data = new JSONObject();
                        data.put("method", "upi");
                        data.put("_[flow]", "intent");
                        data.put("upi_app_package_name", "com.google.android.apps.nbu.paisa.user");

                        ((PaymentFragment) target).submitPayment(data);
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 7:
                    // Same as case 6 except for the package name; this case is bound to btn_bhim,
                    // and case 6 to btn_gpay.
                    if (((PaymentFragment) target).paymentMethods.get("upi_intent")) {
                        JSONObject data = new JSONObject();
                        data.put("method", "upi");
                        data.put("_[flow]", "intent");
                        data.put("upi_app_package_name", "in.org.npci.upiapp");

                        ((PaymentFragment) target).submitPayment(data);
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 8:
                    if (((PaymentFragment) target).paymentMethods.get("upi")) {
                        // No request is built here; the UPI screen reached by this navigation
                        // takes over.
                        NavController navController = NavHostFragment.findNavController((PaymentFragment) target);

                        navController.navigate(PaymentFragmentDirections.Companion.toUpi());
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 9:
                    // The card mode navigates instead of submitting, like case 8.
                    if (((PaymentFragment) target).paymentMethods.get("card")) {
                        NavController navController = NavHostFragment.findNavController((PaymentFragment) target);

                        navController.navigate(PaymentFragmentDirections.Companion.toCard());
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 10:
                    // Net banking has no flag in the map; it counts as available once the methods
                    // callback has stored a non-empty netbanking JSON text.
                    if (((PaymentFragment) target).netBankingJson != null && ((PaymentFragment) target).netBankingJson.length() > 0) {
                        NavController navController = NavHostFragment.findNavController((PaymentFragment) target);

                        // The net-banking JSON is handed over as a navigation argument in string
                        // form.
                        navController.navigate(PaymentFragmentDirections.Companion.toNetBanking(((PaymentFragment) target).netBankingJson));
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;
                case 11:


                    // Freecharge takes index 11 because it was added after the other wallets; it
                    // is bound to logo_freecharge_money.
                    if (((PaymentFragment) target).paymentMethods.get("freecharge")) {
                        JSONObject data = new JSONObject();
                        data.put("method", "wallet");
                        data.put("wallet", "freecharge");

                        ((PaymentFragment) target).submitPayment(data);
                    } else {

                        Activity activity = ((PaymentFragment) target).getActivity();

                        if (activity == null) {
                            throw null;
                        } else {
                            Toasty.error(activity, "This mode of payment is not available now", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    return;

                default:
                    // An index outside 0 to 11 raises a NullPointerException.
                    throw null;
            }
        } catch (JSONException e) {
            // The original JSONException propagates unwrapped; the throw keyword only satisfies
            // the compiler, since sneakyThrow itself never returns.
            throw sneakyThrow(e);
        }
    }

    /**
     * Both values are fixed at construction; the fragment creates one listener per view, each with
     * a distinct index.
     */
    public PaymentClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at run time, so the exception keeps its
        // original type.
        throw (T) thrown;
    }
}
