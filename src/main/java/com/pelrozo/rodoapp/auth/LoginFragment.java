package com.pelrozo.rodoapp.auth;

import app.ViewIds;
import app.auth.login.FirebaseAuthManager;
import app.auth.login.LoginViewListener;
import app.auth.login.OpenPlayStoreAction;
import app.common.ConfirmDialog;
import app.common.FullScreenDialog;
import app.common.ServerResponse;
import app.ride.api.RideService;
import util.UiHelper;
import a.g.e0.q_2;
import a.j.a.b.b.a.d.d.h_2;
import a.j.a.b.b.a.d.i_2;
import a.j.a.b.q.j_2;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.home.Home;

import e.a0.v;
import e.g.b.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.collections.e_2;
import q.b;

/**
 * Login screen. The login buttons stay hidden until the app-version check answers. It then offers
 * phone, Google and Facebook sign-in, and Google and Facebook credentials are passed to
 * registerUser, which signs in and opens Home.
 */
public final class LoginFragment extends Fragment {

  /**
   * Null until the first sign-in attempt. registerUser replaces it on every call, and the login
   * callbacks and onDestroy dismiss it.
   */
  public FullScreenDialog progressDialog;

  /**
   * Created lazily by findViewCached and emptied in onDestroyView, so views from a destroyed
   * hierarchy are not handed out again.
   */
  public HashMap viewCache;
  public final String tag;
  // Request code of the Google sign-in intent
  public final int googleRequestCode;
  /**
   * Set in onViewCreated. onActivityResult throws if a result arrives before this is assigned.
   */
  public a.g.f_2 fbCallbackManager;
  /**
   * Version-check request started in onViewCreated, kept so onDestroy can cancel it.
   */
  public b<?> pendingTask;

  public LoginFragment() {
    String simpleName = this.getClass().getSimpleName();
    e_2.a( simpleName, "this.javaClass.simpleName");
    this.tag = simpleName;
    // onActivityResult matches this code, and the same result then also goes to the Facebook
    // callback manager. A Facebook request using 99 would therefore also be read as a Google
    // result.
    this.googleRequestCode = 99;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == googleRequestCode) {
      a.j.a.b.b.a.d.c signInResult = h_2.a(data);
      // A null result, a result whose status check and account check both pass, and any other
      // result each become a task. Only the middle case carries an account.
      j_2 task = signInResult == null ? a.j.a.b.e.r.e_2.a(v.a(Status.g))
          : signInResult.b.D() && signInResult.a() != null ? a.j.a.b.e.r.e_2.c(signInResult.a())
          : a.j.a.b.e.r.e_2.a(v.a(signInResult.b));
      try {
        // A failed Google sign-in surfaces here as ApiException and is only logged. The user sees
        // no message and the buttons stay as they are.
        GoogleSignInAccount account = (GoogleSignInAccount) task.a(ApiException.class);
        if (account == null) {
          e_2.a();
          throw null;
        }
        // The ID token is present because gso below requests one for the web client id. The
        // credential is built from it with a null second argument.
        String idToken = account.d;
        a.j.d.g.j_2 credential = new a.j.d.g.j_2(idToken, null);
        e_2.a(credential, "GoogleAuthProvider.getCr\u2026(account!!.idToken, null)");
        this.registerUser(credential);
      } catch (ApiException exception) {
        Log.e(tag, "Google sign in failed : " + exception.getMessage());
      }
    }

