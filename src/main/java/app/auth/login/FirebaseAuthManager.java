/*
 * Signs a user in with a Firebase credential, then chains asynchronous steps. On success it stores
 * the uid, forces a fresh ID token and saves it, fetches the instance id token, and asks
 * AccountRepository whether the account exists. UserExistenceHandler then either loads the profile
 * and pushes the notification token, or registers the device with the referral code; the caller's
 * onSuccess runs at the end of either path, through SaveUserAction or NewUserRegisteredAction. All
 * listeners share the static firebaseAuth and preferences. getIdToken only refreshes and saves the
 * token for a user who is already signed in.
 */
package app.auth.login;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AdditionalUserInfo;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.iid.InstanceIdResult;
import android.util.Log;
import app.account.api.AccountRepository;
import app.common.ServerResponse;
import app.common.UserPrefs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pelrozo.rodoapp.App;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.common.UiHelper;

public final class FirebaseAuthManager {
   /**
    * Single shared instance. The other static fields are set in the static block when the class
    * loads, so the first use of any member already reads FirebaseAuth and the app's prefs.
    */
   public static final FirebaseAuthManager INSTANCE = new FirebaseAuthManager();
   public static final String TAG;
   public static final FirebaseAuth firebaseAuth;
   public static final UserPrefs preferences;

