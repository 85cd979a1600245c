package com.razorpay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Tests' hold on the billing stand-in's checkout: it records the options of each submit, and only
 * here can a checkout be made paid.
 */
public final class TestCheckout {

    /** The options of each submit since the last reset. */
    public static final List<JSONObject> submitted = new ArrayList<>();

    private TestCheckout() {
    }

    /** Checkouts stay unpaid (as in every run) and are recorded. */
    public static void record() {
        submitted.clear();
        Razorpay.checkout = (options, listener) -> {
            submitted.add(options);
            Razorpay.UNPAID.submit(options, listener);
        };
    }

    /** Checkouts are paid with this payment id, and recorded. */
    public static void paid(String paymentId) {
        Razorpay.checkout = (options, listener) -> {
            submitted.add(options);
            listener.onPaymentSuccess(paymentId);
        };
    }

    /** The stand-in as every run has it: unpaid, nothing recorded. */
    public static void restore() {
        submitted.clear();
        Razorpay.checkout = Razorpay.UNPAID;
    }
}