    // Every result is also handed to the Facebook callback manager
    a.g.f_2 callbackManager = this.fbCallbackManager;
    if (callbackManager == null) {
      e_2.b("fbCallbackManager");
      throw null;
    }
    // The callback registered on this instance for the request code is tried first, then the
    // static registry. A result matching neither is dropped.
    a.g.d0.d_2.a_2 callback = ((a.g.d0.d_2) callbackManager).a_5.get(requestCode);
    if (callback != null) {
      callback.a(resultCode, data);
    } else {
      a.g.d0.d_2.a_2 staticCallback = a.g.d0.d_2.a(Integer.valueOf(requestCode));
      if (staticCallback != null) {
        staticCallback.a(resultCode, data);
      }
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if(inflater == null){
      e_2.a("inflater");
      throw null;}

    View view = inflater.inflate(R.layout.fragment_login, container, false);

    return view;
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    if(view == null){
      e_2.a("view");
      throw null;}

    super.onViewCreated(view, savedInstanceState);
    // API 24 and up use the overload that takes flags, and older versions use the single-argument
    // form. Both render the same text.
    if (Build.VERSION.SDK_INT >= 24){
      TextView agreementView = (TextView)this.findViewCached(ViewIds.textViewAgreement);
      e_2.a(agreementView, "textViewAgreement");
      agreementView.setText(Html.fromHtml("I agree with the <span style=\"color:#0081f1;\">terms and conditions</span>", 63));
    }
    else
    {
      TextView agreementView = (TextView)this.findViewCached(ViewIds.textViewAgreement);
      e_2.a(agreementView, "textViewAgreement");
      agreementView.setText(Html.fromHtml("I agree with the <span style=\"color:#0081f1;\">terms and conditions</span>"));
    }
    // A version code of 15 or lower shows the login buttons. A higher code shows the update dialog
    // and the buttons stay hidden. A null version code throws NullPointerException.
    final class VersionCheckSuccess extends l.h.b.f_2 implements l.h.a.b {


      @Override
      public Object a(Object p1) {
        verifyResponse((ServerResponse) p1);


        return l.e_2.a;
      }

      public VersionCheckSuccess() {
        super(1);
      }

      private void verifyResponse(ServerResponse it) {
        if (it == null) {
          e_2.a("it");
          throw null;
        } else {
          Log.e(LoginFragment.this.tag, String.valueOf(it.getData()));
          Integer versionCode = it.getVersionCode();
          if (versionCode == null) {
            e_2.a();
            throw null;
          } else if (versionCode <= 15) {
            LoginFragment.showLoginButtons(LoginFragment.this);
          } else {
            e.m.a.d_2 activity = LoginFragment.this.getActivity();
            if (activity == null) {
              e_2.a();
              throw null;
            } else {
              e_2.a(activity, "activity!!");
              OpenPlayStoreAction openPlayStore = new OpenPlayStoreAction(this);
              ConfirmDialog updateDialog = new ConfirmDialog(activity, "Please update the app to continue", openPlayStore, null);
              updateDialog.show();
            }
          }
        }
      }
    }
    // On a failed check the buttons are still shown, so a network error does not block login.
    final class VersionCheckError extends l.h.b.f_2 implements l.h.a.b {

      @Override
      public Object a(Object p1) {
        Throwable it = (Throwable) p1;
        if (it == null) {
          e_2.a("it");
          throw null;
        } else {
          UiHelper.logError(it, LoginFragment.this.tag);
          LoginFragment.showLoginButtons(LoginFragment.this);
          return l.e_2.a;
        }
      }

      public VersionCheckError() {
        super(1);
      }
    }

    // The login buttons become visible only through one of these two callbacks.
    pendingTask = RideService.instance.fetchAppVersion(new VersionCheckSuccess(), new VersionCheckError());

    Button button = (Button)(MaterialButton)this.findViewCached(ViewIds.btnPhone);
    button.setOnClickListener((View.OnClickListener) new ClickListener(0, this));
    button = (Button)(MaterialButton)this.findViewCached(ViewIds.btnFb);
    button.setOnClickListener((View.OnClickListener)(new ClickListener(1, this)));

    // Default sign-in options, additionally requesting an ID token for the web client
    GoogleSignInOptions defaultOptions = GoogleSignInOptions.q;
    new HashSet<>();
    new HashMap<>();
    v.b(defaultOptions);
    ArrayList defaultScopes = defaultOptions.c;
    Set scopes = new HashSet<>(defaultScopes);
    boolean serverAuthCodeRequested = defaultOptions.f;
    boolean forceCodeForRefreshToken = defaultOptions.g;
    boolean idTokenRequested = defaultOptions.e_4;
    String serverClientId = defaultOptions.h;
    Account account = defaultOptions.d;
    String hostedDomain = defaultOptions.i;
    Map<Integer, a.j.a.b.b.a.d.d.a_2> extensions = GoogleSignInOptions.a(defaultOptions.j);
    String logSessionId = defaultOptions.k;
    String webClientId = getString(R.string.web_client_id);
    v.c(webClientId);
    // A server client id already present in the defaults must equal the web client id, otherwise
    // this check fails with the message given.
    v.a(serverClientId == null || serverClientId.equals(webClientId), (Object) "two different server client ids provided");
    // Because m is always added here, the set is never empty below, so n is always added too.
    scopes.add(GoogleSignInOptions.m);
    // When p is present, o is dropped.
    if (scopes.contains(GoogleSignInOptions.p) && scopes.contains(GoogleSignInOptions.o)) {
      scopes.remove(GoogleSignInOptions.o);
    }
    if (account == null || !scopes.isEmpty()) {
      scopes.add(GoogleSignInOptions.n);
    }
    ArrayList scopeList = new ArrayList<>(scopes);
    // true requests an ID token, which onActivityResult reads from the account. webClientId
    // becomes the server client id.
    GoogleSignInOptions gso = new GoogleSignInOptions(3, scopeList, account, true, serverAuthCodeRequested,
        forceCodeForRefreshToken, webClientId, hostedDomain, extensions, logSessionId);
    e.m.a.d_2 activity = getActivity();
    if (activity == null) {
      e_2.a();
      throw null;
    }
    v.b(gso);
    final a.j.a.b.b.a.d.b googleSignInClient = new a.j.a.b.b.a.d.b(activity, gso);

    Button googleButton = (Button)(MaterialButton)this.findViewCached(ViewIds.btnGoogle);
    googleButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View clicked) {

        a.j.a.b.b.a.d.b client;
        client = googleSignInClient;
        e_2.a(client, "googleSignInClient");
        Context context = client.a_5;
        Intent signInIntent;
        // c() - 1 indexes the i_2.a_5 table. The entry picks one of three intents, and cases 1 and
        // default also set a distinct action.
        switch (i_2.a_5[client.c() - 1]) {
          case 1:
            GoogleSignInOptions options = client.c;
            h_2.a.a("getFallbackSignInIntent()");
            signInIntent = h_2.a(context, options);
            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            break;
          case 2:
            signInIntent = h_2.a(context, client.c);
            break;
          default:
            GoogleSignInOptions fallbackOptions = client.c;
            h_2.a.a("getNoImplementationSignInIntent()");
            signInIntent = h_2.a(context, fallbackOptions);
            signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
        }

        e_2.a(signInIntent, "googleSignInClient.signInIntent");
        // The result comes back through onActivityResult with googleRequestCode.
        launchActivityForResult(signInIntent, googleRequestCode);
      }

