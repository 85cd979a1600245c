/*
 * Drives Home's navigation drawer under Robolectric to open the Settings, Invite and User guide
 * screens, then checks the intents, views and stored data each one produces. signIn runs before
 * every test: it starts the test backend, sets the uid and socket system properties, grants
 * location permissions and builds Home. signOut clears the uid property afterwards. open clicks a
 * drawer position, takes the intent Home started and builds that activity from it, then drains the
 * main looper so that work posted during setup has finished before the test asserts.
 */
package com.pelrozo.rodoapp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.UserPrefs;

import com.google.firebase.auth.FirebaseAuth;
import com.pelrozo.rodoapp.auth.AuthActivity;
import com.pelrozo.rodoapp.home.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, Invite and User guide as Home's drawer opens them, for seed-user-2 (whom these tests only read). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Positions in the navMenu ListView, passed to performItemClick as both position and id; they
     * must match the order of the drawer's items.
     */
    private static final int INVITE = 2;
    private static final int GUIDE = 3;
    private static final int SETTINGS = 4;

    private Home home;

    @Before
    public void signIn() {
        TestBackend.start();
        // Both properties are set before buildActivity, so they are already in place when Home's
        // setup runs.
        System.setProperty("rodo.firebase.uid", "seed-user-2");
        System.setProperty("rodo.socket.url", "http://127.0.0.1:9/");
        // Home.Refs is reached statically and so outlives one activity; resetting the last
        // location keeps a value from an earlier test out of this one.
        Home.Refs.setLastLocation(null);
        // Granted before Home is built, so its setup runs with location access already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
    }

    @After
    public void signOut() {
        System.clearProperty("rodo.firebase.uid");
    }

    @Test
    public void settingsMailsSupportWithTheUidOpensTheTermsAndLogsOut() throws Exception {
        Activity settings = open(SETTINGS);
        settings.findViewById(R.id.btnEmail).performClick();
        // The email button starts a chooser, so the send intent is unwrapped from its EXTRA_INTENT
        // before its action, recipient and subject are checked.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Need of support from user id : seed-user-2", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        settings.findViewById(R.id.btnTerms).performClick();
        assertEquals("https://company.example/terms.html", shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.btnLogout).performClick();
        // Logout must empty the whole UserPrefs store, sign out of FirebaseAuth, start
        // AuthActivity and finish Settings, all from the single click.
        assertTrue(App.Companion.getPrefs().prefs.getAll().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent auth = shadowOf(settings).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        // The mask compares only the CLEAR_TASK bit, so other flags on the intent may also be set;
        // CLEAR_TASK empties the task, so Back cannot return to the signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, auth.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(settings.isFinishing());
    }

    /** The code that Home stored with the user's data is shown; with none stored, it is fetched. */
    @Test
    public void inviteShowsTheStoredCodeElseTheFetchedOneAndCopyPutsItOnTheClipboard() throws Exception {
        UserPrefs prefs = App.Companion.getPrefs();
        // Home writes the referral code into prefs asynchronously after it loads the user's data,
        // so the test waits for it before opening Invite.
        TestBackend.await(() -> "RODO0002".equals(prefs.prefs.getString(prefs.keyReferralCode, "")));
        assertEquals("RODO0002", text(open(INVITE), R.id.textCode));

        // commit writes synchronously, so the next Invite screen finds no stored code and must
        // fetch one.
        prefs.editor.remove(prefs.keyReferralCode).commit();
        Activity invite = open(INVITE);
        // The fetched code arrives asynchronously, so the test polls the TextView instead of
        // asserting right after open.
        TestBackend.await(() -> text(invite, R.id.textCode).equals("RODO0002"));
        invite.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RODO0002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theUserGuideLoadsTheGuidesPage() throws Exception {
        WebView page = open(GUIDE).findViewById(R.id.webView);
        assertEquals("https://userguide.velo.example/", shadowOf(page).getLastLoadedUrl());
    }

    /** Taps the drawer's entry and launches the screen that Home starts, as Android would. */
    private Activity open(int entry) throws Exception {
        ((ListView) home.findViewById(R.id.navMenu)).performItemClick(null, entry, entry);
        // getNextStartedActivity removes the intent it returns, so each call to open takes exactly
        // the intent its own click produced.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The screen's class is resolved from the intent's component name, so one helper can open
        // whichever screen a drawer entry leads to.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing Home's intent gives the new screen the same extras Home put on it.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // The main looper is paused under Robolectric; idle runs every task already queued on it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
