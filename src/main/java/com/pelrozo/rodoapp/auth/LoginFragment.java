/*
 * Hosts the login screen. When its view is created it asks the server for the app version. If the
 * version is 15 or lower, or the check fails, it reveals the phone, Google and Facebook login
 * buttons; otherwise it asks the user to update. Google and Facebook sign-in both return through
 * onActivityResult: the Google branch turns the account's ID token into a Firebase credential, and
 * Facebook results go to the callback manager and its registered LoginViewListener. registerUser
 * shows a progress dialog while signing in with the credential, then opens Home. Views are looked
 * up through a per-id cache that is emptied when the view is destroyed.
 */
package com.pelrozo.rodoapp.auth;

import app.auth.login.FirebaseAuthManager;
import app.auth.login.LoginViewListener;
import app.auth.login.OpenPlayStoreAction;
import app.common.ConfirmDialog;
import app.common.FullScreenDialog;
import app.common.ServerResponse;
import app.ride.api.RideService;
import app.common.UiHelper;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.home.Home;

import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.AuthCredential;
import com.facebook.CallbackManager;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

import es.dmoral.toasty.Toasty;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginFragment extends Fragment {

  /**
   * Created in registerUser and dismissed by its success or failure callback or in onDestroy; null
   * until the first registration.
   */
  public FullScreenDialog progressDialog;

  /**
   * Maps view ids to found views for findViewCached; created lazily and emptied in onDestroyView.
   */
  public HashMap viewCache;
  public final String tag;
  // Request code of the Google sign-in intent
  public final int googleRequestCode;
  /**
   * Assigned in onViewCreated; onActivityResult throws if a result arrives before then.
   */
  public CallbackManager fbCallbackManager;
  /**
   * Pending app-version request, kept so onDestroy can cancel it.
   */
  public Call<?> versionCall;

  public LoginFragment() {
    String simpleName = this.getClass().getSimpleName();
    Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
    this.tag = simpleName;
    // Must match the code the Google button passes to startActivityForResult, or onActivityResult
    // won't recognize the sign-in result.
    this.googleRequestCode = 99;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == googleRequestCode) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      try {
        // getResult throws ApiException when sign-in failed; that case is only logged and no
        // registration starts.
        GoogleSignInAccount account = task.getResult(ApiException.class);
        if (account == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        // An ID token is expected because the sign-in options built in onViewCreated request one
        // for the web client id.
        String idToken = account.getIdToken();
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        Intrinsics.checkExpressionValueIsNotNull(credential, "GoogleAuthProvider.getCr\u2026(account!!.idToken, null)");
        this.registerUser(credential);
      } catch (ApiException exception) {
        Log.e(tag, "Google sign in failed : " + exception.getMessage());
      }
    }

    // Every result is also handed to the Facebook callback manager
    CallbackManager callbackManager = this.fbCallbackManager;
    // Set in onViewCreated; a result arriving before that throws
    // UninitializedPropertyAccessException instead of being dropped.
    if (callbackManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("fbCallbackManager");
      throw null;
    }
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if(inflater == null){
      Intrinsics.checkNotNullParameter(null, "inflater");
      throw null;}

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_login, container, false);
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    if(view == null){
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;}

    super.onViewCreated(view, savedInstanceState);
    // Html.fromHtml with a mode flag exists only from API 24 (N); older devices use the
    // one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
      TextView agreementView = (TextView)this.findViewCached(R.id.textViewAgreement);
      Intrinsics.checkExpressionValueIsNotNull(agreementView, "textViewAgreement");
      agreementView.setText(Html.fromHtml("I agree with the <span style=\"color:#0081f1;\">terms and conditions</span>", Html.FROM_HTML_MODE_COMPACT));
    }
    else
    {
      TextView agreementView = (TextView)this.findViewCached(R.id.textViewAgreement);
      Intrinsics.checkExpressionValueIsNotNull(agreementView, "textViewAgreement");
      agreementView.setText(Html.fromHtml("I agree with the <span style=\"color:#0081f1;\">terms and conditions</span>"));
    }
    // Success callback of the version fetch: logs the server message and compares the returned
    // version with 15. For example, 15 or 12 reveals the login buttons, while 16 shows a dialog
    // asking for an update whose action is OpenPlayStoreAction. A response with no version throws
    // a NullPointerException.
    final class VersionCheckSuccess extends Lambda implements Function1 {


      @Override
      public Object invoke(Object o) {
        verifyResponse((ServerResponse) o);


        return Unit.INSTANCE;
      }

      public VersionCheckSuccess() {
        super(1);
      }

      private void verifyResponse(ServerResponse it) {
        if (it == null) {
          Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        } else {
          Log.e(LoginFragment.this.tag, String.valueOf(it.getMessage()));
          Integer versionCode = it.getVersion();
          if (versionCode == null) {
            Intrinsics.throwNpe();
            throw null;
          } else if (versionCode <= 15) {
            LoginFragment.showLoginButtons(LoginFragment.this);
          } else {
            FragmentActivity activity = LoginFragment.this.getActivity();
            if (activity == null) {
              Intrinsics.throwNpe();
              throw null;
            } else {
              Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
              new ConfirmDialog(activity, "Please update the app to continue", new OpenPlayStoreAction(LoginFragment.this), null).show();
            }
          }
        }
      }
    }
    // Failure callback: the error is logged and the login buttons are still revealed, so a failed
    // check does not block login.
    final class VersionCheckError extends Lambda implements Function1 {

      @Override
      public Object invoke(Object o) {
        Throwable it = (Throwable) o;
        if (it == null) {
          Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        } else {
          UiHelper.logError(it, LoginFragment.this.tag);
          LoginFragment.showLoginButtons(LoginFragment.this);
          return Unit.INSTANCE;
        }
      }

      public VersionCheckError() {
        super(1);
      }
    }

    // Both callbacks touch this fragment's views; the call is kept so onDestroy can cancel it.
    versionCall = RideService.instance.fetchAppVersion(new VersionCheckSuccess(), new VersionCheckError());

    // Phone and Facebook buttons share LoginClickListener, told apart by types 0 and 1; the
    // agreement text uses type 2 below.
    Button button = (Button)this.findViewCached(R.id.btnPhone);
    button.setOnClickListener(new LoginClickListener(0, this));
    button = (Button)this.findViewCached(R.id.btnFb);
    button.setOnClickListener(new LoginClickListener(1, this));

    // Default sign-in options, additionally requesting an ID token for the web client
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(getString(R.string.web_client_id)).requestEmail().build();
    // GoogleSignIn.getClient needs the host activity, so a detached fragment throws a
    // NullPointerException here.
    FragmentActivity activity = getActivity();
    if (activity == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);

    Button googleButton = (Button)this.findViewCached(R.id.btnGoogle);
    // Starts the Google sign-in screen; its result returns to onActivityResult under
    // googleRequestCode.
    googleButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View clicked) {

        GoogleSignInClient client = googleSignInClient;
        Intrinsics.checkExpressionValueIsNotNull(client, "googleSignInClient");
        Intent signInIntent = client.getSignInIntent();

        Intrinsics.checkExpressionValueIsNotNull(signInIntent, "googleSignInClient.signInIntent");
        launchActivityForResult(signInIntent, googleRequestCode);
      }

      private void launchActivityForResult(Intent intent, int requestCode) {

        startActivityForResult(intent, requestCode);

      }
    });
    // The callback manager must exist before registerCallback below and before any result reaches
    // onActivityResult, which forwards to it.
    CallbackManager callbackManager = CallbackManager.Factory.create();
    Intrinsics.checkExpressionValueIsNotNull(callbackManager, "CallbackManager.Factory.create()");

    this.fbCallbackManager = callbackManager;
    LoginViewListener loginListener = new LoginViewListener(this);

    LoginManager loginManager = LoginManager.getInstance();
    CallbackManager manager = this.fbCallbackManager;
    if(manager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("fbCallbackManager");
      throw null;
    }

    // LoginViewListener receives Facebook login outcomes once onActivityResult forwards them
    // through this manager.
    loginManager.registerCallback(manager, loginListener);
    TextView agreementText = (TextView)this.findViewCached(R.id.textViewAgreement);
    agreementText.setOnClickListener(new LoginClickListener(2, this));
  }





  @Override
  public void onDestroy() {
    // Cancels the version request only if it has been executed, so it doesn't keep running after
    // the fragment is destroyed.
    if(this.versionCall != null) {
      Call<?> call = this.versionCall;
      if(call == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      if(call.isExecuted()) {
        call = this.versionCall;
        if(call == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        call.cancel();
      }
    }

    // A dialog still showing is dismissed so it isn't left on screen over an activity being
    // destroyed.
    if(this.progressDialog != null) {
      FullScreenDialog dialog = this.progressDialog;
      if(dialog == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      if(dialog.isShowing()) {
        dialog = this.progressDialog;
        if(dialog == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        dialog.dismiss();
      }
    }

    super.onDestroy();
  }

  /**
   * Static entry to registerUser that takes the fragment explicitly.
   */
  public static final void startRegistration(LoginFragment fragment, AuthCredential credentials) {
    fragment.registerUser(credentials);
  }

  /**
   * Shows a full-screen progress dialog, then signs in to Firebase with the credential. The dialog
   * message names Facebook when the provider is "facebook.com" and Google for any other provider.
   */
  public final void registerUser(AuthCredential credentials) {
    String msg;
    if(Intrinsics.areEqual(credentials.getProvider(), "facebook.com")) {
      msg = "Registering with facebook...";
    } else {
      msg = "Registering with google...";
    }

    FragmentActivity activity = this.getActivity();
    if(activity == null) {
      Intrinsics.throwNpe();
      throw null;
    } else {
      Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
      // Replaces any earlier dialog reference; the callbacks below dismiss whichever dialog the
      // field holds when they run.
      this.progressDialog = new FullScreenDialog(activity, msg);
      FullScreenDialog dialog = this.progressDialog;
      if(dialog == null) {
        Intrinsics.throwNpe();
        throw null;
      } else {
        dialog.show();
        // Runs after a successful sign-in. Only while the fragment is still attached does it
        // dismiss the dialog, show a success toast and open Home; when detached it does nothing.
        final class LoginSuccess extends Lambda implements Function0 {


          @Override
          public Object invoke() {
            this.success();
            return Unit.INSTANCE;
          }

          public LoginSuccess() {
            super(0);
          }

          public void success() {
            if(LoginFragment.this.getActivity() != null) {
              FullScreenDialog shownDialog = LoginFragment.getProgressDialog(LoginFragment.this);
              if(shownDialog == null) {
                Intrinsics.throwNpe();
                throw null;
              } else {
                shownDialog.dismiss();
                FragmentActivity currentActivity = LoginFragment.this.getActivity();
                if(currentActivity == null) {
                  Intrinsics.throwNpe();
                  throw null;
                } else {
                  Toasty.success(currentActivity, "Successfully logged in", Toast.LENGTH_SHORT, true).show();
                  LoginFragment.this.launchHome();
                }
              }
            }
          }
        }
        // Runs on sign-in failure. If the fragment is still attached, it dismisses the dialog,
        // logs the error and shows it to the user; a null throwable throws.
        final class LoginFailure  extends Lambda implements Function1 {

          @Override
          public Object invoke(Object o) {
            this.failure((Throwable) o);
            return Unit.INSTANCE;
          }

          public LoginFailure() {
            super(1);
          }

          private final void failure(final Throwable throwable) {
            if(throwable == null) {
              Intrinsics.checkNotNullParameter(null, "throwable");
              throw null;
            } else {
              if(LoginFragment.this.getActivity() != null) {
                FullScreenDialog shownDialog = LoginFragment.getProgressDialog(LoginFragment.this);
                if(shownDialog == null) {
                  Intrinsics.throwNpe();
                  throw null;
                }

                shownDialog.dismiss();
                UiHelper.logError(throwable, LoginFragment.this.tag);
                FragmentActivity currentActivity = LoginFragment.this.getActivity();
                if(currentActivity == null) {
                  Intrinsics.throwNpe();
                  throw null;
                }

                UiHelper.showError(throwable, currentActivity, Toast.LENGTH_SHORT, true);
              }

            }
          }
        }
        FirebaseAuthManager.INSTANCE.signInWithCredential(credentials, null, new LoginSuccess(), new LoginFailure());
      }
    }
  }

  /**
   * Makes textView, the three login buttons, the OR label, the agreement text and the white view
   * visible. It then pads the logo and pins the logo's bottom to the guideline. It is static and
   * takes the fragment as an argument.
   */
  public static final void showLoginButtons(LoginFragment fragment) {
    TextView textView = (TextView)fragment.findViewCached(R.id.textView);
    Intrinsics.checkExpressionValueIsNotNull(textView, "textView");
    textView.setVisibility(View.VISIBLE);
    Button button = (Button)fragment.findViewCached(R.id.btnPhone);
    Intrinsics.checkExpressionValueIsNotNull(button, "btnPhone");
    button.setVisibility(View.VISIBLE);
    TextView label = (TextView)fragment.findViewCached(R.id.textOR);
    Intrinsics.checkExpressionValueIsNotNull(label, "textOR");
    label.setVisibility(View.VISIBLE);
    button = (Button)fragment.findViewCached(R.id.btnGoogle);
    Intrinsics.checkExpressionValueIsNotNull(button, "btnGoogle");
    button.setVisibility(View.VISIBLE);
    button = (Button)fragment.findViewCached(R.id.btnFb);
    Intrinsics.checkExpressionValueIsNotNull(button, "btnFb");
    button.setVisibility(View.VISIBLE);
    label = (TextView)fragment.findViewCached(R.id.textViewAgreement);
    Intrinsics.checkExpressionValueIsNotNull(label, "textViewAgreement");
    label.setVisibility(View.VISIBLE);
    View whiteView = fragment.findViewCached(R.id.viewWhite);
    Intrinsics.checkExpressionValueIsNotNull(whiteView, "viewWhite");
    whiteView.setVisibility(View.VISIBLE);
    Resources resources = fragment.getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
    // Converts 60 dp to pixels, rounding to nearest because the int cast truncates. At density
    // 2.0, 60 × 2.0 + 0.5 = 120.5 becomes 120; at density 1.5, 90.5 becomes 90.
    float paddingDp = (float)60;
    float density = resources.getDisplayMetrics().density;
    float paddingPx = paddingDp * density + 0.5F;
    ImageView logo = (ImageView)fragment.findViewCached(R.id.logo);
    Intrinsics.checkExpressionValueIsNotNull(logo, "logo");
    int padding = (int)paddingPx;
    logo.setPadding(padding, padding, padding, padding);

    // Copy the current constraints of every child of the root layout
    ConstraintSet constraintSet = new ConstraintSet();
    ConstraintLayout root = (ConstraintLayout)fragment.findViewCached(R.id.root);
    constraintSet.clone(root);
    // Attach the logo's bottom to the guideline
    ImageView logoView = (ImageView)fragment.findViewCached(R.id.logo);
    Intrinsics.checkExpressionValueIsNotNull(logoView, "logo");
    int logoId = logoView.getId();
    Guideline guideline = (Guideline)fragment.findViewCached(R.id.guideline);
    Intrinsics.checkExpressionValueIsNotNull(guideline, "guideline");
    int guidelineId = guideline.getId();
    // Only the logo's bottom is reconnected, so its other cloned constraints stay; applyTo writes
    // the whole set back to the root.
    constraintSet.connect(logoId, ConstraintSet.BOTTOM, guidelineId, ConstraintSet.BOTTOM);
    constraintSet.applyTo(root);
  }

  /**
   * Looks the id up in the cache first; on a miss it searches the fragment's root view and stores
   * the result. While getView is null (before the view exists or after it is destroyed), it
   * returns null without caching. A missing id stores null, which reads as a miss, so that id is
   * searched again next time.
   */
  public View findViewCached(int viewId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View rootView;
    View cached = (View)this.viewCache.get(viewId);
    if(cached == null) {
      rootView = this.getView();
      if(rootView == null) {
        return null;
      }


      cached = rootView.findViewById(viewId);
      this.viewCache.put(viewId, cached);
    }

    return cached;
  }

  public void clearViews() {
    HashMap cache = this.viewCache;
    if(cache != null) {
      cache.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing drops views of the destroyed hierarchy, so a recreated view does not get stale
    // entries from findViewCached.
    this.clearViews();
  }

  /**
   * Starts Home, then finishes the host activity, so the login screen is no longer in the back
   * stack.
   */
  public final void launchHome() {
    FragmentActivity activity = this.getActivity();
    Intent intent = new Intent(activity, Home.class);
    this.startActivity(intent);
    activity = this.getActivity();
    if(activity == null) {
      Intrinsics.throwNpe();
      throw null;
    } else {
      activity.finish();
    }
  }

  /**
   * Static accessor used by the sign-in callbacks; returns null before registerUser has run.
   */
  public static final FullScreenDialog getProgressDialog(LoginFragment fragment) {
    return fragment.progressDialog;
  }



}