      private void launchActivityForResult(Intent intent, int requestCode) {

        startActivityForResult(intent, requestCode);

      }
    });
    a.g.d0.d_2 callbackManager = new a.g.d0.d_2();
    e_2.a(callbackManager, "CallbackManager.Factory.create()");

    // Must be assigned before any activity result arrives, because onActivityResult throws while
    // it is null.
    this.fbCallbackManager = callbackManager;
    LoginViewListener loginListener = new LoginViewListener(this);

    q_2 loginManager = q_2.a();
    a.g.f_2 manager = this.fbCallbackManager;
    if(manager == null) {
      e_2.b("fbCallbackManager");
      throw null;
    }

    loginManager.a(manager, loginListener);
    TextView agreementText = (TextView)this.findViewCached(ViewIds.textViewAgreement);
    agreementText.setOnClickListener( (View.OnClickListener) new ClickListener(2, this));
  }





  /**
   * Cancels the version check and dismisses a showing progress dialog before the fragment goes
   * away.
   */
  @Override
  public void onDestroy() {
    if(this.pendingTask != null) {
      b<?> task = this.pendingTask;
      if(task == null) {
        e_2.a();
        throw null;
      }

      if(task.o()) {
        task = this.pendingTask;
        if(task == null) {
          e_2.a();
          throw null;
        }

        task.cancel();
      }
    }

    if(this.progressDialog != null) {
      FullScreenDialog dialog = this.progressDialog;
      if(dialog == null) {
        e_2.a();
        throw null;
      }

      if(dialog.isShowing()) {
        dialog = this.progressDialog;
        if(dialog == null) {
          e_2.a();
          throw null;
        }

        dialog.dismiss();
      }
    }

    super.onDestroy();
  }

  /**
   * Static entry point that delegates to registerUser.
   */
  public static final void startRegistration(LoginFragment fragment, a.j.d.g.b credentials) {
    fragment.registerUser(credentials);
  }

  /**
   * Only the provider "facebook.com" gets the Facebook message, and every other provider gets the
   * Google wording. Throws NullPointerException if the fragment is not attached to an activity.
   */
  public final void registerUser(a.j.d.g.b credentials) {
    String msg;
    if(e_2.a((Object) credentials.D(), (Object) "facebook.com")) {
      msg = "Registering with facebook...";
    } else {
      msg = "Registering with google...";
    }

    e.m.a.d_2 activity = this.getActivity();
    if(activity == null) {
      e_2.a();
      throw null;
    } else {
      e_2.a(activity, "activity!!");
      this.progressDialog = new FullScreenDialog(activity, msg);
      FullScreenDialog dialog = this.progressDialog;
      if(dialog == null) {
        e_2.a();
        throw null;
      } else {
        dialog.show();
        final class LoginSuccess extends l.h.b.f_2 implements l.h.a.a_2 {


          @Override
          public Object a() {
            this.success();
            return l.e_2.a;
          }

          public LoginSuccess() {
            super(0);
          }

          public void success() {
            // If the fragment is no longer attached, nothing happens and the dialog is left as it
            // is.
            if(LoginFragment.this.getActivity() != null) {
              FullScreenDialog shownDialog = LoginFragment.getProgressDialog(LoginFragment.this);
              if(shownDialog == null) {
                e_2.a();
                throw null;
              } else {
                shownDialog.dismiss();
                e.m.a.d_2 currentActivity = LoginFragment.this.getActivity();
                if(currentActivity == null) {
                  e_2.a();
                  throw null;
                } else {
                  i.a.a.e_2.c(currentActivity, "Successfully logged in", 0, true).show();
                  LoginFragment.this.launchHome();
                }
              }
            }
          }
        }
        final class LoginFailure  extends l.h.b.f_2 implements l.h.a.b {

          @Override
          public Object a(Object p1) {
            this.failure((Throwable) p1);
            return l.e_2.a;
          }

          public LoginFailure() {
            super(1);
          }

          private final void failure(final Throwable throwable) {
            if(throwable == null) {
              e_2.a("throwable");
              throw null;
            } else {
              // Detached fragments skip both the dismissal and the error display.
              if(LoginFragment.this.getActivity() != null) {
                FullScreenDialog shownDialog = LoginFragment.getProgressDialog(LoginFragment.this);
                if(shownDialog == null) {
                  e_2.a();
                  throw null;
                }

                shownDialog.dismiss();
                UiHelper.logError(throwable, LoginFragment.this.tag);
                e.m.a.d_2 currentActivity = LoginFragment.this.getActivity();
                if(currentActivity == null) {
                  e_2.a();
                  throw null;
                }

                UiHelper.showErrorMessage(throwable, currentActivity, 0, true);
              }

            }
          }
        }
        FirebaseAuthManager.INSTANCE.signInWithCredential(credentials, null, new LoginSuccess(), new LoginFailure());
      }
    }
  }

  /**
   * Reveals the login views, pads the logo by 60dp and rebuilds the root constraints so the logo
   * is tied to the guideline.
   */
  public static final void showLoginButtons(LoginFragment fragment) {
    TextView textView = (TextView)fragment.findViewCached(ViewIds.textView);
    e_2.a(textView, "textView");
    textView.setVisibility(View.VISIBLE);
    Button button = (Button)(MaterialButton)fragment.findViewCached(ViewIds.btnPhone);
    e_2.a(button, "btnPhone");
    button.setVisibility(View.VISIBLE);
    TextView label = (TextView)fragment.findViewCached(ViewIds.textOR);
    e_2.a(label, "textOR");
    label.setVisibility(View.VISIBLE);
    button = (Button)(MaterialButton)fragment.findViewCached(ViewIds.btnGoogle);
    e_2.a(button, "btnGoogle");
    button.setVisibility(View.VISIBLE);
    button = (Button)(MaterialButton)fragment.findViewCached(ViewIds.btnFb);
    e_2.a(button, "btnFb");
    button.setVisibility(View.VISIBLE);
    label = (TextView)fragment.findViewCached(ViewIds.textViewAgreement);
    e_2.a(label, "textViewAgreement");
    label.setVisibility(View.VISIBLE);
    View whiteView = fragment.findViewCached(ViewIds.viewWhite);
    e_2.a(whiteView, "viewWhite");
    whiteView.setVisibility(View.VISIBLE);
    Resources resources = fragment.getResources();
    e_2.a(resources, "resources");
    float paddingDp = (float)60;
    float density = resources.getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.0 this gives 60 * 2
    // + 0.5 = 120.5, which becomes 120 px.
    float paddingPx = paddingDp * density + 0.5F;
    ImageView logo = (ImageView)fragment.findViewCached(ViewIds.logo);
    e_2.a(logo, "logo");
    int padding = (int)paddingPx;
    logo.setPadding(padding, padding, padding, padding);

    // Copy the current constraints of every child of the root layout
    e.g.b.c constraintSet = new e.g.b.c();
    ConstraintLayout root = (ConstraintLayout)fragment.findViewCached(ViewIds.root);
    int count = root.getChildCount();
    constraintSet.a_5.clear();

    for(int i = 0; i < count; ++i) {
      View child = root.getChildAt(i);
      ConstraintLayout.a_2 layoutParams = (ConstraintLayout.a_2)child.getLayoutParams();
      int childId = child.getId();
      // ConstraintSet needs ids, so a child without one (-1) aborts the whole update.
      if(-1 == childId) {
        throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
      }

      e.g.b.c.a_2 constraint;
      if(!constraintSet.a_5.containsKey(childId)) {
        constraint = new e.g.b.c.a_2();
        constraintSet.a_5.put(childId, constraint);
      }

      constraint = constraintSet.a_5.get(childId);

      constraint.a(childId, layoutParams);

      constraint.J = child.getVisibility();
      constraint.U = child.getAlpha();
      constraint.X = child.getRotation();


      constraint.Y = child.getRotationX();
      constraint.Z = child.getRotationY();
      constraint.a0 = child.getScaleX();
      constraint.b0 = child.getScaleY();
      float pivotX = child.getPivotX();
      float pivotY = child.getPivotY();
      // The pivot is copied only when it is non-zero. When both values are 0, the default pivot is
      // kept.
      if(pivotX != 0.0F || pivotY != 0.0F) {
        constraint.c0 = pivotX;
        constraint.d0 = pivotY;
      }

      constraint.e0 = child.getTranslationX();
      constraint.f0 = child.getTranslationY();
      constraint.g0 = child.getTranslationZ();
      if(constraint.V) {
        constraint.W = child.getElevation();
      }

      if(child instanceof a_2) {
        a_2 barrier = (a_2)child;

        constraint.r0 = barrier.d();
        constraint.u0 = barrier.getReferencedIds();
        constraint.s0 = barrier.getType();
      }
    }

    // Attach the logo's bottom to the guideline
    ImageView logoView = (ImageView)fragment.findViewCached(ViewIds.logo);
    e_2.a(logoView, "logo");
    int logoId = logoView.getId();
    Guideline guideline = (Guideline)fragment.findViewCached(ViewIds.guideline);
    e_2.a(guideline, "guideline");
    int guidelineId = guideline.getId();
    e.g.b.c.a_2 logoConstraint;
    if(!constraintSet.a_5.containsKey(logoId)) {
      logoConstraint = new e.g.b.c.a_2();
      constraintSet.a_5.put(logoId, logoConstraint);
    }

    logoConstraint = constraintSet.a_5.get(logoId);
    // The switch value is the constant 4, so only case 4 runs. It sets o to the guideline id and
    // clears n, p and G.
    switch(4) {
      case 1:
        throw new IllegalArgumentException("Left to " + constraintSet.a(4) + " undefined");
      case 2:
        throw new IllegalArgumentException("right to " + constraintSet.a(4) + " undefined");
      case 3:
        logoConstraint.m = guidelineId;
        logoConstraint.l = -1;
        logoConstraint.p = -1;
        logoConstraint.F = 0;
        break;
      case 4:
        logoConstraint.o = guidelineId;
        logoConstraint.n = -1;
        logoConstraint.p = -1;
        logoConstraint.G = 0;
        break;
      case 5:
        throw new IllegalArgumentException("right to " + constraintSet.a(4) + " undefined");
      case 6:
        throw new IllegalArgumentException("right to " + constraintSet.a(4) + " undefined");
      case 7:
        throw new IllegalArgumentException("right to " + constraintSet.a(4) + " undefined");
      default:
        throw new IllegalArgumentException("" + constraintSet.a(4) + " to " + constraintSet.a(4) + " unknown");
    }

    ConstraintLayout layout = (ConstraintLayout)fragment.findViewCached(ViewIds.root);
    constraintSet.a(layout);
    layout.setConstraintSet(null);
  }

  /**
   * Returns null when the fragment has no view. A null lookup result is stored but reads back as a
   * miss, so the search repeats on the next call. Found views are reused until clearViews.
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

  /**
   * Called from onDestroyView so a recreated view hierarchy never gets views from the old one.
   */
  public void clearViews() {
    HashMap cache = this.viewCache;
    if(cache != null) {
      cache.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViews();
  }

  /**
   * Finishes the host activity after starting Home, so Back does not return to login. Throws
   * NullPointerException if the fragment is detached at that point.
   */
  public final void launchHome() {
    e.m.a.d_2 activity = this.getActivity();
    android.content.Intent intent = new android.content.Intent(activity, Home.class);
    this.startActivity(intent);
    activity = this.getActivity();
    if(activity == null) {
      e_2.a();
      throw null;
    } else {
      activity.finish();
    }
  }

  /**
   * Static accessor used by the login callbacks. Returns null before the first sign-in attempt.
   */
  public static final FullScreenDialog getProgressDialog(LoginFragment fragment) {
    return fragment.progressDialog;
  }



}
