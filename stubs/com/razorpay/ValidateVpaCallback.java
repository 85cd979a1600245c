/*
 * Stand-in for the billing SDK's (Razorpay Custom UI) answer to a UPI ID check; see Razorpay.
 */
package com.razorpay;

public interface ValidateVpaCallback {

    void onResponse(boolean isValid);

    void onFailure();
}
