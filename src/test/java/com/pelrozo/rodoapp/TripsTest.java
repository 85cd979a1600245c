/*
 * Drives TripsActivity under Robolectric against the backend that TestBackend starts, signing in
 * through the rodo.firebase.uid system property, and checks the trip history list, the summary
 * reached by tapping a row or by direct navigation, and the rating dialog. Each test opens the
 * activity with open(), waits through TestBackend.await until the adapter holds the expected
 * count, then reads rows with row() and text(). The DeviceGeocoder shadow and the UTC default zone
 * set in signIn make the shown addresses and times fixed, and signOut undoes both so later tests
 * in the same JVM see the old state.
 */
package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.trip.ui.TripAdapter;
import app.trip.ui.TripFragmentDirections;

import com.pelrozo.rodoapp.trips.Trip;
import com.pelrozo.rodoapp.trips.TripFragment;
import com.pelrozo.rodoapp.trips.TripsActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Trips: the history list, a trip's summary and its rating, against the backend replacement's seed trips. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TripsTest.DeviceGeocoder.class)
public class TripsTest {

    /** The device's geocoder: the address of a point is its "lat,lng" to four places. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Returns exactly one address whatever maxResults asks for, so the trip screens always get
         * a line to show.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // Locale.US keeps the decimal separator a dot under any default locale, so 12.96981,
            // 77.61 becomes "12.9698,77.6100", the form the tripSource and tripDest assertions
            // compare.
            address.setAddressLine(0, String.format(Locale.US, "%.4f,%.4f", latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    /**
     * The default zone found before the test, kept so signOut can put it back, because
     * TimeZone.setDefault changes it for the whole JVM.
     */
    private TimeZone zone;

    @Before
    public void signIn() {
        // TestBackend.start only starts a server on its first call in the JVM; later calls return
        // the saved URL.
        TestBackend.start();
        // seed-user-1 owns the three seed trips the first two tests expect; the rating test
        // overrides this.
        System.setProperty("rodo.firebase.uid", "seed-user-1");
        zone = TimeZone.getDefault();
        // The list and summary format times in the default zone, so UTC is what makes "04:05 AM"
        // and "09 Mar 2024" fixed.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void signOut() {
        System.clearProperty("rodo.firebase.uid");
        TimeZone.setDefault(zone);
    }

    @Test
    public void historyShowsTheTripsNewestFirstThenFromRoomWithTheBackendDown() throws Exception {
        RecyclerView list = list(open());
        // Trips arrive through a Retrofit callback on the main looper, so the count is only
        // checked after await has run the looper.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("ride-1003 ride-1002 ride-1001", rideIds(list));
        View first = row(list, 0);
        assertEquals("09 Mar 2024", text(first, R.id.tripDate));
        assertEquals("04:05 AM", text(first, R.id.sourceTime));
        assertEquals("04:23 AM", text(first, R.id.destTime));
        assertEquals("₹28.0", text(first, R.id.tripBill));
        assertEquals("12.9698,77.6100", text(first, R.id.tripSource));
        assertEquals("12.9716,77.5946", text(first, R.id.tripDest));
        // The newest trip has no rating yet, so its bar shows zero stars, while ride-1002 below it
        // shows five.
        assertEquals(0f, ((RatingBar) first.findViewById(R.id.tripRating)).getRating(), 0f);
        assertEquals(5f, ((RatingBar) row(list, 1).findViewById(R.id.tripRating)).getRating(), 0f);
        // Loading the list also writes the trips to Room; the second half of this test reads them
        // from there.
        assertEquals(3, App.Companion.getDatabase().tripDao().getAll().size());

        // With the backend stopped, the next open's request fails and the list has to come from
        // Room.
        TestBackend.stop();
        try {
            RecyclerView again = list(open());
            // The fragment logs an error under "TripsFragment" once the failed request is handled;
            // idle then lets the Room rows bind before they are read.
            TestBackend.await(() -> ShadowLog.getLogsForTag("TripsFragment").stream().anyMatch(log -> log.type == android.util.Log.ERROR));
            idle();
            assertEquals("ride-1003 ride-1002 ride-1001", rideIds(again));
            assertEquals("₹28.0", text(row(again, 0), R.id.tripBill));
        } finally {
            // Restart runs in finally so later tests find the backend up even if an assertion
            // fails, and it reuses the old port, so the URL in the system properties stays valid.
            TestBackend.restart();
        }
    }

