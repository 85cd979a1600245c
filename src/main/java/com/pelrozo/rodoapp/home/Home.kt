/*
 * Runs the main map screen. It first checks the session, then sets up the drawer, bottom sheet and
 * place search, connects the ride socket, and asks for location permission before loading the map
 * and taking a single location fix. The map and the fix can arrive in either order, and
 * refreshMapState acts once both exist. It uploads the position, centres the camera, and fetches
 * the current zone (border, drop points, fare, topic) and the nearby cycles into a cluster
 * manager. The last fix sits in the companion object, so every instance of the activity shares it.
 * Ride events from the socket are posted to runnables on the UI thread.
 */
package com.pelrozo.rodoapp.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.location.Criteria
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognizerIntent
import android.text.Html
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ClusterMarkerRenderer
import app.auth.login.FirebaseAuthManager
import app.home.ride.BottomSheetStateObserver
import app.home.ride.DrawerItemClickListener
import app.home.ride.HomeErrorLogFunction
import app.home.ride.HomeUserDataFunction
import app.home.ride.LongDurationWarningRunnable
import app.home.ride.LowBalanceWarningRunnable
import app.home.ride.MarkerItem
import app.home.ride.MarkerItemClickListener
import app.home.ride.OutOfBoundsWarningRunnable
import app.home.ride.PlaceSelectListener
import app.home.ride.RideSocket
import app.home.ride.SearchTextWatcher
import app.home.ride.ShowRideStartedRunnable
import app.home.ride.RidePausedRunnable
import app.home.ride.SheetToggleViewModel
import app.ride.viewmodel.RideViewModel
import app.location.LocationUtils
import app.location.MapHelpers
import app.location.PlacesAutocompleteAdapter
import app.account.api.AccountRepository
import app.ride.api.RideService
import app.notification.NotificationHelper
import app.common.PrimaryLocationListener
import app.common.SecondaryLocationListener
import app.common.ShareHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.maps.android.PolyUtil
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.ClusterRenderer
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.pelrozo.rodoapp.App
import com.pelrozo.rodoapp.R
import com.pelrozo.rodoapp.util.MyLatLng
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_home.*
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import java.util.Locale

