/*
 * Robolectric tests that reach the account screens the way a user does, against TestBackend. The
 * signed-in user is chosen through system properties. signIn starts the backend, sets the default
 * uid and grants location before each test, and signOut clears the uid and name. Each test gets
 * its screen from account(): it builds Home, waits for the profile fetch, clicks the drawer photo,
 * then builds AccountActivity from the intent Robolectric recorded. Robolectric records started
 * activities instead of starting them, so every next screen is built by hand from its captured
 * intent. idle drains the main looper so posted UI work finishes before asserting.
 */
package com.pelrozo.rodoapp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.karumi.dexter.DexterActivity;
import com.pelrozo.rodoapp.account.AccountActivity;
import com.pelrozo.rodoapp.home.Home;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The account screens as a user meets them from Home's drawer header: profile, gender, picture, privacy. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test. The uid property decides whose seed data the app loads, and tests
     * may override it before calling account().
     */
    @Before
    public void signIn() {
        TestBackend.start();
        System.setProperty("rodo.firebase.uid", "seed-user-1");
        System.setProperty("rodo.socket.url", "http://127.0.0.1:9/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    /**
     * The name is cleared as well as the uid, because one test sets it. The socket URL is not
     * cleared.
     */
    @After
    public void signOut() {
        System.clearProperty("rodo.firebase.uid");
        System.clearProperty("rodo.firebase.name");
    }

    @Test
    public void theProfileShowsTheUserAndFemaleIsSavedOnTheServer() throws Exception {
        // Overrides signIn's uid before any activity exists, so Home and the account screen load
        // the second seed user.
        System.setProperty("rodo.firebase.uid", "seed-user-2");
        System.setProperty("rodo.firebase.name", "Ravi");
        AccountActivity account = account();
        assertEquals("Ravi", text(account, R.id.textName));
        assertEquals("ravi@example.com", text(account, R.id.textEmail));
        assertEquals("+919800000002", text(account, R.id.textPhone));
        // The seed user starts as male, which is why only the male tick is visible.
        assertEquals(View.VISIBLE, account.findViewById(R.id.genderMaleTick).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.genderFemaleTick).getVisibility());

        account.findViewById(R.id.genderFemale).performClick();
        // Checked straight after the click and before any await, while the request is still in
        // flight.
        assertEquals(View.VISIBLE, account.findViewById(R.id.progressBarGender).getVisibility());
        // Polls until the success toast appears, which marks the server's answer as handled.
        TestBackend.await(() -> "Gender updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, account.findViewById(R.id.progressBarGender).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.genderMaleTick).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.genderFemaleTick).getVisibility());
        // The local session must hold the one-letter code "f" after the save.
        assertEquals("f", App.Companion.getPrefs().getGender());
        // Reads the user straight from the backend over HTTP. This checks that the gender reached
        // the server, not just local state.
        URL user = new URL(System.getProperty("rodo.api.url") + "users/get/seed-user-2");
        try (InputStreamReader in = new InputStreamReader(user.openStream(), StandardCharsets.UTF_8)) {
            assertEquals("f", JsonParser.parseReader(in).getAsJsonObject().get("gender").getAsString());
        }
    }

    @Test
    public void aGrantedPictureIsPickedAndShownARefusedOneShowsThePermissionError() throws Exception {
        AccountActivity account = account();
        ImageView photo = account.findViewById(R.id.profileImage);
        // Kept so the test can prove the picked image replaced this drawable.
        Drawable before = photo.getDrawable();
        // With read access granted, the click opens the picker directly instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        photo.performClick();
        idle();
        // The picker is started for a result, wrapped in a chooser titled "Select Picture" around
        // a GET_CONTENT request for images.
        ShadowActivity.IntentForResult chooser = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("Select Picture", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 8x8 PNG is written to the cache directory, so the screen decodes an actual image
        // from the file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file URI to the same request, as if the user had picked it.
        shadowOf(account).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        assertNotNull(photo.getDrawable());
        assertNotSame(before, photo.getDrawable());

        // With read access denied, the click goes through Dexter, which starts its own activity to
        // ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        photo.performClick();
        idle();
        // The asking activity is built from the captured intent and answered with a denial. This
        // triggers the permission-error toast.
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        asking.onRequestPermissionsResult(42, new String[] {READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Read External Storage permission is required to upload documents!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensSupportWithTheUidAndBackGoesUp() {
        AccountActivity account = account();
        // Privacy navigates inside the nav host. idle lets the fragment transaction run before its
        // views are clicked.
        account.findViewById(R.id.privacy).performClick();
        idle();
        account.findViewById(R.id.contactSupport).performClick();
        // Support opens a chooser around a VIEW intent. The prefilled text must carry the
        // signed-in uid from signIn.
        Intent chooser = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send?phone=910000000000"));
        assertTrue(chat.getData().getQueryParameter("text").contains("UID : seed-user-1"));

        account.findViewById(R.id.deleteAccount).performClick();
        assertEquals("Feature will be added soon!", ShadowToast.getTextOfLatestToast());
        // Reset so the second check cannot pass on the toast left by the first click.
        ShadowToast.reset();
        account.findViewById(R.id.deletePayments).performClick();
        assertEquals("Feature will be added soon!", ShadowToast.getTextOfLatestToast());

        // Back on the privacy screen navigates up. The nav host must land on the profile
        // destination.
        account.findViewById(R.id.back).performClick();
        idle();
        assertEquals(R.id.profileFragment,
                Navigation.findNavController(account, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    /** Home, then its drawer header's photo, as the user opens the account screen. */
    private static AccountActivity account() {
        // Home is made visible so its drawer header is laid out and clickable.
        Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
        idle();
        try {
            // The drawer header's fetch saves the user's profile in the session.
            TestBackend.await(() -> !App.Companion.getPrefs().getEmail().isEmpty());
        } catch (InterruptedException e) {
            // account() declares no checked exceptions, so an interrupt during the wait becomes a
            // test failure.
            throw new AssertionError(e);
        }
        home.findViewById(R.id.profile_image).performClick();
        // The click is recorded rather than performed. The captured intent must target
        // AccountActivity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the account screen gets exactly the extras Home
        // passed.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().visible().get();
        idle();
        return account;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including posted callbacks and navigation.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
