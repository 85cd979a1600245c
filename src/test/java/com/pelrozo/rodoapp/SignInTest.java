/*
 * Walks AuthActivity from a signed-out start through its version check and the phone, Google and
 * Facebook sign-in paths, checking what is shown and that Home is reached. Each test starts the
 * test backend signed out; system properties set in a test choose the backend version and the
 * Google and Facebook accounts, and signOut clears them. launch builds the activity and waits
 * until the Facebook button shows or a dialog appears, the two ways the version check can end. The
 * phone tests read the sent code from the log and type it into the pin view, and the successful
 * paths end in assertReachesHome, which checks the progress dialog, the toast and the Home intent.
 */
package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.auth.login.FirebaseAuthManager;
import app.common.ConfirmDialog;

import com.goodiebag.pinview.Pinview;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.pelrozo.rodoapp.auth.AuthActivity;
import com.pelrozo.rodoapp.home.Home;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the launcher activity, signed out, through the login screens to Home. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Replaced by each launch; every helper reads its views from the instance built last.
     */
    private AuthActivity activity;

    @Before
    public void startSignedOut() {
        TestBackend.start();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        System.clearProperty("rodo.backend.version");
        System.clearProperty("rodo.google.account");
        System.clearProperty("rodo.facebook.account");
    }

    private void launch() throws InterruptedException {
        activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Waits for either result of the version check: the sign-in buttons shown, or a dialog in
        // their place.
        TestBackend.await(() -> visible(R.id.btnFb) || ShadowDialog.getLatestDialog() != null);
    }

    private boolean visible(int id) {
        View view = activity.findViewById(id);
        // An id that the current layout lacks gives null, which counts as not visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets handlers posted to the main looper run before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    private void typeCode(String code) {
        Pinview pinview = activity.findViewById(R.id.pinvView);
        // Each EditText child of the Pinview takes one digit, so digit i goes into child i before
        // Continue submits the code.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pinview.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        click(R.id.btnContinue);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code that the phone stand-in wrote to the log for this number, the newest one. */
    private static String sentCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // The newest entry for the tag is used, so after a resend the new code is returned; the
        // message must contain the number, and the code is its last six characters.
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.contains(phone));
        return msg.substring(msg.length() - 6);
    }

    private void openOtpScreen(String phone) {
        click(R.id.btnPhone);
        type(R.id.input_phone, phone);
        click(R.id.btnContinue);
        assertTrue(visible(R.id.pinvView));
    }

    /** Runs the sign-in screen that the app started for a result and hands its result back. */
    private void returnSignInScreenResult() throws Exception {
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).create().get();
        // The screen is only created, never started; its result code and intent are delivered back
        // through receiveResult, as onActivityResult would receive them.
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertReachesHome(String progress) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(progress, ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        // Home starts only after the backend call finishes, so the test polls with peek, which
        // leaves the intent in place for getNextStartedActivity to take.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Successfully logged in", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerAppVersionShowsOnlyTheUpdateDialogWhichOpensThePlayStore() throws Exception {
        // Version 16 is expected to count as newer than the app, whereas 15 in the next test
        // counts as current.
        System.setProperty("rodo.backend.version", "16");
        launch();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please update the app to continue", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(visible(R.id.btnPhone));
        // The positive button starts a chooser that wraps the store intent, and the dialog still
        // shows afterwards, so sign-in stays blocked.
        dialog.findViewById(R.id.btnPositive).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theButtonsAppearAndTheLogoMovesForTheCurrentVersionAndWhenTheCheckFails() throws Exception {
        // A version that can't be parsed must behave like the current one: every button shows, the
        // logo's bottom is constrained to the guideline, and no dialog appears.
        for (String version : new String[] {"15", "not a number"}) {
            System.setProperty("rodo.backend.version", version);
            launch();
            for (int id : new int[] {R.id.btnPhone, R.id.btnGoogle, R.id.btnFb, R.id.textOR, R.id.textViewAgreement}) {
                assertTrue(version, visible(id));
            }
            ConstraintLayout.LayoutParams logo = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.logo).getLayoutParams();
            assertEquals(R.id.guideline, logo.bottomToBottom);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aSignedInDeviceGoesStraightToHome() {
        // With a uid already set, the activity starts Home during setup itself, with no wait on
        // the backend.
        System.setProperty("rodo.firebase.uid", "seed-user-1");
        activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewUserSignsInWithPhoneAndTheSentCodeAndReachesHome() throws Exception {
        launch();
        click(R.id.btnPhone);
        type(R.id.input_phone, "98765");
        click(R.id.btnContinue);
        // A five-digit number is rejected and the phone input stays; the referral link then shows
        // its own input.
        assertTrue("a short number stays", visible(R.id.input_phone));
        click(R.id.textViewReferral);
        assertTrue(visible(R.id.input_referral));
        type(R.id.input_phone, "9876500011");
        type(R.id.input_referral, "RODO0002");
        click(R.id.btnContinue);

        // The ten digits typed are expected in the log with a +91 prefix.
        String code = sentCode("+919876500011");
        assertTrue(text(R.id.timerText).matches("Resend OTP in \\d+s"));
        assertFalse(activity.findViewById(R.id.btnResend).isEnabled());
        // Always differs from the sent code: 000000, unless that is the code that was sent, in
        // which case 000001.
        typeCode(code.equals("000000") ? "000001" : "000000");
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification code"));
        assertTrue("a wrong code stays", visible(R.id.pinvView));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // the countdown that signing in stopped runs again, to Resend
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // idleFor moves the paused looper's clock 61 s ahead, past the countdown, which is what
        // enables Resend.
        assertTrue(activity.findViewById(R.id.btnResend).isEnabled());

        typeCode(code);
        assertReachesHome("Registering with phone...");
        // A phone uid is "phone-" followed by the ten digits without the prefix, and the token is
        // "id-token:" followed by the uid.
        assertEquals("phone-9876500011", FirebaseAuthManager.preferences.getUid());
        assertEquals("id-token:phone-9876500011", FirebaseAuthManager.preferences.getToken());
    }

    @Test
    public void resendSendsANewCodeOnceTheCountdownEnds() throws Exception {
        launch();
        openOtpScreen("9876500012");
        sentCode("+919876500012");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.findViewById(R.id.btnResend).isEnabled());
        assertFalse(visible(R.id.timerText));
        // Counting the entries first lets the test check that Resend sends exactly one new code.
        int sent = ShadowLog.getLogsForTag("PhoneAuthProvider").size();
        click(R.id.btnResend);
        assertEquals(sent + 1, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
        // Resend disables itself and shows the timer again, so the countdown starts over.
        assertFalse(activity.findViewById(R.id.btnResend).isEnabled());
        assertTrue(visible(R.id.timerText));
        String second = sentCode("+919876500012");
        typeCode(second);
        assertReachesHome("Registering with phone...");
    }

    @Test
    public void googleSignInReachesHome() throws Exception {
        // Chooses the account that the Google sign-in screen returns as its result.
        System.setProperty("rodo.google.account", "google-job@example.com");
        launch();
        click(R.id.btnGoogle);
        returnSignInScreenResult();
        assertReachesHome("Registering with google...");
        // The Firebase uid starts with the provider's name, here "google-", and "facebook-" in the
        // next test.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().getUid().startsWith("google-"));
    }

    @Test
    public void facebookSignInReachesHome() throws Exception {
        System.setProperty("rodo.facebook.account", "facebook-job@example.com");
        launch();
        click(R.id.btnFb);
        returnSignInScreenResult();
        assertReachesHome("Registering with facebook...");
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().getUid().startsWith("facebook-"));
    }
}
