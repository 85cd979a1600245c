/*
 * Exercises Home under Robolectric the way a user meets it: sign-in gate, drawer, location fixes,
 * the map's zone shapes and cycle markers, place search, voice search and back handling. Each case
 * starts from the @Before state: backend replacement running, a seed uid set as a system property,
 * a socket URL property set and the shared last location cleared. start builds and shows Home with
 * or without location permissions, map gets the GoogleMap by idling until getMapAsync delivers it,
 * and fix feeds a GPS location through the shadow LocationManager. Server answers are waited for
 * with TestBackend.await, and checks read views, started intents, toasts, ShadowLog entries and
 * MapRecord's record of what was drawn.
 */
package com.pelrozo.rodoapp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.common.PrimaryLocationListener;
import app.common.SecondaryLocationListener;
import app.ride.viewmodel.RideViewModel;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapRecord;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.karumi.dexter.DexterActivity;
import com.pelrozo.rodoapp.home.Home;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Home: the sign-in gate, drawer, location, map, search, voice search and back, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Inside the backend replacement's seed zone "MG Road". */
    private static final LatLng IN_ZONE = new LatLng(12.9716, 77.5946);

    @Before
    public void signIn() {
        TestBackend.start();
        System.setProperty("rodo.firebase.uid", "seed-user-1");
        // A local URL, set for every case, so Home's socket connection never leaves this machine.
        System.setProperty("rodo.socket.url", "http://127.0.0.1:9/");
        // Home.Refs keeps the last location statically; clearing it stops one case's fix from
        // centring the next case's map.
        Home.Refs.setLastLocation(null);
    }

    @After
    public void signOut() {
        System.clearProperty("rodo.firebase.uid");
        // The name is set by only one case but cleared after all, so no later case inherits it.
        System.clearProperty("rodo.firebase.name");
    }

    @Test
    public void homeStaysForASignedInUserAndFinishesWithoutOne() {
        // The first start finds seed-user-1 and stays; with the uid cleared the second Home
        // finishes at the sign-in gate.
        assertFalse(start(true).isFinishing());
        // Starting Home copies the signed-in uid into the preferences.
        assertEquals("seed-user-1", App.Companion.getPrefs().getUid());
        System.clearProperty("rodo.firebase.uid");
        assertTrue(start(true).isFinishing());
    }

    /** A token saved by an earlier sign-in keeps Home open when Firebase has signed out. */
    @Test
    public void aSavedTokenWithoutAFirebaseUserShowsHomeWithTheDefaultName() {
        // The saved token alone keeps Home open once the uid property is cleared below.
        App.Companion.getPrefs().saveToken("token-of-an-earlier-sign-in");
        System.clearProperty("rodo.firebase.uid");
        Home home = start(true);
        assertFalse(home.isFinishing());
        // With no Firebase user to give a name, the header falls back to its default.
        assertEquals("Velora User", text(home, R.id.userName));
    }

    @Test
    public void drawerHeaderShowsBrandVersionNameAndThePointsFromTheServer() throws Exception {
        System.setProperty("rodo.firebase.name", "Asha");
        Home home = start(true);
        assertEquals("VeloraTM", text(home, R.id.brand));
        assertEquals("1.4.1", text(home, R.id.version));
        assertEquals("Asha", text(home, R.id.userName));
        assertNotNull(((ImageView) home.findViewById(R.id.profile_image)).getDrawable());
        // Points come from the server after Home opens, so the header is polled until it shows
        // them.
        TestBackend.await(() -> text(home, R.id.userPoints).equals("250 Points"));
        // The same 250 is also kept in the preferences.
        assertEquals(250, App.Companion.getPrefs().getPoints());
    }

    @Test
    public void drawerEntriesAndHeaderOpenTheirScreens() throws Exception {
        Home home = start(true);
        ListView menu = home.findViewById(R.id.navMenu);
        // Package suffixes under com.pelrozo.rodoapp for drawer positions 0 to 4, in that order.
        String[] screens = {"trips.TripsActivity", "wallet.WalletActivity", "invite.InviteActivity",
                "guide.UserGuideActivity", "settings.SettingsActivity"};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(null, i, i);
            // opened consumes the started intent, so each iteration checks only the screen its own
            // tap started.
            opened(home, screens[i]);
        }
        home.findViewById(R.id.profile_image).performClick();
        opened(home, "account.AccountActivity");
        home.findViewById(R.id.userName).performClick();
        opened(home, "account.AccountActivity");
        home.findViewById(R.id.userPoints).performClick();
        // The points tap opens the wallet with action_points set to the string "true", not a
        // boolean extra.
        assertEquals("true", opened(home, "wallet.WalletActivity").getStringExtra("action_points"));
    }

    @Test
    public void aFixCentresTheMapAndShowsTheZoneItsShapesAndTheNearbyCycles() throws Exception {
        Home home = start(true);
        // The map is fetched before the fix so its camera and shapes can be read once the fix
        // lands.
        GoogleMap map = map(home);
        fix(IN_ZONE);
        assertEquals(IN_ZONE.latitude, map.getCameraPosition().target.latitude, 1e-9);
        // A fix centres the camera at zoom 17 exactly.
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
        TestBackend.await(() -> text(home, R.id.textViewZone).equals("You are in MG Road"));
        // The fare from the zone answer is stored as an int preference.
        assertEquals(10, App.Companion.getPrefs().prefs.getInt("fare", 0));
        // The zone's topic subscription is logged under FirebaseMessaging and ends with the zone's
        // id.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.endsWith("zone-mg-road")));
        MapRecord drawn = MapRecord.of(map);
        assertEquals(1, drawn.polygons.size());
        // One zone polygon and three drop-point circles come from the seed zone.
        assertEquals(3, drawn.circles.size());
        Circle cubbon = drawn.circles.get(0);
        // The click goes through the listener MapRecord captured, as a tap on the map would; it
        // toasts the stand's name.
        drawn.onCircleClickListener.onCircleClick(cubbon);
        assertEquals("Cubbon Park stand", ShadowToast.getTextOfLatestToast());
        RideViewModel ride = new ViewModelProvider(home).get(RideViewModel.class);
        TestBackend.await(() -> ride.getCycleCount().getValue() != null);
        // The cycle count is posted asynchronously, so it is awaited before being compared with 8.
        assertEquals(8, (int) ride.getCycleCount().getValue());
        assertFalse(drawn.markers.isEmpty());
    }

    @Test
    public void refusedPermissionShowsTheError() {
        // Without granted permissions Home hands over to DexterActivity to ask for them.
        Home home = start(false);
        Intent dexter = next(home);
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        String[] wanted = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        int denied = PackageManager.PERMISSION_DENIED;
        // Both permissions denied in one answer; Dexter passes the refusal back to Home, which
        // toasts.
        asking.onRequestPermissionsResult(42, wanted, new int[] {denied, denied});
        idle();
        assertEquals("Location permission is required to use Velora!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Where the nearby cycles make 2 markers and a cluster of 6, which each camera move draws again;
     * with real text layout, as the start command draws.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recentreASecondFixAndASearchRunWithAClusterOnTheMap() throws Exception {
        LatLng clustered = new LatLng(12.97, 77.60);
        Home home = start(true);
        GoogleMap map = map(home);
        fix(clustered);
        // Three markers: the two single cycles plus one marker for the cluster of six.
        TestBackend.await(() -> MapRecord.of(map).markers.size() == 3);
        // the fix hides the recentre button, and the layout's passes leave it hidden
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.findViewById(R.id.posFab).getVisibility());
        // The camera is moved away at another zoom so the recentre below has something to undo.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(12.93, 77.62), 12f));
        home.findViewById(R.id.posFab).performClick();
        // Recentre returns to the last fix at zoom 17.
        assertEquals(clustered.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
        fix(clustered);
        ((EditText) home.findViewById(R.id.inputLocation)).setText("Cubbon");
        RecyclerView places = home.findViewById(R.id.placesRecyclerView);
        TestBackend.await(() -> places.getAdapter().getItemCount() > 0);
        // Still three after the second fix and the search: each redraw replaces the markers
        // instead of adding to them.
        assertEquals(3, MapRecord.of(map).markers.size());
    }

    @Test
    public void typingShowsPlacesAndATapNavigatesOrAsksForGoogleMaps() throws Exception {
        Home home = start(true);
        fix(IN_ZONE);
        // the zone's answer shows its label: it comes before the search hides it
        TestBackend.await(() -> text(home, R.id.textViewZone).equals("You are in MG Road"));
        ((EditText) home.findViewById(R.id.inputLocation)).setText("Cubbon");
        RecyclerView places = home.findViewById(R.id.placesRecyclerView);
        TestBackend.await(() -> places.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, places.getVisibility());
        // The places list replaces the zone label while a search is shown.
        assertEquals(View.GONE, home.findViewById(R.id.textViewZone).getVisibility());
        // The list can have items before its rows are bound, so the first holder is awaited.
        TestBackend.await(() -> places.findViewHolderForAdapterPosition(0) != null);
        View row = places.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cubbon Park", ((TextView) row.findViewById(R.id.text_view)).getText().toString());
        row.performClick();
        Intent[] maps = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; the poll runs until Home
        // starts navigation.
        TestBackend.await(() -> (maps[0] = next(home)) != null);
        assertEquals("google.navigation:q=12.9763,77.5929", maps[0].getDataString());
        // Navigation is sent to the maps app's package only.
        assertEquals("com.google.android.apps.maps", maps[0].getPackage());

        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // so Home takes its no-maps path and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.performClick();
        TestBackend.await(() -> "Please install google maps for navigation".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMicStartsSpeechRecognitionAndItsFirstResultFillsTheSearch() {
        Home home = start(true);
        shadowOf(home).clickMenuItem(R.id.menu_mic);
        // The mic starts speech recognition for result, read here from Home's queue.
        Intent speech = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Of the two results only the first fills the search field.
        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Cubbon Park", "Cuban Park"))));
        assertEquals("Cubbon Park", text(home, R.id.inputLocation));
    }

    @Test
    public void backClosesTheDrawerThenClearsTheSearchThenCollapsesTheSheetThenLeaves() {
        Home home = start(true);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        ((EditText) home.findViewById(R.id.inputLocation)).setText("Cubbon");
        BottomSheetBehavior<LinearLayout> sheet = BottomSheetBehavior.from(home.findViewById(R.id.bottomSheet));
        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Two seconds of looper time let the sheet reach its expanded state before back is
        // pressed.
        settle();

        // Each back undoes one layer, in order: drawer, then search, then sheet, and only then
        // does Home finish.
        back(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Cubbon", text(home, R.id.inputLocation));
        back(home);
        assertEquals("", text(home, R.id.inputLocation));
        assertEquals(View.GONE, home.findViewById(R.id.placesRecyclerView).getVisibility());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        back(home);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    /** The provider rule: network on asks a coarse fix, else GPS on asks a fine one, else none. */
    @Test
    public void theFixIsAskedFromTheNetworkElseFromGps() {
        LocationManager locations = locations();
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start(true);
        // With only the network provider on, the first registered listener is the primary one.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().get(0) instanceof PrimaryLocationListener);

        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start(true);
        // anyMatch because the first Home's listener stays registered alongside the second Home's.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().stream().anyMatch(l -> l instanceof SecondaryLocationListener));
    }

    /** Outside every zone the zone error is only logged, and an empty cycle list draws nothing. */
    @Test
    public void outsideEveryZoneNothingIsShownOrDrawn() throws Exception {
        Home home = start(true);
        GoogleMap map = map(home);
        // A point outside the seed zone.
        fix(new LatLng(13.5, 76.5));
        // The zone failure is only logged under Home's tag, nothing is shown.
        TestBackend.await(() -> ShadowLog.getLogsForTag(home.tag).stream().anyMatch(log -> log.msg.startsWith("Zone error")));
        // An empty cycle list is logged as "[]" and draws no markers.
        TestBackend.await(() -> ShadowLog.getLogsForTag(home.tag).stream().anyMatch(log -> log.msg.equals("[]")));
        assertEquals(View.GONE, home.findViewById(R.id.textViewZone).getVisibility());
        assertTrue(MapRecord.of(map).polygons.isEmpty());
        assertTrue(MapRecord.of(map).markers.isEmpty());
        // With no cycles the count is never posted, so it stays null.
        assertNull(new ViewModelProvider(home).get(RideViewModel.class).getCycleCount().getValue());
    }

    private static Home start(boolean granted) {
        if (granted) {
            // Without this grant Home starts the Dexter permission request instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        }
        // visible attaches the window, so views are measured and isShown-based checks hold.
        Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
        idle();
        return home;
    }

    private static GoogleMap map(Home home) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /** A fix from GPS, the provider that Robolectric's device has on. */
    private static void fix(LatLng at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        // simulateLocation notifies the listeners registered for the GPS provider; the idle runs
        // what they post.
        shadowOf(locations()).simulateLocation(location);
        idle();
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The screen Home started last, launched as Android would. */
    private static Intent opened(Home home, String screen) throws Exception {
        Intent intent = next(home);
        assertEquals("com.pelrozo.rodoapp." + screen, intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Each screen is built from the intent and must have a view with id root, proving its
        // layout was set.
        assertNotNull(Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.root));
        return intent;
    }

    private static Intent next(Home home) {
        // Consumes the entry; null when Home started nothing since the last read.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back, then the frames of its animation (Robolectric draws none: the drawer's are run here). */
    private static void back(Home home) {
        home.onBackPressed();
        // Runs two seconds of delayed tasks, then computeScroll advances the drawer's scroller,
        // which drawn frames would otherwise drive.
        settle();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).computeScroll();
        idle();
    }

    private static void settle() {
        // Advances the paused clock by two seconds and runs every task due within it, delayed
        // animation steps included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
