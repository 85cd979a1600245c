/*
 * Drives Home's bottom sheet, the cycle scanner and the ride screen under Robolectric, against
 * TestBackend and its ride server. signIn points the ride socket at the backend, signs in USER and
 * clears any remembered location; after each test the cycle is locked, the ride is ended through
 * the backend and Home is destroyed. A ride is started by giving a GPS location inside the seed
 * zone, waiting for the zone label, and scanning a cycle: scan runs ScannerActivity with a code
 * set as a system property and hands its result back to Home. Events reach the ride screen through
 * device, which posts messages to the ride server, and through move, which uploads a position over
 * RideSocket. Most checks poll with TestBackend.await, because the answers come over the network
 * or the socket.
 */
package com.pelrozo.rodoapp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.common.UserPrefs;
import app.home.ride.SendRatingAction;
import app.home.ride.RideSocket;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrozo.rodoapp.home.Home;
import com.pelrozo.rodoapp.home.RideEndedFragment;
import com.pelrozo.rodoapp.scanner.ScannerActivity;

import java.io.IOException;
import java.time.Duration;

import me.gauravbordoloi.qrscanner.BarcodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ride as a rider meets it in Home's sheet, against the backend replacement and its ride
 * server: the nearby cycles, a cycle scanned or typed, the ride screen fed over the socket, the
 * lock's pause, resume, the warnings, the end and the rating.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTest {

    /** Inside the backend replacement's seed zone "MG Road" (fare Rs. 10 per 15 minutes). */
    private static final LatLng IN_ZONE = new LatLng(12.9716, 77.5946);
    /** 0.001 degree (111 m) north of IN_ZONE. */
    private static final LatLng NORTH = new LatLng(12.9726, 77.5946);
    /** An online cycle of the seed, near IN_ZONE. */
    private static final String CYCLE = "1000001";
    /**
     * This is the uid that the socket's channel, the backend's rides and the help message all
     * carry.
     */
    private static final String USER = "rider-1";

    /**
     * This is kept in a field so that endTheRideAndSignOut can destroy whatever activity the test
     * started; a test clears it once it has destroyed the activity itself.
     */
    private ActivityController<Home> home;

    @Before
    public void signIn() {
        TestBackend.start();
        System.setProperty("rodo.socket.url", TestBackend.socketUrl());
        System.setProperty("rodo.firebase.uid", USER);
        // what sign-in stored: the socket's channel and locations carry this uid (RideSocket keeps
        // the prefs of the JVM's first App)
        App.Companion.getPrefs().setUid(USER);
        RideSocket.userSession.setUid(USER);
        // Clears the last location that a previous test left on Home, so that without a location
        // the "User location cannot be null" case can happen.
        Home.Refs.setLastLocation(null);
    }

    /** A ride that a test leaves is locked and ended, so that its cycle is free for the next. */
    @After
    public void endTheRideAndSignOut() throws IOException {
        // The lock must report paused before an end can be accepted, as the ride test shows, so
        // the cleanup pauses first.
        device("paused");
        TestBackend.post("rides/end", "{\"user_id\":\"" + USER + "\"}");
        if (home != null) {
            home.pause().stop().destroy();
        }
        System.clearProperty("rodo.firebase.uid");
        System.clearProperty("rodo.scanner.code");
    }

    @Test
    public void theSheetShowsTheNearbyCycleCountAndOpensOfflineBooking() throws Exception {
        Home home = startHome();
        assertEquals("Looking for cycles near you…", text(home, R.id.textCycleCount));
        fix(IN_ZONE);
        // The count is filled only after a location arrives and the backend answers; the seed has
        // 8 cycles near IN_ZONE.
        TestBackend.await(() -> text(home, R.id.textCycleCount).equals("8 cycles near you"));
        home.findViewById(R.id.btnOffline).performClick();
        assertEquals("com.pelrozo.rodoapp.offline.OfflineBookingActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedCycleStartsTheRideAndTheRideScreenShowsItsDataAsItComes() throws Exception {
        Home home = startHome();
        fix(IN_ZONE);
        TestBackend.await(() -> text(home, R.id.textViewZone).equals("You are in MG Road"));
        scan(home, CYCLE);
        // The start shows up first as a toast and then as the cycle id on the ride screen, so the
        // test waits for both.
        TestBackend.await(() -> ("Your ride on cycle " + CYCLE + " has started").equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.await(() -> CYCLE.equals(textOrNull(home, R.id.textCycle)));
        // The sheet animates to its new state, so the clock must run before its state is read.
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(home).getState());
        // A fresh ride is inside the first 15-minute block, so the fare shown is a single Rs. 10.
        assertEquals("Fare for 15 min is Rs. 10", text(home, R.id.textFareData));
        assertEquals("Rs. 10", text(home, R.id.textFare));
        assertEquals("0 m", text(home, R.id.textDistance));
        assertEquals("Pause Ride", text(home, R.id.btnPauseResume));

        move(NORTH);
        // The distance changes by 0.001° of latitude, about 111,195 m per degree, so it shows "111
        // m".
        TestBackend.await(() -> text(home, R.id.textDistance).equals("111 m"));
        TestBackend.await(() -> !text(home, R.id.textDuration).equals("00:00"));
    }

    @Test
    public void pausedAtTheLockTheRideResumesThroughTheServer() throws Exception {
        Home home = rideInTheZone();
        home.findViewById(R.id.btnPauseResume).performClick();
        // Tapping Pause only asks the rider to use the lock; the screen changes only when the
        // lock's "paused" event arrives.
        assertEquals("Please push the trigger in the cycle lock to pause ride.", ShadowToast.getTextOfLatestToast());

        device("paused");
        // The lock's "paused" message reaches the screen over the socket, so the button text is
        // polled.
        TestBackend.await(() -> text(home, R.id.btnPauseResume).equals("Resume Ride"));
        assertEquals("Ride Paused", text(home, R.id.handleBareText));

        home.findViewById(R.id.btnPauseResume).performClick();
        // Resume goes through the server, and the labels flip back only after its success answer.
        TestBackend.await(() -> "Ride resumed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Pause Ride", text(home, R.id.btnPauseResume));
        assertEquals("Ride Started", text(home, R.id.handleBareText));
    }

    @Test
    public void eachWarningOfTheRideServerShowsItsNotification() throws Exception {
        Home home = rideInTheZone();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before any warning, since notifications are posted on it.
        assertNotNull(notifications.getNotificationChannel("com.pelrozo.rodoapp"));
        String[][] warnings = {
            {"out-of-bounds", "You are in out of bounds area. Please ride in the given bounds!"},
            {"duration-warning", null},
            {"low-on-wallet", null},
        };
        int shown = 0;
        for (String[] warning : warnings) {
            device(warning[0]);
            // The lambda below needs an effectively final copy of the count taken before this
            // warning.
            int before = shown;
            TestBackend.await(() -> shadowOf(notifications).getAllNotifications().size() > before);
            shown = shadowOf(notifications).getAllNotifications().size();
            // The newest notification is the last one in the list, at index shown − 1.
            Notification latest = shadowOf(notifications).getAllNotifications().get(shown - 1);
            assertEquals("Warning!", latest.extras.getString(Notification.EXTRA_TITLE));
            if (warning[1] != null) {
                assertEquals(warning[1], latest.extras.getString(Notification.EXTRA_TEXT));
            }
        }
        // One notification per warning, 3 in all.
        assertEquals(3, shown);
    }

    @Test
    public void theRideEndsOnlyAtTheLockedCycleAndTheEndedRideIsShownAndRated() throws Exception {
        Home home = rideInTheZone();
        move(NORTH);
        TestBackend.await(() -> text(home, R.id.textDistance).equals("111 m"));

        home.findViewById(R.id.btnEndRide).performClick();
        // The first End is refused because the lock has not reported paused, and the ride screen
        // still shows the cycle.
        TestBackend.await(() -> "Please lock the cycle before ending your ride".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CYCLE, text(home, R.id.textCycle));

        device("paused");
        TestBackend.await(() -> text(home, R.id.btnPauseResume).equals("Resume Ride"));
        home.findViewById(R.id.btnEndRide).performClick();
        TestBackend.await(() -> "Ride ended successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The fare is the wallet's newest debit, which the trip names.
        JsonObject paid = JsonParser.parseString(TestBackend.get("transactions/get-debit/" + USER)).getAsJsonArray().get(0).getAsJsonObject();
        // One 15-minute block costs Rs. 10, and that is the newest debit.
        assertEquals(10f, paid.get("debit").getAsFloat(), 0f);
        // The trip in ride history must point at the same wallet transaction as that debit.
        assertEquals(paid.get("txn_id"), JsonParser.parseString(TestBackend.get("ride-history/by-uid/" + USER)).getAsJsonArray().get(0).getAsJsonObject().get("txn_id"));
        TestBackend.await(() -> textOrNull(home, R.id.textTripId) != null);
        // The trip id is "Trip R" followed by six digits.
        assertTrue(text(home, R.id.textTripId).matches("Trip R\\d{6}"));
        assertEquals("111 m", text(home, R.id.textDistance));
        assertTrue(text(home, R.id.textDuration).matches("\\d\\d:\\d\\d"));
        assertEquals("Rs. 10", text(home, R.id.textFare));

        home.findViewById(R.id.btnDone).performClick();
        // Done without a rating is refused, and the ended ride stays on screen.
        TestBackend.await(() -> "Please rate the ride from 1 to 5 stars".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.rideEndedFragment, Home.getNavController(home).getCurrentDestination().getId());

        ((RatingBar) home.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) home.findViewById(R.id.inputMessage)).setText("Smooth ride");
        home.findViewById(R.id.btnDone).performClick();
        // A rated ride returns to startRideFragment, and the sheet shows the cycle count again.
        TestBackend.await(() -> Home.getNavController(home).getCurrentDestination().getId() == R.id.startRideFragment);
        TestBackend.await(() -> textOrNull(home, R.id.textCycleCount) != null);
    }

    @Test
    public void theRideScreenRefreshesTheWalletOpensWalletAndHelpAndItsHandleTogglesTheSheet() throws Exception {
        Home home = startHome();
        TestBackend.await(() -> text(home, R.id.userPoints).equals("250 Points"));
        UserPrefs stored = App.Companion.getPrefs();
        // Zeroing the stored balance means the label can match the backend's balance only if the
        // ride screen fetched it again.
        stored.editor.putFloat(stored.keyWalletBalance, 0f).commit();
        ride(home);
        // The backend balance is cut to a whole number of rupees before it is compared with the
        // label.
        String balance = "₹" + (int) TestBackend.balance(USER) + " in wallet";
        TestBackend.await(() -> text(home, R.id.walletBalance).equals(balance));

        home.findViewById(R.id.btnAddMoney).performClick();
        Intent wallet = shadowOf(home).getNextStartedActivity();
        assertEquals("com.pelrozo.rodoapp.wallet.WalletActivity", wallet.getComponent().getClassName());
        // The extra is the string "true", not a boolean.
        assertEquals("true", wallet.getStringExtra("action_add_money"));

        home.findViewById(R.id.btnHelp).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String whatsApp = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        assertTrue(whatsApp.startsWith("https://api.whatsapp.com/send?phone="));
        // The message names the current cycle and the uid on separate lines.
        assertTrue(Uri.parse(whatsApp).getQueryParameter("text").contains("Lock ID : " + CYCLE + "\nUID : " + USER));

        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(home).getState());
        // Each tap on the handle flips the sheet between expanded and collapsed; settle lets each
        // animation end before the state is read.
        home.findViewById(R.id.handleView).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet(home).getState());
        home.findViewById(R.id.handleView).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(home).getState());
    }

    /** The scanner takes only a 7-character code, from the camera or typed on its keypad. */
    @Test
    public void theScannerTakesSevenCharactersFromTheCameraOrTheKeypad() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // A 6-character camera code must be ignored, so the scanner stays open.
        System.setProperty("rodo.scanner.code", "100001");
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        idle();
        assertFalse(scanner.isFinishing());

        EditText typed = scanner.findViewById(R.id.textInputCycleNo);
        for (String key : new String[] {"1", "0", "0", "0", "0", "0"}) {
            key(scanner, key).performClick();
        }
        assertEquals("100000", typed.getText().toString());
        // Six digits are not enough, so the scanner keeps waiting.
        assertFalse(scanner.isFinishing());
        key(scanner, "Del").performClick();
        // Del removes the last digit: "100000" becomes "10000".
        assertEquals("10000", typed.getText().toString());
        for (String key : new String[] {"0", "2"}) {
            key(scanner, key).performClick();
        }
        // "10000" + "0" + "2" = "1000002", seven characters, so the scanner finishes with it at
        // once.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("1000002", shadowOf(scanner).getResultIntent().getStringExtra("cycle_id"));
    }

    @Test
    public void withoutTheCameraTheScannerSaysSoAndItsFlashlightTogglesWhereThereIsAFlash() {
        // No CAMERA permission is granted here, so the scanner says so but stays open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        System.setProperty("rodo.scanner.code", CYCLE);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        idle();
        assertEquals("Camera permission denied!", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        ImageView flashlight = scanner.findViewById(R.id.flashlight);
        BarcodeReader reader = (BarcodeReader) scanner.getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
        flashlight.performClick();
        assertTrue(reader.isFlashOn());
        // While the flash is on, the icon offers to turn it off, and the other way round.
        assertEquals(R.drawable.ic_flash_off, shadowOf(flashlight.getDrawable()).getCreatedFromResId());
        flashlight.performClick();
        assertFalse(reader.isFlashOn());
        assertEquals(R.drawable.ic_flash_on, shadowOf(flashlight.getDrawable()).getCreatedFromResId());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        // A device without a flash hides the flashlight button.
        ScannerActivity noFlash = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        assertEquals(View.GONE, noFlash.findViewById(R.id.flashlight).getVisibility());
    }

    /** No fix, a cycle that is out riding: the reason is shown. */
    @Test
    public void aRideThatCannotStartShowsWhy() throws Exception {
        Home home = startHome();
        scan(home, CYCLE);
        // No location has been given yet, so the start is refused with this reason.
        TestBackend.await(() -> "User location cannot be null".equals(ShadowToast.getTextOfLatestToast()));
        fix(IN_ZONE);
        // Cycle 1000009 is refused by the backend as not available, and the sheet stays on
        // startRideFragment.
        scan(home, "1000009");
        TestBackend.await(() -> "Cycle 1000009 is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.startRideFragment, Home.getNavController(home).getCurrentDestination().getId());
    }

    /** A paused ride that has ended meanwhile (at the lock) cannot resume: the server says why. */
    @Test
    public void resumingARideThatNoLongerRunsShowsTheServersMessage() throws Exception {
        Home home = rideInTheZone();
        device("paused");
        TestBackend.await(() -> text(home, R.id.btnPauseResume).equals("Resume Ride"));
        // The ride is ended on the backend behind the app's back, so the screen still offers
        // Resume.
        TestBackend.post("rides/end", "{\"user_id\":\"" + USER + "\"}");
        home.findViewById(R.id.btnPauseResume).performClick();
        TestBackend.await(() -> "You have no ride in progress".equals(ShadowToast.getTextOfLatestToast()));
        // The refused resume leaves the button as it was.
        assertEquals("Resume Ride", text(home, R.id.btnPauseResume));
    }

    /**
     * The ride screen made again (the activity recreated) while the network is slow: End is tapped
     * before its wallet refresh has come, then the rider leaves, and the refresh goes with the screen.
     */
    @Test
    public void theRideScreensWalletRefreshGoesWithItsViewAfterAnEndTap() throws Exception {
        // Sets the home field as well, which the lines below recreate and destroy.
        rideInTheZone();
        Runnable release = TestBackend.hold();
        try {
            Home again = home.recreate().get();
            // its socket is set up (the ID token comes on the main looper), and so goes with it
            idle();
            again.findViewById(R.id.btnEndRide).performClick();
            home.pause().stop().destroy();
            // Cleared so that endTheRideAndSignOut does not destroy this controller a second time.
            home = null;
        } finally {
            // The held wallet refresh is released only after the screen is destroyed, and it must
            // not touch the destroyed views.
            release.run();
        }
    }

    /** A rating error that comes once the rider has left the ended ride is only logged. */
    @Test
    public void aRatingErrorAfterTheEndedRideIsLeftIsOnlyLogged() {
        // The fragment is never attached and has no ride id, so the rating fails at once.
        RideEndedFragment left = new RideEndedFragment();
        new SendRatingAction(new RideEndedFragment.RateClickListener(left)).invoke(4, "Smooth ride");
        // The error goes only to the log under this tag, not to a toast.
        assertTrue(ShadowLog.getLogsForTag("RideEndedFragment").stream().anyMatch(log -> "Ride ID cannot be null".equals(log.msg)));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Home startHome() {
        // Home needs location permission before it can ask for a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // visible() attaches the window, so the sheet and its views are laid out.
        home = Robolectric.buildActivity(Home.class).setup().visible();
        idle();
        return home.get();
    }

    /** Home with a fix in the zone, riding CYCLE, its ride screen shown. */
    private Home rideInTheZone() throws Exception {
        Home home = startHome();
        ride(home);
        return home;
    }

    private static void ride(Home home) throws Exception {
        fix(IN_ZONE);
        TestBackend.await(() -> text(home, R.id.textViewZone).equals("You are in MG Road"));
        // The zone label shows that the backend has taken the location, so the scan is sent only
        // after it.
        scan(home, CYCLE);
        TestBackend.await(() -> CYCLE.equals(textOrNull(home, R.id.textCycle)));
    }

    /** Scan: the sheet starts the scanner, whose camera sees the code; its answer goes back to the sheet. */
    private static void scan(Home home, String code) {
        home.findViewById(R.id.btnScan).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // The sheet asks for a result from ScannerActivity; that intent is reused below so the
        // result goes to the same request.
        assertEquals(ScannerActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The scanner reads this property as the code its camera sees.
        System.setProperty("rodo.scanner.code", code);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, asked.intent).setup().get();
        idle();
        // A 7-character code finishes the scanner during setup.
        assertTrue(scanner.isFinishing());
        shadowOf(home).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    /** What a device (the lock) or the ride server's rules send to the rider. */
    private static void device(String type) throws IOException {
        // The ride server relays this message of the given type to the rider's socket.
        TestBackend.post("ride-server/send", "{\"user_id\":\"" + USER + "\",\"type\":\"" + type + "\"}");
    }

    /** A fix from GPS, the provider that Robolectric's device has on. */
    private static void fix(LatLng at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location is delivered to the listeners registered with LocationManager, and idle
        // runs their callbacks.
        shadowOf(locations).simulateLocation(location);
        idle();
    }

    /**
     * The rider's position as Home sends it to the ride server with a fix (Home asks the device for
     * one fix; a later one reaches the server the same way).
     */
    private static void move(LatLng to) {
        // Uploads directly over the socket, the same path a later position takes.
        RideSocket.INSTANCE.uploadLocation(to);
        idle();
    }

    /**
     * Searches each row of the keypad for the key whose text equals the label, and fails the test
     * if none matches.
     */
    private static TextView key(ScannerActivity scanner, String label) {
        ViewGroup keypad = scanner.findViewById(R.id.keypad);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keypad.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView key = (TextView) row.getChildAt(j);
                if (key.getText().toString().equals(label)) {
                    return key;
                }
            }
        }
        throw new AssertionError("no key " + label);
    }

    private static BottomSheetBehavior<LinearLayout> sheet(Home home) {
        // The behavior is read from the sheet's view on each call, so it reflects its current
        // state.
        return BottomSheetBehavior.from((LinearLayout) home.findViewById(R.id.bottomSheet));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String textOrNull(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null when the view is not on the current screen, which lets awaits wait for a
        // screen to appear.
        return view == null ? null : view.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the sheet's animation run to its end. */
    private static void settle() {
        // Moves the looper's clock forward 2 seconds and runs the tasks that fall due, so the
        // sheet's animation can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