   /**
    * Starts sign-in with the credential; the listener carries the referral code, callbacks and credential for
    * the rest of the chain. A null credential is reported through onError and nothing is sent.
    */
   public final void signInWithCredential(AuthCredential credential, String referralCode, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
      if (credential == null) {
         UiHelper.reportError("Auth credential is null", onError);
      } else {
         firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new SignInCompleteListener(onSuccess, referralCode, onError, credential));
      }

   }

   /**
    * Forces a token refresh for the signed-in user, saves the token in preferences and passes it
    * to onSuccess. With no signed-in user, onError gets "User is null" and no request is made.
    * Unlike signInWithCredential, errors arrive here as message strings rather than Throwables.
    */
   public final void getIdToken(Function1<? super String, Unit> onSuccess, Function1<? super String, Unit> onError) {
      if (firebaseAuth.getCurrentUser() == null) {
         onError.invoke("User is null");
      } else {
         FirebaseUser currentUser = firebaseAuth.getCurrentUser();
         // getCurrentUser is read a second time; if it is null now, this throws rather than
         // calling getIdToken on null.
         if (currentUser == null) {
            Intrinsics.throwNpe();
         }

         // Passing true asks Firebase for a refreshed token instead of a cached one.
         currentUser.getIdToken(true).addOnCompleteListener(new IdTokenListener(onSuccess, onError));
      }

   }

   static {
      // Runs once, when the class loads; every listener below reaches these values through the
      // outer class.
      TAG = FirebaseAuthManager.class.getSimpleName();
      firebaseAuth = FirebaseAuth.getInstance();
      preferences = App.Companion.getPrefs();
   }

   /**
    * Handles the refreshed-token result for getIdToken. The token is saved to preferences before
    * onSuccess runs, and a null token throws before anything is saved.
    */
   public static final class IdTokenListener<TResult> implements OnCompleteListener<GetTokenResult> {
      public final Function1 onError;
      public final Function1 onSuccess;

      @Override
      public final void onComplete(Task<GetTokenResult> it) {
         if (it.isSuccessful()) {
            String token = it.getResult().getToken();
            if (token == null) {
               Intrinsics.throwNpe();
            }

            FirebaseAuthManager.preferences.saveToken(token);
            token = it.getResult().getToken();
            if (token == null) {
               Intrinsics.throwNpe();
            }

            this.onSuccess.invoke(token);
         } else {
            // String.valueOf turns a null exception message into the text "null", so onError
            // always receives a non-null string.
            String message = String.valueOf(it.getException().getMessage());
            this.onError.invoke(message);
            Log.e(FirebaseAuthManager.TAG, message);
         }

      }

      public IdTokenListener(Function1 onSuccess, Function1 onError) {
         this.onSuccess = onSuccess;
         this.onError = onError;
      }
   }

   /**
    * Keeps the caller's callbacks, the referral code and the credential used, so that later stages
    * can reach them through SignInCompleteListener.this or the parentScope fields of the follow-up
    * actions. These stages are the token refresh, the instance id lookup and the existence check.
    */
   public static final class SignInCompleteListener<TResult> implements OnCompleteListener<AuthResult> {
      public final AuthCredential credential;
      public final Function1 onError;
      public final String referralCode;
      public final Function0 onSuccess;

      @Override
      public final void onComplete(Task<AuthResult> authResult) {
         if (authResult.isSuccessful()) {
            FirebaseUser firebaseUser = authResult.getResult().getUser();
            if (firebaseUser == null) {
               Intrinsics.throwNpe();
            }

            // The uid is stored before the token request, so it stays set even if a later step
            // fails.
            FirebaseAuthManager.preferences.setUid(firebaseUser.getUid());
            firebaseUser = authResult.getResult().getUser();
            if (firebaseUser == null) {
               Intrinsics.throwNpe();
            }

            // A forced refresh again. On success the token is saved and the notification token is
            // fetched; on failure, the new-user flag decides between error and success.
            firebaseUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
               @Override
               public final void onComplete(Task<GetTokenResult> tokenTask) {
                  if (tokenTask.isSuccessful()) {
                     String token = tokenTask.getResult().getToken();
                     if (token == null) {
                        Intrinsics.throwNpe();
                     }

                     FirebaseAuthManager.preferences.saveToken(token);
                     // Starts only after the ID token has been saved, so the existence check below
                     // always follows the save.
                     FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public final void onComplete(Task<InstanceIdResult> instanceIdTask) {
                           String notificationToken;
                           // If fetching the instance id fails, the flow continues with an empty
                           // token instead of stopping, so the existence check still runs.
                           if (instanceIdTask.isSuccessful()) {
                              notificationToken = instanceIdTask.getResult().getToken();
                           } else {
                              Log.e(FirebaseAuthManager.TAG, String.valueOf(instanceIdTask.getException().getMessage()));
                              notificationToken = "";
                           }

                           // Reports a failed existence check as a new Throwable carrying only its message
                           final class SignInErrorHandler extends Lambda implements Function1 {
                              SignInErrorHandler() {
                                 super(1);
                              }

                              @Override
                              public Object invoke(Object o) {
                                 Throwable error = (Throwable) o;
                                 // Only the message of the repository error is kept; its type and
                                 // stack trace are not passed on.
                                 SignInCompleteListener.this.onError.invoke(new Throwable(error.getMessage()));
                                 return Unit.INSTANCE;
                              }
                           }

                           // The notification token goes into the handler so that either branch,
                           // update or registration, can send it.
                           AccountRepository.instance.checkUserExists(new UserExistenceHandler(SignInCompleteListener.this, notificationToken), new SignInErrorHandler());
                        }
                     });
                  } else {
                     // When the refresh fails, a returning user still counts as signed in and
                     // onSuccess runs with no existence check. Only a first sign-in, where
                     // isNewUser is true, ends in an error.
                     Log.e(FirebaseAuthManager.TAG, "Get Token Failed : " + tokenTask.getException().getMessage());
                     AdditionalUserInfo additionalUserInfo = authResult.getResult().getAdditionalUserInfo();
                     if (additionalUserInfo == null) {
                        Intrinsics.throwNpe();
                     }

                     if (additionalUserInfo.isNewUser()) {
                        UiHelper.reportError("JWT token is null & user is not registered", SignInCompleteListener.this.onError);
                     } else {
                        SignInCompleteListener.this.onSuccess.invoke();
                     }
                  }

               }
            });
         } else {
            // A collision means the email already has an account under another provider. For
            // Facebook and Google credentials the message names the other provider to use; any
            // other credential type gets the raw exception message.
            if (authResult.getException() instanceof FirebaseAuthUserCollisionException) {
               AuthCredential usedCredential = this.credential;
               if (usedCredential instanceof com.google.firebase.auth.FacebookAuthCredential) {
                  UiHelper.reportError("An account already exists with the same email address. Please login using google", this.onError);
               } else {
                  if (usedCredential instanceof com.google.firebase.auth.GoogleAuthCredential) {
                     UiHelper.reportError("An account already exists with the same email address. Please login using facebook", this.onError);
                  } else {
                     this.onError.invoke(new Throwable(authResult.getException().getMessage()));
                  }
               }
            } else {
               this.onError.invoke(new Throwable(authResult.getException().getMessage()));
            }
         }

      }

      public SignInCompleteListener(Function0 onSuccess, String referralCode, Function1 onError, AuthCredential credential) {
         this.onSuccess = onSuccess;
         this.referralCode = referralCode;
         this.onError = onError;
         this.credential = credential;
      }
   }

   // Loads an existing user's profile, or registers the user when the user does not exist yet
   public static final class UserExistenceHandler extends Lambda implements Function1 {
      /**
       * The sign-in listener that created this handler; the follow-up actions read its
       * referralCode and onSuccess through this field.
       */
      public final SignInCompleteListener<?> signInListener;
      /**
       * Either the instance id token or an empty string when that lookup failed.
       */
      final String notificationToken;

      UserExistenceHandler(SignInCompleteListener<?> signInListener, String notificationToken) {
         super(1);
         this.signInListener = signInListener;
         this.notificationToken = notificationToken;
      }

      @Override
      public Object invoke(Object o) {
         ServerResponse response = (ServerResponse) o;
         // Only the exact, case-sensitive message "exists" counts as existing. Any other message,
         // including null, registers the user.
         if (Intrinsics.areEqual(response.getMessage(), "exists")) {
            // For an existing user, the profile fetch and the notification token update start
            // together, and neither waits for the other. Only the fetch reports back to the
            // caller, through SaveUserAction; the update only logs its result.
            AccountRepository.instance.fetchProfile(true, new SaveUserAction(this), new LogErrorAction(0, this));
            AccountRepository.instance.updateNotificationToken(this.notificationToken, UpdateTokenSuccessHandler.INSTANCE, UpdateTokenFailureHandler.INSTANCE);
         } else {
            // The referral code captured at sign-in is used only on this path.
            AccountRepository.instance.registerDevice(this.signInListener.referralCode, this.notificationToken, new NewUserRegisteredAction(this), new LogErrorAction(1, this));
         }
         return Unit.INSTANCE;
      }
   }
}