/**
 * Home screen. It wires the drawer, place search, ride socket and map. The map arrives through
 * onMapReady, and the location arrives through requestLocation; refreshMapState draws only once
 * both are present.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
class Home : AppCompatActivity(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, ClusterManager.OnClusterItemInfoWindowClickListener<MarkerItem> {

    /**
     * Assigned only inside the nearby-cycles callback when the list is non-empty. Reading it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var clusterManager: ClusterManager<MarkerItem>
    /**
     * The simple class name, used as the log tag throughout.
     */
    private val TAG = Home::class.java.simpleName
    /**
     * Exposes the same tag as a public JVM field, so Java callers can read it without a getter.
     */
    @JvmField val tag = TAG
    /**
     * Stays null until onMapReady stores the map. refreshMapState and the position button both
     * check it before use.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The same value is passed to startActivityForResult and matched in onActivityResult, which is
     * how a speech result is told apart from other results.
     */
    private val speechRequestCode: Int = 101
    /**
     * Read when the activity is constructed, so App.Companion.prefs must already be set by then.
     */
    private val session = App.Companion.prefs

    // Pending zone request
    private var zoneRequest: Call<*>? = null
    // Pending nearby cycles request
    private var cyclesRequest: Call<*>? = null

    companion object Refs {
        /**
         * Written only by the location callback in requestLocation. Because it lives in the
         * companion, a fix taken by one Home instance is still present when another instance reads
         * it.
         */
        var lastLocation: LatLng? = null

        /**
         * getNavController and getRideData read lateinit fields that are set in onCreate. Calling
         * them earlier, or after onCreate returned early through finish(), throws.
         */
        @JvmStatic fun getSession(home: Home) = home.session
        @JvmStatic fun getNavController(home: Home) = home.navController
        @JvmStatic fun getRideData(home: Home) = home.rideData
    }

    /** The views that the Java helpers look up by id. */
    fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    /**
     * Assigned only after the session check in onCreate passes.
     */
    private lateinit var navController: NavController
    private lateinit var rideData: RideViewModel

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The first recognised phrase goes into the search box. Once initPlaces has attached
        // SearchTextWatcher, spoken text drives the place search the same way typed text does.
        super.onActivityResult(requestCode, resultCode, data)
        // Returned by Google Speech Voice Command
        if (requestCode == speechRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (result.isNotEmpty()) {
                    // EXTRA_RESULTS lists the recognizer's candidate phrases, and entry 0 is its
                    // top match.
                    val spokenText = result!![0]
                    if (spokenText.isNotEmpty()) {
                        inputLocation.setText(spokenText)
                    }
                }
            }
        }
    }

    /**
     * Each press undoes one layer, in a fixed order: open drawer, then search text, then an
     * expanded sheet, and only then the default back action. For example, with the drawer open and
     * text typed, the first press only closes the drawer.
     */
    override fun onBackPressed() {
        val behavior = BottomSheetBehavior.from(bottomSheet)
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else if (inputLocation.text.isNotEmpty()) {
            // Hides the suggestion list and brings back the zone label that the list covered while
            // searching.
            placesRecyclerView.visibility = View.GONE
            textViewZone.visibility = View.VISIBLE
            inputLocation.setText(null)
            ShareHelper.hideKeyboard(this)
        } else if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars. The bottom margin set
        // below keeps the drawer clear of the navigation bar.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            val param = drawer_layout.layoutParams as ViewGroup.MarginLayoutParams
            // For example, a navigation bar 126 px tall gives the drawer layout a 126 px bottom
            // margin.
            param.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            drawer_layout.layoutParams = param
        }
        // With no saved token, a signed-in Firebase user supplies the uid and setup continues.
        // With neither, the activity finishes and returns before any views or lateinit fields are
        // set.
        if (session.token.isEmpty()) {
            val auth = FirebaseAuth.getInstance()
            val currentUser: FirebaseUser? = auth.currentUser
            if (currentUser != null) {
                session.uid = currentUser.uid
            } else {
                finish()
                return
            }
        }
        setSupportActionBar(toolbar)
        // An empty title leaves the toolbar free for the drawer toggle and menu.
        title = ""
        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        // Registering the toggle as a drawer listener lets its icon follow the drawer as it opens
        // and closes.
        drawer_layout.addDrawerListener(toggle)
        // Sync the toggle indicator with the current drawer state
        toggle.syncState()
        // A second listener hides the soft keyboard whenever the drawer fully opens or closes, so
        // a keyboard opened for search does not stay over the drawer.
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
                Log.e(TAG,"onDrawerClosed")
                ShareHelper.hideKeyboard(this@Home)
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerOpened(drawerView: View) {
                Log.e(TAG,"onDrawerOpened")
                ShareHelper.hideKeyboard(this@Home)
            }
        })
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Scoped to this activity, so anything that asks ViewModelProvider with the same activity,
        // or calls getRideData, gets this same instance.
        rideData = ViewModelProvider(this).get(RideViewModel::class.java)
        // The ride socket connects only after an ID token is obtained. On failure, the error
        // message is shown as a toast and no socket is opened.
        FirebaseAuthManager.INSTANCE.getIdToken({
            connectRideSocket()
        }, {
            Toasty.error(this, it, Toast.LENGTH_SHORT, true).show()
        })
        val auth = FirebaseAuth.getInstance()
        // Null when a saved token outlives the Firebase sign-in: the drawer then shows the defaults.
        val current = auth.currentUser
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            brand.text = Html.fromHtml("<b>Velora<sup><small>TM</small></sup></b>", Html.FROM_HTML_MODE_COMPACT)
        } else {
            brand.text = Html.fromHtml("<b>Velora<sup><small>TM</small></sup></b>")
        }
        version.text = "1.4.1"
        userPoints.text = "${session.points} Points"
        userName.text = if (current?.displayName.isNullOrEmpty()) "Velora User" else current?.displayName
        Glide.with(profile_image).load(current?.photoUrl).apply(
                RequestOptions().placeholder(R.drawable.logo).error(R.drawable.logo)
        ).into(profile_image)
        // The profile result is handed to HomeUserDataFunction and any error to
        // HomeErrorLogFunction. Both receive this activity.
        AccountRepository.instance.fetchProfile(false, HomeUserDataFunction(this), HomeErrorLogFunction(this))

        // Menu labels come from the nav_menu string array. DrawerItemClickListener receives the
        // clicked position.
        val arrayAdapter = ArrayAdapter<String>(this,
                R.layout.layout_nav_menu_item,
                R.id.text_view,
                resources.getStringArray(R.array.nav_menu))
        navMenu.adapter = arrayAdapter
        navMenu.onItemClickListener = DrawerItemClickListener(this)
        // The indices 0, 1 and 2 give the profile image, the name and the points label distinct
        // codes within DrawerClickListener.
        profile_image.setOnClickListener(DrawerClickListener(0, this))
        userName.setOnClickListener(DrawerClickListener(1, this))
        userPoints.setOnClickListener(DrawerClickListener(2, this))
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // The peek height is in pixels and sets how much of the collapsed sheet stays visible.
        behavior.peekHeight = 500
        val sheetToggle = ViewModelProvider(this).get(SheetToggleViewModel::class.java)
        // Observed with the activity's lifecycle, so toggle changes only reach the sheet while the
        // activity is started.
        sheetToggle.toggle.observe(this, BottomSheetStateObserver<Boolean>(behavior))
        Dexter.withActivity(this).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).withListener(object : MultiplePermissionsListener {
            override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
                // Continuing the request on a rationale call shows the system prompt again without
                // an extra explanation screen.
                token!!.continuePermissionRequest()
            }

            override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                // continue if any location permission is granted
                if (report!!.grantedPermissionResponses.size > 0) {
                    // initPlaces runs first and starts loading the map, then requestLocation asks
                    // for a fix. On a first launch, the search bounds are therefore built before
                    // any fix exists.
                    initPlaces()
                    requestLocation()
                } else {
                    Toasty.error(this@Home, "Location permission is required to use Velora!", Toast.LENGTH_SHORT, true).show()
                }
            }
        }).check()
    }

    /**
     * The socket takes five callbacks in this order: ride started with fare, distance, duration
     * and lock uid, then paused, out of bounds, long duration and low balance. runOnUiThread runs
     * each runnable on the main thread, whichever thread the socket calls from.
     */
    private fun connectRideSocket() {
        RideSocket.INSTANCE.connect({ fare, distance, duration, lockUid ->
            runOnUiThread(ShowRideStartedRunnable(this, fare, distance, duration, lockUid))
        }, {
            runOnUiThread(RidePausedRunnable(this))
        }, { runOnUiThread(OutOfBoundsWarningRunnable(this)) }, {
            runOnUiThread(LongDurationWarningRunnable(this))
        }, {
            runOnUiThread(LowBalanceWarningRunnable(this))
        })
    }

    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        // Permissions are checked again here because requestSingleUpdate requires them. Lint
        // cannot see this check through Dexter, which is why MissingPermission is suppressed.
        Dexter.withActivity(this).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).withListener(object : MultiplePermissionsListener {
            override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
                token!!.continuePermissionRequest()
            }

            override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                // continue if any location permission is granted
                if (report!!.grantedPermissionResponses.size > 0) {
                    // Shared by both listener types, so a network or GPS fix follows the same
                    // path.
                    val onLocation: (LatLng?) -> Unit = { location: LatLng? ->
                        if (location != null) {
                            // The fix is stored before refreshing. If the map is not ready yet,
                            // refreshMapState does nothing, and onMapReady calls it again later.
                            // Whichever arrives second triggers the drawing.
                            Refs.lastLocation = location
                            refreshMapState()
                        } else {
                            Toasty.error(this@Home, "We couldn't detect your location!", Toast.LENGTH_SHORT, true).show()
                        }
                    }
                    // Request a single location update from the available provider
                    val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // The network provider being enabled selects a coarse request. Otherwise a
                    // fine request is made only when GPS is enabled. With both off, no update is
                    // requested.
                    if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        val criteria = Criteria()
                        criteria.accuracy = Criteria.ACCURACY_COARSE
                        // requestSingleUpdate delivers at most one fix per call. The map state is
                        // therefore drawn from this one fix unless requestLocation is called
                        // again.
                        manager.requestSingleUpdate(criteria, PrimaryLocationListener(onLocation), null)
                    } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        val criteria = Criteria()
                        criteria.accuracy = Criteria.ACCURACY_FINE
                        manager.requestSingleUpdate(criteria, SecondaryLocationListener(onLocation), null)
                    }
                } else {
                    Toasty.error(this@Home, "Location permission is required to use Velora!", Toast.LENGTH_SHORT, true).show()
                }
            }
        }).check()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The inflated menu contains menu_mic, which onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Stops ride events and cancels the stored request so their callbacks no longer reach this
     * activity's views. zoneRequest and cyclesRequest hold the last ones refreshMapState made.
     */
    override fun onDestroy() {
        RideSocket.INSTANCE.disconnect()
        if (zoneRequest != null) {
            if (zoneRequest!!.isExecuted) {
                zoneRequest!!.cancel()
            }
        }
        // Same rule as zoneRequest: a call that was never executed is left alone.
        cyclesRequest?.takeIf { it.isExecuted }?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Starts free-form recognition in the device's default locale. The chosen phrase returns
        // through onActivityResult with speechRequestCode.
        if (item?.itemId == R.id.menu_mic) {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Where you wanna go?")
            startActivityForResult(intent, speechRequestCode)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the points each time the screen returns, since other screens may have changed
        // session.points. The null check covers the synthetic view lookup not finding the view.
        if (userPoints != null) {
            userPoints.text = "${session.points} Points"
        }
    }

    private fun initPlaces() {
        // Only opens the location settings screen. Setup continues without waiting for the user to
        // return.
        if (!LocationUtils.Companion.isLocationEnabled(this)) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        // Results arrive through onMapReady(googleMap) on this activity.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // Initialize Places for the app
        Places.initialize(applicationContext, getString(R.string.places_api))

        // Create a new Places client instance
        val placesClient = Places.createClient(this)

        // Create a new token for the autocomplete session
        val token = AutocompleteSessionToken.newInstance()

        // Limit search results to an area around the last known location
        val bounds: RectangularBounds = if (Refs.lastLocation != null) {
            // Bounds are fixed when the adapter is built, and later fixes do not update them. On a
            // first launch lastLocation is still null, so LocationUtils.getBounds() is used
            // instead.
            val bounds = MapHelpers.boundsAround(LatLng(Refs.lastLocation!!.latitude, Refs.lastLocation!!.longitude), 4000.0)
            RectangularBounds.newInstance(bounds)
        } else {
            RectangularBounds.newInstance(
                    LocationUtils.Companion.getBounds()
            )
        }

        // Every query made through this adapter shares the one session token created above.
        val adapter = PlacesAutocompleteAdapter(this, placesClient, bounds, token)
        adapter.listener = PlaceSelectListener(this, placesClient)
        placesRecyclerView.setHasFixedSize(true)
        // Divider lines between two items
        val itemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        val shape = ShapeDrawable()
        // An intrinsic height of 1 makes each divider one pixel thick.
        shape.intrinsicHeight = 1
        shape.paint.color = ContextCompat.getColor(this, R.color.very_light_black)
        itemDecoration.setDrawable(shape)
        placesRecyclerView.addItemDecoration(itemDecoration)

        // Manipulating the list view accordingly
        placesRecyclerView.layoutManager = LinearLayoutManager(this)
        placesRecyclerView.adapter = adapter

        // Input text watcher
        inputLocation.addTextChangedListener(SearchTextWatcher(this, adapter))
        // Recentres at zoom 17 on the last fix and hides the button. It does nothing until both
        // the map and a fix exist. The camera-move listener in onMapReady shows the button again.
        posFab.setOnClickListener {
            // Copying the mutable properties into locals lets the null checks hold for the calls
            // below.
            val current = googleMap
            val lastLoc = Refs.lastLocation
            if (current != null && lastLoc != null) {
                current.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lastLoc.latitude, lastLoc.longitude), 17.0f))
                posFab.hide()
            }
        }
    }

    // search for online bikes and fetch zone at every location update
    private fun refreshMapState() {
        // Whichever of onMapReady or the location callback runs second passes this check. The
        // first one to run does nothing here.
        if (Refs.lastLocation != null && googleMap != null) {
            // Hidden because the camera is about to centre on the user anyway.
            posFab.hide()
            // The ride socket receives the same fix that is used for the zone and cycle lookups.
            RideSocket.INSTANCE.uploadLocation(Refs.lastLocation)

            // Zoom to the current location
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(Refs.lastLocation, 17.0f))

            // Find Current Zone where the user is located
            zoneRequest = RideService.instance.fetchZone(Refs.lastLocation, { zone ->
                Log.e(TAG, zone.toString())
                // The zone callback updates the label, stores the zone fare in the session, and
                // subscribes to the zone's notification topic before drawing anything.
                textViewZone.visibility = View.VISIBLE
                textViewZone.text = "You are in ${zone!!.name}"
                session.saveFare(zone.fare)
                NotificationHelper.subscribeToTopic(zone.fcmTopic)
                // The polygon is an encoded polyline string. PolyUtil.decode turns it into LatLng
                // points, which become a red-outlined polygon, and only while the map is still
                // present.
                val polygon = zone.polygon
                if (polygon != null) {
                    val map = googleMap
                    if (map != null) {
                        // Draw the zone border from its encoded path
                        val polygonOptions = PolygonOptions()
                        for (point in PolyUtil.decode(polygon)) {
                            polygonOptions.add(point)
                        }
                        polygonOptions.strokeColor(Color.RED)
                        map.addPolygon(polygonOptions)
                    }
                }
                // dropPoints is a JSON array string of objects with lat, lng and an optional name.
                // For example, [{"lat":1.0,"lng":2.0,"name":"A"}] yields one yellow circle of 10
                // metres radius tagged "A".
                val dropPoints = zone.dropPoints
                if (dropPoints != null) {
                    // A malformed array or a missing lat or lng throws JSONException, which ends
                    // the loop. Circles already added stay on the map.
                    try {
                        val array = JSONArray(dropPoints)
                        for (i in 0 until array.length()) {
                            val obj = array.getJSONObject(i)
                            val map = googleMap
                            // Mark each drop point with a small clickable circle
                            val circle: Circle? = if (map != null) {
                                val circleOptions = CircleOptions()
                                val latitude = obj.getDouble("lat")
                                val longitude = obj.getDouble("lng")
                                circleOptions.center(LatLng(latitude, longitude))
                                circleOptions.radius(10.0)
                                circleOptions.strokeWidth(2.0f)
                                circleOptions.clickable(true)
                                circleOptions.fillColor(Color.YELLOW)
                                map.addCircle(circleOptions)
                            } else {
                                null
                            }
                            // The name is attached so the circle click listener in onMapReady
                            // can show it. Circles without a name stay untagged.
                            if (obj.has("name") && circle != null) {
                                val name = obj.getString("name")
                                // Tag the circle with the drop point's name
                                circle.tag = name
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Log.e(TAG, e.message.toString())
                    }
                }
            }, { throwable ->
                Log.e(TAG, "Zone error${throwable.message}")
            })

            // Fetch the cycles near the current location
            cyclesRequest = RideService.instance.fetchNearbyCycles(Refs.lastLocation, null, { cycles: List<MyLatLng> ->
                Log.e(TAG, cycles.toString())
                // With an empty list, the cluster manager is not created, the map listeners are
                // left as they were, and cycleCount is not updated.
                if (cycles.isNotEmpty()) {
                    Log.e(TAG, "setting up cluster")
                    // A new manager is built for each non-empty response. The map's camera-idle
                    // and marker-click events now go to it, not to this activity's onCameraIdle
                    // and onMarkerClick.
                    clusterManager = ClusterManager(this, googleMap)
                    googleMap!!.setOnCameraIdleListener(clusterManager)
                    googleMap!!.setOnMarkerClickListener(clusterManager)

                    // Replace the cluster manager's renderer
                    clusterManager.setRenderer(ClusterMarkerRenderer(this, googleMap!!, clusterManager) as ClusterRenderer<MarkerItem>)

                    // Info windows come from the cluster's marker manager. Their clicks reach
                    // onClusterItemInfoWindowClick through the listener set just below.
                    googleMap!!.setInfoWindowAdapter(clusterManager.markerManager)
                    googleMap!!.setOnInfoWindowClickListener(clusterManager)
                    clusterManager.setOnClusterItemInfoWindowClickListener(this)
                    clusterManager.setOnClusterItemClickListener(MarkerItemClickListener.INSTANCE)
                    // Publishes the number of cycles to the shared RideViewModel before the
                    // markers are added.
                    rideData.cycleCount.value = cycles.size
                    for (position in cycles) {
                        // Each cycle becomes a MarkerItem built from its position, with the other
                        // two arguments null.
                        val item = MarkerItem(position, null, null)
                        clusterManager.addItem(item)
                    }
                    // Draw the added items
                    clusterManager.cluster()
                }
            }, { throwable ->
                if (throwable.message != null) {
                    Log.e(TAG, throwable.message.toString())
                }
            })
        }
    }

    /**
     * The map half of the handshake with requestLocation. The style is applied and the map stored
     * before refreshMapState, which checks googleMap.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Apply the custom map style
        MapHelpers.configureMap(this, googleMap)
        this.googleMap = googleMap

        // To refresh the whole map state, zone, bike position, drop points, etc.
        refreshMapState()
        // Moves started by the app report REASON_DEVELOPER_ANIMATION, so the centring in
        // refreshMapState and posFab leaves the button hidden. A user gesture shows it again.
        this.googleMap!!.setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener { reason ->
            if (reason != GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                posFab.show()
            }
        })
        // Only drop-point circles given a name in refreshMapState carry a tag. Clicks on untagged
        // circles are ignored.
        this.googleMap!!.setOnCircleClickListener(GoogleMap.OnCircleClickListener { circle ->
            if (circle.tag != null) {
                Toasty.info(this@Home, circle.tag as String, Toast.LENGTH_SHORT, false).show()
            }
        })
    }

    /**
     * Empty. In the code shown, the map's camera-idle listener is the cluster manager, not this
     * method.
     */
    override fun onCameraIdle() {
    }

    /**
     * Returning true tells the map the click is handled, which skips the default centring and info
     * window whenever this is the registered listener.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

    // Cluster item info window click
    override fun onClusterItemInfoWindowClick(item: MarkerItem?) {
        // Forwards cluster-item info window clicks to onMarkerInfoClicked.
        onMarkerInfoClicked()
    }

    /**
     * Public and empty, so an info window click currently has no effect.
     */
    fun onMarkerInfoClicked() {
    }

}
