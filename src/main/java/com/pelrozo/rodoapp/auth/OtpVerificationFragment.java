/*
 * Runs the OTP step of phone sign-in. When the view is created it prefixes the entered number with
 * "+91" and calls verifyPhoneNumber with it, a 60-second timeout and the shared verificationCallbacks, then
 * starts a 10-second connectivity warning. The code-sent callback stores verificationId and
 * resendToken, cancels that warning and starts a 60-second countdown that keeps Resend disabled.
 * Both a typed six-character code (through OtpClickListener) and a credential handed straight to
 * the callbacks end in signInWithCredential, which hands off to FirebaseAuthManager; success opens
 * Home and finishes the host activity. onDestroy cancels both timers and dismisses the progress
 * dialog.
 */
package com.pelrozo.rodoapp.auth;

import com.pelrozo.rodoapp.R;
import app.auth.login.FirebaseAuthManager;
import app.common.FullScreenDialog;
import app.common.UiHelper;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.pelrozo.rodoapp.home.Home;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import es.dmoral.toasty.Toasty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OtpVerificationFragment extends Fragment {
    /**
     * Set in the constructor to the class's simple name, "OtpVerificationFragment", and used as
     * the tag for every Log call here and in OtpClickListener.
     */
    public final String TAG;

    /**
     * Null until the first signInWithCredential call, which is why onDestroy checks it before
     * dismissing; each sign-in attempt stores a new dialog here.
     */
    public FullScreenDialog progressDialog;

    /**
     * Starts as the empty string and is filled only by the code-sent callback; OtpClickListener
     * treats an empty value as "no code sent yet" and ignores Continue.
     */
    public String verificationId;
    /**
     * Null until the code-sent callback runs; the Resend handler reads it and cannot proceed
     * without it.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;

    /**
     * Read from the "referral_code" argument in onViewCreated and forwarded unchanged to
     * FirebaseAuthManager at sign-in; it is null when that argument is absent.
     */
    public String referralCode;

    /**
     * Started in onViewCreated and cancelled by the code-sent callback, by signInWithCredential
     * and by onDestroy, so its warning appears only if none of these happens within 10 s.
     */
    public CountDownTimer connectivityTimer;

    /**
     * Created anew on every code-sent callback; it drives the "Resend OTP in Ns" text and
     * re-enables Resend when it finishes.
     */
    public CountDownTimer resendTimer;

    /**
     * Built once in the constructor, so the initial call and every resend pass the same instance
     * and all results reach the same three handlers.
     */
    public final PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    /**
     * Map from view id to View, created lazily by findCachedView and emptied in onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Starts Home and then finishes the host activity, so Back from Home does not return to this
     * screen. The activity must still be attached; with none, the null branch throws instead of
     * finishing.
     */
    public final void goToHome() {
        this.startActivity(new Intent(this.getActivity(), Home.class));
        Activity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        activity.finish();
    }

    /**
     * Inflates fragment_otp_verification with attachToRoot false; the fragment framework attaches
     * the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        } else {
            return inflater.inflate(R.layout.fragment_otp_verification, container, false);
        }
    }

    /**
     * Stops both timers and hides a showing progress dialog so that no timer callback or dialog
     * outlives the fragment. Each field is checked first because any of them may never have been
     * created.
     */
    @Override
    public void onDestroy() {
        if (this.resendTimer != null) {
            CountDownTimer timer = this.resendTimer;
            if (timer == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            timer.cancel();
        }

        if (this.connectivityTimer != null) {
            CountDownTimer timer = this.connectivityTimer;
            if (timer == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            timer.cancel();
        }

        if (this.progressDialog != null) {
            Dialog dialog = this.progressDialog;
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Only a showing dialog is dismissed; one already dismissed by a sign-in handler is
            // left alone.
            if (dialog.isShowing()) {
                dialog = this.progressDialog;
                if (dialog == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                dialog.dismiss();
            }
        }

        super.onDestroy();
    }

    /**
     * The back image gets OtpClickListener kind 0 and Continue gets kind 1. The fragment must have
     * arguments; without them the null branch throws before any verification starts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else {
            super.onViewCreated(view, savedInstanceState);
            ((ImageView) this.findCachedView(R.id.back)).setOnClickListener(new OtpClickListener(0, this));
            // The country code is fixed. For example, a phone argument "1234567890" becomes
            // "+911234567890".
            StringBuilder builder = new StringBuilder().append("+91");
            Bundle arguments = this.getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            final String phone = builder.append(arguments.getString("phone")).toString();
            arguments = this.getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            this.referralCode = arguments.getString("referral_code");
            // Uses the default FirebaseApp; the Resend handler fetches the same instance again on
            // each click.
            FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // The timeout is 60 seconds, the same length as the 60000 ms resend countdown started
            // in the code-sent callback. The Resend handler repeats the call with the same phone,
            // timeout and callbacks and adds the stored token.
            PhoneAuthProvider.getInstance(auth).verifyPhoneNumber(phone, 60L, TimeUnit.SECONDS, activity, this.verificationCallbacks);
            ((FloatingActionButton) this.findCachedView(R.id.btnContinue)).setOnClickListener(new OtpClickListener(1, this));
            ((MaterialButton) this.findCachedView(R.id.btnResend)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Log.e(OtpVerificationFragment.this.TAG, "resend clicked");
                    FirebaseAuth resendAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
                    FragmentActivity currentActivity = OtpVerificationFragment.this.getActivity();
                    if (currentActivity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // resendToken is set only by the code-sent callback, so Resend depends on that
                    // callback having run; a null token ends in the throw branch.
                    PhoneAuthProvider.ForceResendingToken token = OtpVerificationFragment.this.resendToken;
                    if (token == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resendToken");
                        throw null;
                    } else {
                        // Reuses the "+91"-prefixed number captured in onViewCreated instead of
                        // reading the arguments again.
                        PhoneAuthProvider.getInstance(resendAuth).verifyPhoneNumber(phone, 60L, TimeUnit.SECONDS, currentActivity, OtpVerificationFragment.this.verificationCallbacks, token);
                    }
                }
            });
            // Warns about connectivity unless the code is sent first (onCodeSent cancels this timer)
            this.connectivityTimer = new CountDownTimer(10000L, 5000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The activity may be gone by the time 10 s pass, so the message is shown only
                    // while one is attached.
                    FragmentActivity currentActivity = OtpVerificationFragment.this.getActivity();
                    if (currentActivity != null) {
                        Toasty.error(currentActivity, "Connectivity issue while sending OTP. Please restart the app!", Toast.LENGTH_SHORT, true).show();
                    }

                }
            };
            CountDownTimer timer = this.connectivityTimer;
            if (timer == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            timer.start();
        }
    }

    /**
     * Entry point for both typed codes (OtpClickListener) and credentials handed straight to
     * verificationCallbacks; a null credential does nothing. The timers are cancelled first so
     * that neither the connectivity warning nor the resend countdown fires during sign-in. A
     * progress dialog then stays up until one of the two handlers below dismisses it.
     */
    public final void signInWithCredential(PhoneAuthCredential credential) {
        if (credential != null) {
            if (this.resendTimer != null) {
                CountDownTimer timer = this.resendTimer;
                if (timer == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                timer.cancel();
            }

            if (this.connectivityTimer != null) {
                CountDownTimer timer = this.connectivityTimer;
                if (timer == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                timer.cancel();
            }

            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            // Stored in the field so that both handlers and onDestroy dismiss this same dialog.
            this.progressDialog = new FullScreenDialog(activity, "Registering with phone...");
            Dialog dialog = this.progressDialog;
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            dialog.show();

            // Success handler taking no argument. If the fragment is still attached, it dismisses
            // the progress dialog, shows "Successfully logged in" and calls goToHome; if detached,
            // it does nothing.
            final class SignInSuccess extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    if (OtpVerificationFragment.this.getActivity() != null) {
                        Dialog progress = OtpVerificationFragment.getProgressDialog(OtpVerificationFragment.this);
                        if (progress == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        progress.dismiss();
                        FragmentActivity currentActivity = OtpVerificationFragment.this.getActivity();
                        if (currentActivity == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        Toasty.success(currentActivity, "Successfully logged in", Toast.LENGTH_SHORT, true).show();
                        OtpVerificationFragment.this.goToHome();
                    }

                    return Unit.INSTANCE;
                }

                public SignInSuccess() {
                    super(0);
                }
            }

            // Failure handler receiving a Throwable. While attached, it logs the message under
            // TAG, dismisses the progress dialog and passes the throwable and activity to UiHelper.showError.
            // It does no navigation, so the user stays on this screen and can try again; the resend
            // countdown runs again.
            final class SignInFailure extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o) {
                    Throwable throwable = (Throwable) o;
                    if (throwable == null) {
                        Intrinsics.checkNotNullParameter(null, "throwable");
                        throw null;
                    } else {
                        if (OtpVerificationFragment.this.getActivity() != null) {
                            String message = throwable.getMessage();
                            if (message == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            Log.e(OtpVerificationFragment.this.TAG, message);
                            Dialog progress = OtpVerificationFragment.getProgressDialog(OtpVerificationFragment.this);
                            if (progress == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            progress.dismiss();
                            FragmentActivity currentActivity = OtpVerificationFragment.this.getActivity();
                            if (currentActivity == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            UiHelper.showError(throwable, currentActivity, Toast.LENGTH_SHORT, true);
                            // The resend countdown that signing in stopped starts again.
                            if (OtpVerificationFragment.this.resendTimer != null) {
                                OtpVerificationFragment.this.resendTimer.start();
                            }
                        }

                        return Unit.INSTANCE;
                    }
                }

                public SignInFailure() {
                    super(1);
                }
            }

            // Passes referralCode, which may be null, along with the credential; the fragment
            // learns the outcome only through the two handlers.
            FirebaseAuthManager.INSTANCE.signInWithCredential(credential, this.referralCode, new SignInSuccess(), new SignInFailure());
        }

    }

    /**
     * Returns the view with this id from the fragment's current view and remembers each lookup. It
     * returns null when the fragment has no view, before onCreateView or after onDestroyView. A
     * null result from findViewById is stored but reads back as a miss, so it is looked up again
     * next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View v = (View) this.viewCache.get(id);
        if (v == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            v = root.findViewById(id);
            this.viewCache.put(id, v);
        }

        return v;
    }

    /**
     * Called from onDestroyView so that views from a destroyed hierarchy are not handed out after
     * the view is recreated.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Sets TAG, starts verificationId at "" and builds verificationCallbacks, so the callbacks
     * exist before onViewCreated first passes them on.
     */
    public OtpVerificationFragment() {
        String simpleName = OtpVerificationFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
        this.TAG = simpleName;
        this.verificationId = "";
        this.verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Handler given a credential directly. It logs "verified already" and signs in without
            // any typed code, so OtpClickListener is not involved.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                if (credential == null) {
                    Intrinsics.checkNotNullParameter(null, "credential");
                    throw null;
                } else {
                    Log.e(OtpVerificationFragment.this.TAG, "verified already");
                    OtpVerificationFragment.this.signInWithCredential(credential);
                }
            }

            // Logs the exception with its stack trace under TAG. Nothing is cancelled here, so the
            // 10-second connectivity warning can still appear.
            @Override
            public void onVerificationFailed(FirebaseException e) {
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                } else {
                    Log.e(OtpVerificationFragment.this.TAG, "onVerificationFailed", e);
                    if (e instanceof FirebaseAuthInvalidCredentialsException) {
                        ;
                    } else if (e instanceof FirebaseTooManyRequestsException) {
                        ;
                    }

                }
            }

            // Handler given a verification id and token. It cancels the connectivity warning and
            // stores both values for Continue and Resend. It then disables Resend, shows the timer
            // text and starts a fresh 60-second countdown.
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                if (verificationId == null) {
                    Intrinsics.checkNotNullParameter(null, "verificationId");
                    throw null;
                } else if (token == null) {
                    Intrinsics.checkNotNullParameter(null, "token");
                    throw null;
                } else {
                    if (OtpVerificationFragment.this.connectivityTimer != null) {
                        CountDownTimer timer = OtpVerificationFragment.this.connectivityTimer;
                        if (timer == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        timer.cancel();
                    }

                    OtpVerificationFragment.this.verificationId = verificationId;
                    OtpVerificationFragment.this.resendToken = token;
                    // The button lookup returns null once the view is gone; the UI update is then
                    // skipped, but the countdown below still starts.
                    if (OtpVerificationFragment.this.findCachedView(R.id.btnResend) != null) {
                        MaterialButton resendButton = (MaterialButton) OtpVerificationFragment.this.findCachedView(R.id.btnResend);
                        Intrinsics.checkExpressionValueIsNotNull(resendButton, "btnResend");
                        resendButton.setEnabled(false);
                        TextView timerText = (TextView) OtpVerificationFragment.this.findCachedView(R.id.timerText);
                        Intrinsics.checkExpressionValueIsNotNull(timerText, "timerText");
                        timerText.setVisibility(View.VISIBLE);
                    }

                    // Every code-sent callback, including one that follows a resend, creates and
                    // starts a new 60000 ms countdown ticking every 1000 ms.
                    OtpVerificationFragment.this.resendTimer = new CountDownTimer(60000L, 1000L) {
                        @Override
                        public void onFinish() {
                            // After 60 s, re-enables Resend and hides the timer text, unless the
                            // view is already gone.
                            MaterialButton resendButton = (MaterialButton) OtpVerificationFragment.this.findCachedView(R.id.btnResend);
                            if (resendButton != null) {
                                resendButton.setEnabled(true);
                                TextView timerText = (TextView) OtpVerificationFragment.this.findCachedView(R.id.timerText);
                                Intrinsics.checkExpressionValueIsNotNull(timerText, "timerText");
                                timerText.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // millisUntilFinished is truncated to whole seconds, so 59400 shows
                            // "Resend OTP in 59s".
                            TextView timerText = (TextView) OtpVerificationFragment.this.findCachedView(R.id.timerText);
                            if (timerText != null) {
                                timerText.setText(new StringBuilder("Resend OTP in ").append(millisUntilFinished / 1000L).append('s').toString());
                            }

                        }
                    };
                    CountDownTimer timer = OtpVerificationFragment.this.resendTimer;
                    if (timer == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    timer.start();
                }
            }
        };
    }

    /**
     * Static accessor that the local sign-in handlers use to read the current progressDialog.
     */
    public static final FullScreenDialog getProgressDialog(OtpVerificationFragment fragment) {
        return fragment.progressDialog;
    }
}
