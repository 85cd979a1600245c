/*
 * Stand-in for the billing SDK's (Razorpay Custom UI) base client; see Razorpay. It holds the
 * checks that need no server: a card number is valid when it has 12 to 19 digits (spaces
 * allowed) and passes the Luhn check.
 */
package com.razorpay;

public abstract class BaseRazorpay {

    /** Answer of getPaymentMethods: the methods as JSON, or an error. */
    public interface PaymentMethodsCallback {

        void onPaymentMethodsReceived(String data);

        void onError(String error);
    }

    public boolean isValidCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return false;
        }
        String digits = cardNumber.replace(" ", "");
        if (!digits.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
