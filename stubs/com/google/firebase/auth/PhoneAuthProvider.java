/*
 * Stand-in for Firebase Authentication's phone provider. verifyPhoneNumber "sends" a new 6-digit code
 * for each verification: it writes it to the log (android.util.Log, tag "PhoneAuthProvider"), where
 * a person trying the app reads it, then calls onCodeSent on the main thread with a new verification
 * id. Only that code signs in with that id. A number not in the form +<country><number> fails with
 * onVerificationFailed. Called members only.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String[]> VERIFICATIONS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance(FirebaseAuth auth) {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
            OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
            OnVerificationStateChangedCallbacks callbacks, ForceResendingToken forceResendingToken) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{7,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        VERIFICATIONS.put(verificationId, new String[] {phoneNumber, code});
        Log.i("PhoneAuthProvider", "Verification code for " + phoneNumber + ": " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** The phone number that this code verifies under this id, or null. */
    static String verifiedPhone(String verificationId, String smsCode) {
        String[] sent = verificationId == null ? null : VERIFICATIONS.get(verificationId);
        return sent != null && sent[1].equals(smsCode) ? sent[0] : null;
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static final class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