    @Test
    public void aRowOpensItsSummaryWithTheTripsDataAndRatingState() throws Exception {
        TripsActivity trips = open();
        RecyclerView list = list(trips);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
        // Row 1 is ride-1002, the seed trip that already carries a five-star rating.
        row(list, 1).performClick();
        View summary = summary(trips).requireView();
        assertEquals("05 Mar 2024", text(summary, R.id.tripDate));
        assertEquals("12:40 PM", text(summary, R.id.sourceTime));
        assertEquals("01:05 PM", text(summary, R.id.destTime));
        assertEquals("₹35.0", text(summary, R.id.tripBill));
        assertEquals("12.9763,77.5929", text(summary, R.id.tripSource));
        assertEquals("12.9698,77.6100", text(summary, R.id.tripDest));
        // A rated trip shows the textRated label and hides the viewRate button that opens the
        // rating dialog.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.textRated).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.viewRate).getVisibility());
        assertEquals(5f, ((RatingBar) summary.findViewById(R.id.ratingBar)).getRating(), 0f);

        // Going back rebuilds the list fragment's views, so the RecyclerView is looked up again
        // rather than reusing the earlier reference.
        trips.onBackPressed();
        idle();
        RecyclerView back = list(trips);
        TestBackend.await(() -> back.getAdapter().getItemCount() == 3);
        row(back, 0).performClick();
        View unrated = summary(trips).requireView();
        assertEquals("09 Mar 2024", text(unrated, R.id.tripDate));
        assertEquals(View.GONE, unrated.findViewById(R.id.textRated).getVisibility());
        assertEquals(View.VISIBLE, unrated.findViewById(R.id.viewRate).getVisibility());
        assertEquals(0f, ((RatingBar) unrated.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void rateAsksForStarsThenSendsShowsAndStoresTheRatingWhichTheBackendKeeps() throws Exception {
        // Overrides the uid set in signIn: seed-user-2 has exactly one trip, unrated, so the test
        // can rate it.
        System.setProperty("rodo.firebase.uid", "seed-user-2");
        TripsActivity trips = open();
        RecyclerView list = list(trips);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        View summary = summary(trips).requireView();
        summary.findViewById(R.id.viewRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Done with no stars only shows a toast and leaves the dialog open for another try.
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals("Please apply a rating", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4.5f);
        ((EditText) dialog.findViewById(R.id.inputMessage)).setText("Nice bike");
        // Sends 4.5 stars with a message; the summary and Room both end up holding 4.
        dialog.findViewById(R.id.btnDone).performClick();
        TestBackend.await(() -> summary.findViewById(R.id.textRated).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, summary.findViewById(R.id.viewRate).getVisibility());
        assertEquals(4f, ((RatingBar) summary.findViewById(R.id.ratingBar)).getRating(), 0f);
        // The Room write happens after the backend answers, so the test waits for the stored
        // rating to appear before reading it.
        TestBackend.await(() -> App.Companion.getDatabase().tripDao().getAll().get(0).getRating() != null);
        Trip stored = App.Companion.getDatabase().tripDao().getAll().get(0);
        assertEquals(4, stored.getRating().getRating());
        assertEquals("Nice bike", stored.getRating().message);

        // Emptying Room before reopening means the list can only come from the backend, which
        // shows the backend kept the rating.
        App.Companion.getDatabase().clearAllTables();
        RecyclerView fromBackend = list(open());
        TestBackend.await(() -> fromBackend.getAdapter().getItemCount() == 1);
        assertEquals(4f, ((RatingBar) row(fromBackend, 0).findViewById(R.id.tripRating)).getRating(), 0f);
    }

    @Test
    public void aRatingTheBackendRefusesShowsItsErrorAndIsNotStored() throws Exception {
        TripsActivity trips = open();
        // A trip whose ride id the backend has no ended ride for, built here instead of loaded
        // from the list.
        Trip unknown = new Trip("ride-unknown", "_p~iF~ps|U", "{\"lat\":12.97,\"lng\":77.59}", 100,
                "{\"lat\":12.98,\"lng\":77.6}", 0L, 60_000L, 5f, "txn-unknown", null);
        // Navigates straight from the list to the summary with this trip, the same action a row
        // click uses.
        NavHostFragment.findNavController(current(trips)).navigate(TripFragmentDirections.Companion.actionToTrip(unknown));
        idle();
        View summary = summary(trips).requireView();
        summary.findViewById(R.id.viewRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3f);
        dialog.findViewById(R.id.btnDone).performClick();
        // The backend's refusal text reaches the user as a toast; await waits for that exact text.
        TestBackend.await(() -> "There is no ended ride ride-unknown".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, summary.findViewById(R.id.textRated).getVisibility());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.viewRate).getVisibility());
        // The trip object handed to navigation still has no rating after the refusal.
        assertNull(unknown.getRating());
    }

    private static TripsActivity open() {
        // setup runs the activity through resume and visible attaches its window, so views get
        // laid out and clicks reach them.
        TripsActivity trips = Robolectric.buildActivity(TripsActivity.class).setup().visible().get();
        // Idling runs the pending fragment transactions, so the nav host has its first fragment
        // once open returns.
        idle();
        return trips;
    }

    private static Fragment current(TripsActivity trips) {
        // The primary navigation fragment of the nav host is the fragment of the current
        // destination; both list and summary helpers go through it.
        NavHostFragment host = (NavHostFragment) trips.getSupportFragmentManager().findFragmentById(R.id.trips_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static TripFragment summary(TripsActivity trips) {
        // A click navigates through the main looper, so idling first makes the summary the primary
        // fragment before the cast, which would fail on the list fragment.
        idle();
        return (TripFragment) current(trips);
    }

    private static RecyclerView list(TripsActivity trips) {
        // Only valid while the list fragment is current; on the summary there is no such view.
        return current(trips).requireView().findViewById(R.id.recyclerView);
    }

    private static String rideIds(RecyclerView list) {
        // Reads the adapter's trips field rather than the views, so it also covers rows not yet
        // laid out.
        List<Trip> shown = ((TripAdapter) list.getAdapter()).trips;
        StringBuilder ids = new StringBuilder();
        for (Trip trip : shown) {
            // Ids are joined by single spaces, giving e.g. "ride-1003 ride-1002 ride-1001".
            ids.append(ids.length() == 0 ? "" : " ").append(trip.getRideId());
        }
        return ids.toString();
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition is null until the RecyclerView has laid out and bound
        // that position, so await keeps running the looper until it is.
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already due on the main looper, such as callbacks and navigation,
        // without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
