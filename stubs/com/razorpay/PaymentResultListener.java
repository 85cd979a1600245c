/*
 * Stand-in for the billing SDK's (Razorpay Custom UI) result listener of a checkout; see Razorpay.
 */
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
