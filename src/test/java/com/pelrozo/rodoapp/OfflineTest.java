/*
 * Drives OfflineBookingActivity under Robolectric against TestBackend, launched either from Home's
 * offline button (fromHome) or on its own (open), with the signed-in uid in rodo.firebase.uid.
 * Backend state is set and read directly with TestBackend calls (book, details, balance). Screen
 * state is read from view text, toasts and the navigation controller's current destination. Server
 * answers arrive asynchronously, so tests idle the main looper after clicks and wait with
 * TestBackend.await on a condition. Payment results are handed back by hand, since Robolectric
 * only records activities started for a result. The after-hook returns RIDER's cycle, so each test
 * finds FREE_CYCLE free.
 */
package com.pelrozo.rodoapp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrozo.rodoapp.home.Home;
import com.pelrozo.rodoapp.offline.OfflineBookingActivity;
import com.pelrozo.rodoapp.payment.PaymentActivity;
import com.razorpay.TestCheckout;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Offline booking as a rider meets it from Home's sheet, against the backend replacement: the
 * booking with its OTP and time left, Book Now with the fare and the payment, extend, return and
 * back. The offline cycles are 2000001 (held by offline-rider-2, whose booking has ended) and
 * 2000002; offline-rider-1 (Rs 5000) books, and returns what it holds after each test;
 * offline-rider-3 has an empty wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    private static final String RIDER = "offline-rider-1";
    private static final String LAPSED = "offline-rider-2";
    private static final String EMPTY_WALLET = "offline-rider-3";
    /**
     * The cycle that book() reserves and that a successful Book Now shows.
     */
    private static final int FREE_CYCLE = 2000002;

    /**
     * Set only by fromHome. It is kept so the next fromHome and the after-hook can destroy the
     * previous Home.
     */
    private ActivityController<Home> home;

    @Before
    public void start() {
        TestBackend.start();
        // Paired with restore in the after-hook. TestCheckout.paid in a test sets the gateway
        // outcome for that test only.
        TestCheckout.record();
    }

    @After
    public void returnTheCycleAndSignOut() throws IOException {
        // Posted after every test, even one that booked nothing or failed midway, so no booking by
        // RIDER carries into the next test.
        TestBackend.post("offline/return", "{\"user_id\":\"" + RIDER + "\"}");
        if (home != null) {
            home.pause().stop().destroy();
        }
        System.clearProperty("rodo.firebase.uid");
        TestCheckout.restore();
    }

    @Test
    public void myBookingShowsNoneOrTheCycleOtpAndTimeLeftOrTheRenewText() throws Exception {
        OfflineBookingActivity none = fromHome(RIDER);
        assertEquals("Offline Booking", text(none, R.id.toolbarTitle));
        // The "no booking" toast is the only sign that the empty answer has arrived, so the
        // visibility checks must wait for it.
        awaitNoBooking();
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.dataView).getVisibility());

        book(RIDER, "day", 2);
        OfflineBookingActivity booked = fromHome(RIDER);
        TestBackend.await(() -> booked.findViewById(R.id.dataView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, booked.findViewById(R.id.emptyView).getVisibility());
        assertEquals("Cycle Number : " + FREE_CYCLE, text(booked, R.id.textViewCycleNo));
        // The OTP is issued by the backend per booking, so the expected value is read back from
        // it.
        assertEquals("OTP : " + details(RIDER).get("otp").getAsInt(), text(booked, R.id.textViewOTP));
        // A 2-day booking viewed a moment later has just under 2 days left, and its largest whole
        // unit is 1 day.
        assertEquals("1", text(booked, R.id.textViewTimeLeft));
        assertEquals("day left", text(booked, R.id.textViewLeft));

        // LAPSED's booking is seeded on the backend with a fixed OTP and an end already passed.
        OfflineBookingActivity lapsed = fromHome(LAPSED);
        TestBackend.await(() -> lapsed.findViewById(R.id.dataView).getVisibility() == View.VISIBLE);
        assertEquals("Cycle Number : 2000001", text(lapsed, R.id.textViewCycleNo));
        assertEquals("OTP : 4821", text(lapsed, R.id.textViewOTP));
        assertEquals(View.GONE, lapsed.findViewById(R.id.textViewTimeLeft).getVisibility());
        assertEquals("No time left. Please renew or return the cycle", text(lapsed, R.id.textViewLeft));
        assertEquals(Color.RED, ((TextView) lapsed.findViewById(R.id.textViewLeft)).getCurrentTextColor());
    }

    @Test
    public void bookNowShowsTheFarePaysItFromTheWalletAndShowsTheBooking() throws Exception {
        OfflineBookingActivity offline = fromHome(RIDER);
        awaitNoBooking();
        float balance = TestBackend.balance(RIDER);
        bookNow(offline);
        assertEquals("Book Now", text(offline, R.id.toolbarTitle));
        assertEquals("Cycle Number : " + FREE_CYCLE, text(offline, R.id.textViewCycleNo));
        // Rs. 10 is the fare shown before any plan or duration is chosen.
        TestBackend.await(() -> text(offline, R.id.textViewFare).equals("Fare : Rs. 10"));

        choose(offline, R.id.radioYearly, "1");
        // Yearly at 1 costs Rs. 9000, more than RIDER's wallet holds, which is what triggers the
        // low-balance path below.
        TestBackend.await(() -> text(offline, R.id.textViewFare).equals("Fare : Rs. 9000"));
        PaymentActivity low = pay(offline, 9000);
        low.findViewById(R.id.btn_rodo).performClick();
        assertEquals("Low wallet balance! Please choose other modes of payment", ShadowToast.getTextOfLatestToast());
        // Refused by the wallet, the payment screen stays open so another mode can be chosen.
        assertFalse(low.isFinishing());

        choose(offline, R.id.radioDaily, "2");
        // Daily at 2 gives Rs. 120, that is Rs. 60 a day, which the extend test also uses.
        TestBackend.await(() -> text(offline, R.id.textViewFare).equals("Fare : Rs. 120"));
        PaymentActivity payment = pay(offline, 120);
        payment.findViewById(R.id.btn_rodo).performClick();
        assertTrue(payment.isFinishing());
        handBack(offline, payment);
        // textOrNull is used because the view can be absent while the navigation swaps fragments.
        // All three conditions must hold before the booked screen is read.
        TestBackend.await(() -> ("Cycle Number : " + FREE_CYCLE).equals(textOrNull(offline, R.id.textViewCycleNo))
                && destination(offline) == R.id.offlineBookedFragment
                && offline.findViewById(R.id.dataView).getVisibility() == View.VISIBLE);
        assertEquals("Offline Booking", text(offline, R.id.toolbarTitle));
        assertEquals("day left", text(offline, R.id.textViewLeft));
        // The wallet drops by exactly the fare: balance minus 120.
        assertEquals(balance - 120, TestBackend.balance(RIDER), 0.001);
    }

    @Test
    public void extendPaidThroughTheGatewayMakesTheBookingEndLater() throws Exception {
        book(RIDER, "hour", 2);
        float balance = TestBackend.balance(RIDER);
        OfflineBookingActivity offline = fromHome(RIDER);
        // The existing booking must be on screen before Extend can be pressed.
        TestBackend.await(() -> text(offline, R.id.textViewLeft).equals("hour left"));
        offline.findViewById(R.id.btnExtend).performClick();
        idle();
        // Extend reuses the Book Now screen for the cycle already held.
        assertEquals(R.id.bookNowFragment, destination(offline));
        assertEquals("Cycle Number : " + FREE_CYCLE, text(offline, R.id.textViewCycleNo));
        choose(offline, R.id.radioDaily, "1");
        TestBackend.await(() -> text(offline, R.id.textViewFare).equals("Fare : Rs. 60"));

        // Sets the gateway's answer before the payment starts, so the gateway button below
        // completes with this payment id.
        TestCheckout.paid("pay_offline_extend");
        PaymentActivity payment = pay(offline, 60);
        // This logo takes the gateway path, not the wallet button used in the Book Now test.
        payment.findViewById(R.id.logo_payzapp_money).performClick();
        idle();
        TestBackend.await(payment::isFinishing);
        handBack(offline, payment);
        TestBackend.await(() -> "day left".equals(textOrNull(offline, R.id.textViewLeft)));
        assertEquals("Your booking is extended", ShadowToast.getTextOfLatestToast());
        // Two hours plus one extended day is about 26 hours, so the time left shows 1 in its
        // largest whole unit, days.
        assertEquals("1", text(offline, R.id.textViewTimeLeft));
        // the paid Rs 60 went to the wallet, and the fare came out of it
        assertEquals(balance, TestBackend.balance(RIDER), 0.001);
    }

    @Test
    public void returnShowsTheReturnOtpAndEndsTheBooking() throws Exception {
        book(RIDER, "hour", 1);
        OfflineBookingActivity offline = fromHome(RIDER);
        TestBackend.await(() -> offline.findViewById(R.id.dataView).getVisibility() == View.VISIBLE);
        offline.findViewById(R.id.btnReturn).performClick();
        // The toast carries a four-digit return OTP. The backend then reports no ride for RIDER.
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Return OTP : \\d{4}"));
        assertEquals("no-ride", details(RIDER).get("code").getAsString());
    }

    @Test
    public void backGoesFromBookNowToTheBookingAndFromTheBookingOutOfTheActivity() throws Exception {
        OfflineBookingActivity offline = fromHome(RIDER);
        awaitNoBooking();
        bookNow(offline);
        // The toolbar back on Book Now returns to the booking and does not close the activity.
        offline.findViewById(R.id.back).performClick();
        idle();
        assertEquals(R.id.offlineBookedFragment, destination(offline));
        assertEquals("Offline Booking", text(offline, R.id.toolbarTitle));
        assertFalse(offline.isFinishing());

        bookNow(offline);
        // The system back does the same as the toolbar back on Book Now.
        offline.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.offlineBookedFragment, destination(offline));

        offline.findViewById(R.id.back).performClick();
        // On the booking screen, the toolbar back closes the activity.
        assertTrue(offline.isFinishing());
    }

    /** The answer that comes once the rider has left the booking screen is dropped. */
    @Test
    public void theBookingThatComesAfterTheScreenIsLeftIsDropped() throws Exception {
        signIn(RIDER);
        // Holding the backend keeps the booking answer back until the activity has been destroyed.
        Runnable release = TestBackend.hold();
        try {
            Robolectric.buildActivity(OfflineBookingActivity.class).setup().pause().stop().destroy();
        } finally {
            release.run();
        }
        // signIn reset the toasts, so null means no toast at all appeared, not even the "no
        // booking" one.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Each plan type is priced in the unit that the server names it by (hour, day, week, month, year). */
    @Test
    public void eachPlanTypeIsPricedInItsUnitAndNoWholeDurationHasNoFare() throws Exception {
        OfflineBookingActivity offline = open(RIDER);
        awaitNoBooking();
        bookNow(offline);
        int[] radios = {R.id.radioHourly, R.id.radioDaily, R.id.radioWeekly, R.id.radioMonthly, R.id.radioYearly};
        // Each fare is three units: Rs. 10 an hour, 60 a day, 300 a week, 1000 a month, 9000 a
        // year.
        String[] fares = {"Fare : Rs. 30", "Fare : Rs. 180", "Fare : Rs. 900", "Fare : Rs. 3000", "Fare : Rs. 27000"};
        for (int i = 0; i < radios.length; i++) {
            choose(offline, radios[i], "3");
            String fare = fares[i];
            TestBackend.await(() -> text(offline, R.id.textViewFare).equals(fare));
            assertTrue(offline.findViewById(R.id.btnPay).isEnabled());
        }
        // An empty duration and a zero duration both clear the fare and disable Pay.
        for (String duration : new String[] {"", "0"}) {
            ((EditText) offline.findViewById(R.id.inputDuration)).setText(duration);
            idle();
            assertEquals("", text(offline, R.id.textViewFare));
            assertFalse(offline.findViewById(R.id.btnPay).isEnabled());
        }
    }

    /** The time left shows its largest whole unit (months of 30 days). */
    @Test
    public void theTimeLeftShowsItsLargestWholeUnit() throws Exception {
        // Each case is plan, count, shown number and unit. For example, 1 hour viewed a moment
        // later has under 60 minutes left, so it shows 59 minutes; 1 week shows 6 days.
        String[][] cases = {{"hour", "1", "59", "minute left"}, {"hour", "2", "1", "hour left"},
                {"week", "1", "6", "day left"}, {"month", "2", "1", "month left"}};
        for (String[] c : cases) {
            book(RIDER, c[0], Integer.parseInt(c[1]));
            OfflineBookingActivity offline = open(RIDER);
            TestBackend.await(() -> offline.findViewById(R.id.dataView).getVisibility() == View.VISIBLE);
            // The plan and count form the assertion message, so a failure names its case.
            assertEquals(c[0] + " x " + c[1], c[2] + " " + c[3],
                    text(offline, R.id.textViewTimeLeft) + " " + text(offline, R.id.textViewLeft));
            // Returned inside the loop so that the next case can book the same cycle again.
            TestBackend.post("offline/return", "{\"user_id\":\"" + RIDER + "\"}");
        }
    }

    /**
     * Signed out, the booking is not asked for. With no cycle free, availability's "unavailable"
     * still opens Book Now (for cycle 0, as the app passes it on); the server then refuses that
     * booking with its reason, and an unpaid payment books nothing.
     */
    @Test
    public void signedOutNoCycleFreeAndRefusedOrUnpaidBookingsShowWhy() throws Exception {
        // Opened with no uid, so the booking is never requested and only the sign-in toast
        // appears.
        open("");
        idle();
        assertEquals("User not logged in", ShadowToast.getTextOfLatestToast());

        // RIDER takes the only free cycle, so EMPTY_WALLET is left with none available.
        book(RIDER, "hour", 1);
        OfflineBookingActivity offline = open(EMPTY_WALLET);
        awaitNoBooking();
        bookNow(offline);
        assertEquals("Cycle Number : 0", text(offline, R.id.textViewCycleNo));
        TestBackend.await(() -> text(offline, R.id.textViewFare).equals("Fare : Rs. 10"));

        offline.findViewById(R.id.btnPay).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(offline).getNextStartedActivityForResult();
        // The test answers the payment itself, without a PaymentActivity. An "error" status books
        // nothing.
        shadowOf(offline).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("status", "error"));
        idle();
        assertEquals("Payment was not completed", ShadowToast.getTextOfLatestToast());

        offline.findViewById(R.id.btnPay).performClick();
        asked = shadowOf(offline).getNextStartedActivityForResult();
        shadowOf(offline).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("status", "success").putExtra("payment_id", "pay_offline_refused"));
        // A successful payment for cycle 0 is still refused by the server, and its reason is shown
        // as a toast.
        TestBackend.await(() -> "There is no offline cycle 0".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the app stays on Book Now.
        assertEquals(R.id.bookNowFragment, destination(offline));
        assertEquals("no-ride", details(EMPTY_WALLET).get("code").getAsString());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Home, signed in as uid, then the sheet's offline booking, started as Android would. */
    private OfflineBookingActivity fromHome(String uid) {
        signIn(uid);
        if (home != null) {
            home.pause().stop().destroy();
        }
        // Location is granted before Home is built, so Home starts with both permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        home = Robolectric.buildActivity(Home.class).setup().visible();
        idle();
        home.get().findViewById(R.id.btnOffline).performClick();
        // Robolectric records the started intent but does not launch it, so launch builds the
        // activity from that very intent.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(OfflineBookingActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** Offline booking started on its own, signed in as uid ("" for nobody). */
    private static OfflineBookingActivity open(String uid) {
        signIn(uid);
        return launch(new Intent(RuntimeEnvironment.getApplication(), OfflineBookingActivity.class));
    }

    private static void signIn(String uid) {
        System.setProperty("rodo.firebase.uid", uid);
        // Resetting the toasts keeps a toast from an earlier step from satisfying a later
        // toast-based wait such as awaitNoBooking.
        ShadowToast.reset();
    }

    private static OfflineBookingActivity launch(Intent intent) {
        OfflineBookingActivity offline = Robolectric.buildActivity(OfflineBookingActivity.class, intent).setup().get();
        // setup() runs create, start and resume. idle then runs the main-thread work they posted.
        idle();
        return offline;
    }

    private static void awaitNoBooking() throws InterruptedException {
        TestBackend.await(() -> "You don't have any offline booking yet!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Book Now on the booking screen: availability, then Book Now with its fare asked. */
    private static void bookNow(OfflineBookingActivity offline) throws InterruptedException {
        offline.findViewById(R.id.btnBookNow).performClick();
        TestBackend.await(() -> destination(offline) == R.id.bookNowFragment);
    }

    private static void choose(OfflineBookingActivity offline, int radio, String duration) {
        offline.findViewById(radio).performClick();
        ((EditText) offline.findViewById(R.id.inputDuration)).setText(duration);
        // Idling after the duration is set lets the fare be recalculated before a test waits on
        // it.
        idle();
    }

    /** Pay: the PaymentActivity that Book Now starts for the fare, the Rodo wallet offered. */
    private static PaymentActivity pay(OfflineBookingActivity offline, int amount) throws InterruptedException {
        // The payment screen is started with prefs filled in, so its intent has the contact
        // details it reads.
        App.Companion.getPrefs().setEmail("tara@example.com");
        App.Companion.getPrefs().setPhone("+919800000061");
        offline.findViewById(R.id.btnPay).performClick();
        // The intent is taken from the recorded start-for-result, and the screen is built from it,
        // because Robolectric does not start it.
        Intent intent = shadowOf(offline).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(amount, intent.getIntExtra("amount", 0));
        assertTrue(intent.getBooleanExtra("rodo_wallet", false));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The wallet balance is loaded from the backend. "Rs " appears only once it has arrived.
        TestBackend.await(() -> text(payment, R.id.rodo_balance).startsWith("Rs "));
        return payment;
    }

    /** Android hands the finished PaymentActivity's result to Book Now, which started it. */
    private static void handBack(OfflineBookingActivity offline, PaymentActivity payment) {
        // Replays the finished payment's result code and data into the booking activity as its
        // activity result.
        shadowOf(offline).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle();
    }

    /** A booking of the free cycle paid from the wallet, as Book Now sends it. */
    private static void book(String uid, String type, int duration) throws IOException {
        // The same body Book Now sends, posted straight to the backend. The key is "uid" here but
        // "user_id" for the return.
        String answer = TestBackend.post("offline/ride-payment", "{\"cycle_number\":" + FREE_CYCLE + ",\"duration\":" + duration
                + ",\"type\":\"" + type + "\",\"uid\":\"" + uid + "\"}");
        assertEquals("success", JsonParser.parseString(answer).getAsJsonObject().get("code").getAsString());
    }

    private static JsonObject details(String uid) throws IOException {
        return JsonParser.parseString(TestBackend.get("offline/ride-details/" + uid)).getAsJsonObject();
    }

    private static int destination(OfflineBookingActivity offline) {
        // The id of the navigation host's current destination is how tests tell Book Now from the
        // booking screen.
        return Navigation.findNavController(offline, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String textOrNull(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void idle() {
        // Runs only main-looper work already queued. Answers from the backend that arrive later
        // need TestBackend.await.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
