/*
 * Robolectric tests of the saved-address screen, opened the way a card checkout opens it. They
 * cover listing, picking, form checks, the PIN lookup, and add, edit and delete against
 * TestBackend, Room and the backend's HTTP API. open builds the screen with its heading, row and
 * menu find a listed address and its overflow action, and type and fix feed text or a location fix
 * before draining the main looper. addOnServer and onServer talk to the backend directly over
 * HTTP, to seed server state or check it independently of the app. TestBackend.await polls for
 * asynchronous answers, and TestBackend.hold delays them so out-of-order replies can be tested.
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
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.address.ui.AddressAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrozo.rodoapp.account.address.Address;
import com.pelrozo.rodoapp.account.address.AddressActivity;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Saved addresses as the card checkout opens them (AddressActivity for a result): pick, add, edit,
 * delete, the PIN lookup and the PIN from the location, against the backend replacement. seed-user-1
 * keeps the seed addresses for picking; the tests that change addresses work on seed-user-2's.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * seed-user-1 is the default. Tests that change addresses switch to seed-user-2 before calling
     * open.
     */
    @Before
    public void signIn() {
        TestBackend.start();
        System.setProperty("rodo.firebase.uid", "seed-user-1");
    }

    @After
    public void signOut() {
        // Clears the uid so the next test starts from signIn's default.
        System.clearProperty("rodo.firebase.uid");
    }

    @Test
    public void theServersAddressesAreSavedAndATapReturnsOne() throws Exception {
        AddressActivity screen = open();
        // The "textview" extra from open is shown as the screen's heading.
        assertEquals("Billing address", text(screen, R.id.chooseAddress));
        AddressAdapter list = adapter(screen);
        // The list fills after the server answers, so the test waits for the two seed addresses.
        TestBackend.await(() -> list.getItemCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recyclerView).getVisibility());
        // The server's addresses are also written into Room, both of them.
        assertEquals(2, App.Companion.getDatabase().addressDao().getAll().size());
        View row = row(screen, "12 MG Road");
        // Row text is "name, phone", a line break, then "address, city, state, zip".
        assertEquals("Asha Rao, 9800000001\n12 MG Road, Bengaluru, Karnataka, 560001",
                ((TextView) row.findViewById(R.id.textViewAddress)).getText().toString());

        // A tap returns the address under the "address" extra with RESULT_OK and finishes the
        // screen.
        row.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Address picked = shadowOf(screen).getResultIntent().getParcelableExtra("address");
        assertEquals(1L, picked.getId());
        assertEquals("12 MG Road", picked.getAddress());
    }

    /** With saved addresses the server is not asked; back leaves with no address. */
    @Test
    public void savedAddressesComeFromRoomAndBackReturnsNothing() {
        // Room is seeded before open. The screen then lists only this local row, and the count of
        // 1 shows the server's two were not fetched.
        App.Companion.getDatabase().addressDao().addAddress(new Address(77, "Local Only", "1 Lane", 411001,
                "Maharashtra", "Pune", "India", "9800000009", "local@example.com", "Other"));
        AddressActivity screen = open();
        assertEquals(1, adapter(screen).getItemCount());
        assertTrue(row(screen, "Local Only") != null);

        // Back finishes with RESULT_CANCELED and no result intent.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }

    /** The form's checks in their order, and the PIN lookup that fills "city | state". */
    @Test
    public void theFormAsksForAKnownPinThenForEveryField() throws Exception {
        AddressActivity screen = open();
        screen.findViewById(R.id.btnAddAddress).performClick();
        idle();
        assertEquals("Add Address", text(screen, R.id.toolbarTitle));
        assertEquals("Full name", ((EditText) screen.findViewById(R.id.fullNameBox)).getHint().toString());
        assertEquals("PIN code", ((EditText) screen.findViewById(R.id.pinBox)).getHint().toString());

        // Done on an empty form fails the PIN check first, before any other field is checked.
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals("Please use a valid PIN code", ShadowToast.getTextOfLatestToast());

        // An unknown PIN makes the lookup log "Invalid PIN code" under the EditAddressFragment
        // tag. The label keeps its prompt and the PIN box gets no end icon.
        type(screen, R.id.pinBox, "999999");
        TestBackend.await(() -> ShadowLog.getLogsForTag("EditAddressFragment").stream()
                .anyMatch(log -> "Invalid PIN code".equals(log.msg)));
        assertEquals("Fetch current location", text(screen, R.id.cityState));
        // Index 2 of the relative compound drawables is the end drawable. The PIN box shows an
        // icon there only after a PIN has been found.
        assertNull(((EditText) screen.findViewById(R.id.pinBox)).getCompoundDrawablesRelative()[2]);

        // the answer for a PIN that has been edited since is dropped
        Runnable release = TestBackend.hold();
        // The six-digit PIN starts a held lookup, then the five-digit edit arrives before its
        // answer is released.
        type(screen, R.id.pinBox, "560001");
        type(screen, R.id.pinBox, "56000");
        release.run();
        // Checked straight after release: the stale answer for 560001 must not fill the label.
        assertEquals("Fetch current location", text(screen, R.id.cityState));

        type(screen, R.id.pinBox, "560001");
        TestBackend.await(() -> text(screen, R.id.cityState).equals("Bengaluru | Karnataka"));
        assertTrue(((EditText) screen.findViewById(R.id.pinBox)).getCompoundDrawablesRelative()[2] != null);
        // With a found PIN, Done moves on to the empty-field check.
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals("Please fill all the information", ShadowToast.getTextOfLatestToast());
    }

    /** A new address goes to address/add for the user, with city and state trimmed, and is listed. */
    @Test
    public void anAddedAddressIsSavedOnTheServerAndInRoomAndListedAndCanBeDeleted() throws Exception {
        System.setProperty("rodo.firebase.uid", "seed-user-2");
        // nanoTime makes the name unique. onServer fails on two addresses with the same name, so
        // each run must add a new one.
        String name = "New " + System.nanoTime();
        AddressActivity screen = open();
        // Waits until the server's list is shown before opening the form.
        TestBackend.await(() -> screen.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnAddAddress).performClick();
        idle();
        type(screen, R.id.fullNameBox, name);
        type(screen, R.id.emailBox, "ravi@example.com");
        type(screen, R.id.phoneBox, "9800000002");
        type(screen, R.id.addressBox, "4 FC Road");
        type(screen, R.id.pinBox, "411001");
        TestBackend.await(() -> text(screen, R.id.cityState).equals("Pune | Maharashtra"));
        // The College radio button makes the saved type "College".
        screen.findViewById(R.id.radioBtnCollege).performClick();
        screen.findViewById(R.id.btnDone).performClick();
        // The success toast marks the server's answer. idle then runs the posted list update.
        TestBackend.await(() -> "Address updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        idle();

        assertTrue(row(screen, name) != null);
        Address saved = saved(name);
        // City and state come from "Pune | Maharashtra" split on the bar and trimmed of the spaces
        // around it.
        assertEquals("Pune", saved.getCity());
        assertEquals("Maharashtra", saved.getState());
        assertEquals("College", saved.getType());
        JsonObject onServer = onServer("seed-user-2", name);
        assertEquals("Pune", onServer.get("city").getAsString());
        assertEquals(411001, onServer.get("zip").getAsInt());
        // The server keeps the id that the app gave it, so the address can then be deleted.
        assertEquals(saved.getId(), onServer.get("id").getAsLong());
        // Deleting through the row's overflow proves the server accepts the id the app assigned.
        menu(row(screen, name), "Delete");
        TestBackend.await(() -> "Address deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete toast, the server no longer lists any address with this name.
        assertNull(onServer("seed-user-2", name));
    }

    /** An edit goes to address/update under the address's id: the same address changes, none is added. */
    @Test
    public void anEditedAddressChangesOnTheServerInRoomAndInTheList() throws Exception {
        System.setProperty("rodo.firebase.uid", "seed-user-2");
        String name = "Edit " + System.nanoTime();
        // The address is created directly on the server before open, so the screen loads it like
        // any other.
        long id = addOnServer("seed-user-2", name);
        AddressActivity screen = open();
        TestBackend.await(() -> adapter(screen).getItemCount() > 0);
        // Edit fills the form from the saved address: name, PIN, the saved city and state, and the
        // Home radio.
        menu(row(screen, name), "Edit");
        assertEquals("Edit Address", text(screen, R.id.toolbarTitle));
        assertEquals(name, text(screen, R.id.fullNameBox));
        assertEquals("560034", text(screen, R.id.pinBox));
        assertEquals("Bengaluru | Karnataka", text(screen, R.id.cityState));
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.radioBtnHome)).isChecked());

        // the saved city and state belong to the saved PIN: a changed PIN needs its own lookup
        type(screen, R.id.pinBox, "56003");
        // Five digits fail the PIN check even though the label still shows the old city and state.
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals("Please use a valid PIN code", ShadowToast.getTextOfLatestToast());
        // Restoring the full PIN runs a new lookup, which refills the label.
        type(screen, R.id.pinBox, "560034");
        TestBackend.await(() -> text(screen, R.id.cityState).equals("Bengaluru | Karnataka"));

        type(screen, R.id.addressBox, "99 Changed Street");
        screen.findViewById(R.id.btnDone).performClick();
        TestBackend.await(() -> "Address updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        idle();

        // The row shows the new street with the looked-up city, state and PIN.
        assertTrue(((TextView) row(screen, name).findViewById(R.id.textViewAddress)).getText().toString()
                .contains("99 Changed Street, Bengaluru, Karnataka, 560034"));
        assertEquals("99 Changed Street", saved(name).getAddress());
        assertEquals("Bengaluru", saved(name).getCity());
        JsonObject onServer = onServer("seed-user-2", name);
        // The server keeps the same id with the new street, so the edit updated the address
        // instead of adding another.
        assertEquals(id, onServer.get("id").getAsLong());
        assertEquals("99 Changed Street", onServer.get("address").getAsString());
    }

    @Test
    public void aDeletedAddressLeavesTheServerRoomAndTheList() throws Exception {
        System.setProperty("rodo.firebase.uid", "seed-user-2");
        String name = "Delete " + System.nanoTime();
        long id = addOnServer("seed-user-2", name);
        AddressActivity screen = open();
        AddressAdapter list = adapter(screen);
        TestBackend.await(() -> list.getItemCount() > 0);
        // Count taken after the load, so the later check is exactly one fewer.
        int before = list.getItemCount();
        menu(row(screen, name), "Delete");
        TestBackend.await(() -> "Address deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        idle();

        assertEquals(before - 1, list.getItemCount());
        // Reads the adapter's addresses list directly to check that no entry keeps the deleted id.
        assertFalse(list.addresses.stream().anyMatch(a -> a.getId() == id));
        assertFalse(App.Companion.getDatabase().addressDao().getAll().stream().anyMatch(a -> a.getId() == id));
        assertNull(onServer("seed-user-2", name));
    }

    /**
     * The current location's postal code is looked up as a typed PIN; a place without one is
     * refused. The network gives the fix where it is on, else GPS.
     */
    @Test
    @Config(shadows = AddressTest.PostalGeocoder.class)
    public void thePinComesFromTheLocationsPostalCode() throws Exception {
        // Location is granted so a click on the city label asks for a fix instead of a permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        AddressActivity screen = open();
        screen.findViewById(R.id.btnAddAddress).performClick();
        idle();

        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Network location off: the fix comes from GPS. The stub geocoder returns a place with no
        // postal code, so the screen refuses it.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        PostalGeocoder.postalCode = null;
        screen.findViewById(R.id.cityState).performClick();
        fix(LocationManager.GPS_PROVIDER, 12.9352, 77.6245);
        assertEquals("Unable to fetch Pin from location!", ShadowToast.getTextOfLatestToast());
        // A refused place leaves the PIN box empty.
        assertEquals("", text(screen, R.id.pinBox));

        // with the network's location on and GPS off, a common setting, the network gives the fix
        PostalGeocoder.postalCode = "560034";
        // Postal code is set before the click, because the geocoder reads the static field
        // whenever a fix arrives.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen.findViewById(R.id.cityState).performClick();
        fix(LocationManager.NETWORK_PROVIDER, 12.9352, 77.6245);
        // The postal code is written into the PIN box and then looked up as if typed, which fills
        // the label.
        assertEquals("560034", text(screen, R.id.pinBox));
        TestBackend.await(() -> text(screen, R.id.cityState).equals("Bengaluru | Karnataka"));
    }

    /** The device's geocoder, giving the place at any fix with the postal code that the test sets. */
    @Implements(Geocoder.class)
    public static class PostalGeocoder {
        /**
         * Static, so the test sets it between fixes. null yields a place without a postal code.
         */
        static String postalCode;

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            android.location.Address place = new android.location.Address(Locale.getDefault());
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            place.setPostalCode(postalCode);
            return Collections.singletonList(place);
        }
    }

    /** AddressActivity as the card checkout starts it, with the heading it passes. */
    private static AddressActivity open() {
        // Built with the same heading extra the checkout passes, shown in chooseAddress.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                .putExtra("textview", "Billing address");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, intent).setup().visible().get();
        idle();
        return screen;
    }

    private static AddressAdapter adapter(Activity screen) {
        return (AddressAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** The shown row whose text holds the given text, or null. */
    private static View row(Activity screen, String text) {
        // RecyclerView creates holders only for bound rows. Scrolling to each position and idling
        // makes the holder exist before it is read.
        RecyclerView recycler = screen.findViewById(R.id.recyclerView);
        AddressAdapter list = adapter(screen);
        for (int i = 0; i < list.getItemCount(); i++) {
            recycler.scrollToPosition(i);
            idle();
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            // Matches on contains, so a unique name finds its row whatever the rest of the text
            // is.
            if (((TextView) row.findViewById(R.id.textViewAddress)).getText().toString().contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The row's overflow, then the popup's item with the given title. */
    private static void menu(View row, String title) {
        // The overflow opens a popup. Robolectric records it as the application's latest popup
        // window.
        row.findViewById(R.id.btnOverflow).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list may sit anywhere in its content view, so it is found by a depth-first
        // search.
        ListView items = listIn(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // A null view is enough to fire the list's item click listener with the position
                // and id.
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // A missing title fails the test instead of silently doing nothing.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first and returns the first ListView, or null if there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Address saved(String name) {
        // First Room address with the given name, or null if none matches.
        return App.Companion.getDatabase().addressDao().getAll().stream()
                .filter(a -> a.getName().equals(name)).findFirst().orElse(null);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        idle();
    }

    private static void fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // simulateLocation hands the fix to the listeners registered on LocationManager. idle then
        // lets the screen react.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(location);
        idle();
    }

    /** POST address/add straight to the backend replacement; returns the new address's id. */
    private static long addOnServer(String uid, String name) throws Exception {
        // The fields an address needs on the server, with a PIN whose lookup gives Bengaluru and
        // Karnataka.
        JsonObject body = new JsonObject();
        body.addProperty("user_id", uid);
        body.addProperty("name", name);
        body.addProperty("address", "7 Koramangala Road");
        body.addProperty("zip", 560034);
        body.addProperty("state", "Karnataka");
        body.addProperty("city", "Bengaluru");
        body.addProperty("country", "India");
        body.addProperty("phone", "9800000002");
        body.addProperty("email", "ravi@example.com");
        body.addProperty("type", "Home");
        // The base URL comes from the rodo.api.url property, the same one the app's requests use
        // in these tests.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("rodo.api.url") + "address/add").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8)) {
            // The backend must answer with code "success", or the seeding fails here.
            assertEquals("success", JsonParser.parseReader(in).getAsJsonObject().get("code").getAsString());
        }
        // The answer's body is only checked for success. The new id is read back by name through
        // address/get.
        return onServer(uid, name).get("id").getAsLong();
    }

    /** The user's address with the given name as GET address/get answers it, or null. */
    private static JsonObject onServer(String uid, String name) throws Exception {
        // Lists every address of the user. A second address with the same name fails the test
        // instead of picking one at random.
        URL url = new URL(System.getProperty("rodo.api.url") + "address/get/" + uid);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonArray all = JsonParser.parseReader(in).getAsJsonArray();
            JsonObject found = null;
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                    assertNull("one address named " + name, found);
                    found = e.getAsJsonObject();
                }
            }
            return found;
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
