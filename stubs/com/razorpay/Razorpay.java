/*
 * Stand-in for the billing SDK (Razorpay Custom UI, com.razorpay), which no registry here serves:
 * the members that the app calls. The payment methods come from the data file
 * /com/razorpay/payment_methods.json (e-wallets and their state, card, UPI, UPI apps, net banking
 * banks by code); the wallet and bank logos are the app's own placeholder drawables
 * (razorpay_wallet_<name>, razorpay_bank), so nothing is fetched. A UPI ID is valid when it has the
 * form name@bank. A checkout (submit) is never paid here: it answers onPaymentError with a
 * description. The answer of submit is held in the package-private field checkout, which only code
 * in this package among the tests replaces. Answers reach the main thread, as the SDK's do.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class Razorpay extends BaseRazorpay {

    /** The code of onPaymentError for a checkout that was not paid. */
    static final int PAYMENT_NOT_COMPLETED = 2;

    /** How a checkout ends. */
    interface Checkout {
        void submit(JSONObject options, PaymentResultListener listener);
    }

    /** Unpaid: no billing service can take the payment here. */
    static final Checkout UNPAID = (options, listener) ->
            listener.onPaymentError(PAYMENT_NOT_COMPLETED, "Payment could not be completed");

    static Checkout checkout = UNPAID;

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebView webView;

    public Razorpay(Activity activity) {
        this(activity, null);
    }

    public Razorpay(Activity activity, String key) {
        this.activity = activity;
    }

    public String getWalletSqLogoUrl(String wallet) {
        return "android.resource://" + activity.getPackageName() + "/drawable/razorpay_wallet_" + wallet;
    }

    public String getBankLogoUrl(String bankCode) {
        return "android.resource://" + activity.getPackageName() + "/drawable/razorpay_bank";
    }

    public void getPaymentMethods(PaymentMethodsCallback callback) {
        String methods;
        try (InputStream in = Razorpay.class.getResourceAsStream("/com/razorpay/payment_methods.json")) {
            if (in == null) {
                throw new IOException("no /com/razorpay/payment_methods.json");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            methods = out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            return;
        }
        main.post(() -> callback.onPaymentMethodsReceived(methods));
    }

    public void isValidVpa(String vpa, ValidateVpaCallback callback) {
        boolean valid = vpa != null && vpa.matches("[A-Za-z0-9._-]{2,256}@[A-Za-z]{2,64}");
        main.post(() -> callback.onResponse(valid));
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void submit(JSONObject options, PaymentResultListener listener) {
        main.post(() -> checkout.submit(options, listener));
    }

    /** Results of the apps that a checkout starts; this stand-in starts none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
