/*
 * Stand-in for Firebase Authentication's phone credential: a verification id and the code typed for
 * it; it proves the phone number only when the code is the one PhoneAuthProvider sent.
 */
package com.google.firebase.auth;

public final class PhoneAuthCredential extends AuthCredential {

    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @Override
    public String getProvider() {
        return "phone";
    }

    @Override
    FirebaseUser user() {
        String phone = PhoneAuthProvider.verifiedPhone(verificationId, smsCode);
        if (phone == null) {
            return null;
        }
        String digits = phone.startsWith("+91") ? phone.substring(3) : phone.substring(1);
        return new FirebaseUser("phone-" + digits, null, null, null, phone);
    }
}
