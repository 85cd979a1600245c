package com.pelrozo.rodoapp.home

import a.j.a.b.i.k.j_2
import a.j.a.b.i.k.p_2
import a.j.a.b.k.b
import a.j.a.b.k.d_2
import a.j.a.b.k.i.k_2
import a.j.d.g.s.d0
import a.j.g.a.f.c
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ShapeDrawable
import android.location.Criteria
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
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
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ClusterMarkerRenderer
import app.auth.login.FirebaseAuthManager
import app.home.ride.BottomSheetStateObserver
import app.core.shared.home.BottomSliderEvent
import app.core.shared.home.ClusterItemManager
import app.home.ride.DrawerItemClickListener
import app.home.ride.HomeErrorLogFunction
import app.home.ride.HomeRideDataFunction
import app.home.ride.LongDurationWarningRunnable
import app.home.ride.LowBalanceWarningRunnable
import app.home.ride.MarkerItem
import app.home.ride.OutOfBoundsWarningRunnable
import app.home.ride.PlaceSelectListener
import app.home.ride.RideSocket
import app.home.ride.SearchTextWatcher
import app.home.ride.ShowRideStartedRunnable
import app.home.ride.ShowRideStartedSheetRunnable
import app.core.shared.home.event.RideViewModel
import app.location.LocationUtils
import app.location.MapHelpers
import app.location.PlacesAutocompleteAdapter
import app.account.api.AccountRepository
import app.ride.api.RideService
import app.notification.NotificationHelper
import app.core.shared.util.CoarseLocationListener
import app.core.shared.util.FineLocationListener
import app.common.ShareHelper
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.pelrozo.rodoapp.App
import com.pelrozo.rodoapp.R
import com.pelrozo.rodoapp.util.MyLatLng
import e.a0.v
import e.b.k.m_2
import e.u.f_2
import kotlinx.android.synthetic.main.activity_home.*
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

/**
 * Home screen. It wires the drawer, place search, ride socket and map. The map arrives through
 * a(googleMap), and the location arrives through requestLocation; refreshMapState draws only once
 * both are present.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
class Home : m_2(), d_2, b.b_2, b.f_2, c.f_2<MarkerItem> {

    private lateinit var clusterManager: c<MarkerItem>
    private val TAG = Home::class.java.simpleName
    private var googleMap: b? = null
    private val speechRequestCode: Int = 101
    private val session = App.prefs

    // Pending zone or nearby cycles request
    private var zoneRequest: q.b<*>? = null

    companion object Refs {
        /**
         * Kept in the companion object, so it outlives this activity. A later Home instance starts
         * with the previous fix, and initPlaces can already see a value on its first run.
         */
        var lastLocation: LatLng? = null
    }

    private lateinit var navController: f_2
    private lateinit var rideDataEvent: RideViewModel

    /**
     * Handles the speech request started from the mic menu item. Only the first recognised
     * candidate is used. An empty result list or an empty first string leaves the search field
     * unchanged.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returned by Google Speech Voice Command
        if (requestCode == speechRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (result.isNotEmpty()) {
                    val spokenText = result!![0]
                    if (spokenText.isNotEmpty()) {
                        inputLocation.setText(result[0])
                    }
                }
            }
        }
    }

    /**
     * Each back press handles one layer, in this order: close the drawer, then clear the search
     * text and show the zone label again, then collapse the sheet. Only when none of these apply
     * does the default back run.
     */
    override fun onBackPressed() {
        val behavior = BottomSheetBehavior.b(bottomSheet)
        if (drawer_layout.e(GravityCompat.START)) {
            drawer_layout.a(GravityCompat.START)
        } else if (inputLocation.text.isNotEmpty()) {
            placesRecyclerView.visibility = View.GONE
            textViewZone.visibility = View.VISIBLE
            inputLocation.setText(null)
            ShareHelper.hideKeyboard(this)
        } else if (behavior.k() != BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.c(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // The bottom margin equals the status bar height. It is skipped when that height is 0.
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            val param = drawer_layout.layoutParams as ViewGroup.MarginLayoutParams
            param.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            drawer_layout.layoutParams = param
        }
        // With no saved token, the Firebase user's uid is stored instead. With no signed-in user
        // the activity finishes before any view is wired, and no code below runs.
        if (session.token.isEmpty()) {
            val mAuth = FirebaseAuth.getInstance()
            val currentUser: a.j.d.g.f_2? = mAuth.a()
            if (currentUser != null) {
                session.uid = (currentUser as d0).c.b
            } else {
                finish()
                return
            }
        }
        setSupportActionBar(toolbar)
        title = ""
        val toggle = e.b.k.c(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.a(toggle)
        // Sync the toggle indicator with the current drawer state
        if (toggle.b.e(GravityCompat.START)) {
            toggle.a(1.0f)
        } else {
            toggle.a(0.0f)
        }
        // Applies the indicator and description for the current drawer state. The flag set right
        // after the warning keeps it from being logged more than once.
        if (toggle.e) {
            val indicator = toggle.c
            val contentDescription = if (toggle.b.e(GravityCompat.START)) toggle.g else toggle.f
            if (!toggle.i && !toggle.a.a()) {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);")
                toggle.i = true
            }
            toggle.a.a(indicator, contentDescription)
        }
        // The keyboard is hidden on both open and close, so a keyboard raised by the search field
        // never stays over the drawer.
        drawer_layout.a(object : DrawerLayout.d_2 {
            override fun a(drawerView: View, slideOffset: Float) {
            }

            override fun b(drawerView: View) {
                Log.e(TAG,"onDrawerClosed")
                ShareHelper.hideKeyboard(this@Home)
            }

            override fun a(newState: Int) {
            }

            override fun a(drawerView: View) {
                Log.e(TAG,"onDrawerOpened")
                ShareHelper.hideKeyboard(this@Home)
            }
        })
        navController = d.a.a.a.a_2.a(this, R.id.nav_host_fragment)
        rideDataEvent = d.a.a.a.a_2.a(this).a(RideViewModel::class.java)
        // Ride socket callbacks are registered only after an ID token is obtained. If that fails,
        // a message is shown and this screen receives no ride events.
        FirebaseAuthManager.getIdToken({
            setupLockCallbacks()
        }, {
            i.a.a.e_2.a(this, it, 0, true).show()
        })
        val mAuth = FirebaseAuth.getInstance()
        // Asserted non-null. The sign-in check above runs only when the saved token is empty.
        val current = mAuth.a()!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            brand.text = Html.fromHtml("<b>Velora<sup><small>TM</small></sup></b>", Html.FROM_HTML_MODE_COMPACT)
        } else {
            brand.text = Html.fromHtml("<b>Velora<sup><small>TM</small></sup></b>")
        }
        // The version label is a fixed string and is not read from the package.
        version.text = "1.4.1"
        userPoints.text = "${session.points} Points"
        val user = current as d0
        // Falls back to a generic name when the display name is null or empty.
        userName.text = if (user.c.d.isNullOrEmpty()) "Velora User" else user.c.d
        val requestManager = a.d.a.c.a(profile_image)
        val photoUrl: Uri? = current.G()
        val request = requestManager.f()
        request.G = photoUrl
        request.M = true
        request.a(
                a.d.a.r.f_2().a(R.drawable.logo).b(R.drawable.logo)
        ).a(profile_image)
        AccountRepository.updateSettings(false, HomeRideDataFunction(this), HomeErrorLogFunction(this))

        val arrayAdapter = ArrayAdapter<String>(this,
                R.layout.layout_nav_menu_item,
                R.id.text_view,
                resources.getStringArray(R.array.nav_menu))
        navMenu.adapter = arrayAdapter
        navMenu.onItemClickListener = DrawerItemClickListener(this)
        profile_image.setOnClickListener(unnamed.DrawerClickListener(0, this))
        userName.setOnClickListener(unnamed.DrawerClickListener(1, this))
        userPoints.setOnClickListener(unnamed.DrawerClickListener(2, this))
        val behavior = BottomSheetBehavior.b(bottomSheet)
        behavior.b(500)
        val sliderEvent: BottomSliderEvent = d.a.a.a.a_2.a(this).a(BottomSliderEvent::class.java)
        sliderEvent.sheetState.a(this, BottomSheetStateObserver(behavior))
        // The rationale callback continues the request without showing anything. Any one granted
        // permission is enough, so a user who grants only coarse location still proceeds.
        // initPlaces runs before requestLocation so the map fragment is already asked for its map.
        Dexter.withActivity(this).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).withListener(object : MultiplePermissionsListener {
            override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
                token!!.continuePermissionRequest()
            }

            override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                // continue if any location permission is granted
                if (report!!.grantedPermissionResponses.size > 0) {
                    initPlaces()
                    requestLocation()
                } else {
                    i.a.a.e_2.a(this@Home, "Location permission is required to use Velora!", 0, true).show()
                }
            }
        }).check()
    }

    /**
     * Every socket event is posted with runOnUiThread because each runnable updates views.
     * runOnUiThread runs at once if the event is already on the main thread.
     */
    private fun setupLockCallbacks() {
        RideSocket.connect({ id, startTime, duration, lockUid ->
            runOnUiThread(ShowRideStartedRunnable(this, id, startTime, duration, lockUid))
        }, {
            runOnUiThread(ShowRideStartedSheetRunnable(this))
        }, { runOnUiThread(OutOfBoundsWarningRunnable(this)) }, {
            runOnUiThread(LongDurationWarningRunnable(this))
        }, {
            runOnUiThread(LowBalanceWarningRunnable(this))
        })
    }

    /**
     * Permissions are checked again here before requesting updates, which is what the
     * MissingPermission suppression relies on.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).withListener(object : MultiplePermissionsListener {
            override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
                token!!.continuePermissionRequest()
            }

            override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                // continue if any location permission is granted
                if (report!!.grantedPermissionResponses.size > 0) {
                    val context: Context = this@Home
                    val onLocation: (LatLng?) -> Unit = { location: LatLng? ->
                        if (location != null) {
                            // The fix is stored before refreshing. If the map is not ready yet,
                            // refreshMapState does nothing, and a(googleMap) calls it again later.
                            // Whichever arrives second triggers the drawing.
                            Refs.lastLocation = location
                            refreshMapState()
                        } else {
                            i.a.a.e_2.a(this@Home, "We couldn't detect your location!", 0, true).show()
                        }
                    }
                    // Request a single location update from the available provider
                    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // The network provider being disabled selects a coarse request. Otherwise a
                    // fine request is made only when GPS is enabled. With network on and GPS off,
                    // neither branch runs and no update is requested.
                    if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        val criteria = Criteria()
                        criteria.accuracy = Criteria.ACCURACY_COARSE
                        manager.requestSingleUpdate(criteria, CoarseLocationListener(onLocation), null)
                    } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        val criteria = Criteria()
                        criteria.accuracy = Criteria.ACCURACY_FINE
                        manager.requestSingleUpdate(criteria, FineLocationListener(onLocation), null)
                    }
                } else {
                    i.a.a.e_2.a(this@Home, "Location permission is required to use Velora!", 0, true).show()
                }
            }
        }).check()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Stops ride events and cancels the stored request so their callbacks no longer reach this
     * activity's views. zoneRequest holds the last request assigned in refreshMapState.
     */
    override fun onDestroy() {
        RideSocket.disconnect()
        if (zoneRequest != null) {
            if (zoneRequest!!.o()) {
                zoneRequest!!.cancel()
            }
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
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
        // Re-read on every resume so the drawer shows the latest stored points.
        if (userPoints != null) {
            userPoints.text = "${session.points} Points"
        }
    }

    private fun initPlaces() {
        // Opens location settings but continues setup regardless. The map and search are built
        // even when location is off.
        if (!LocationUtils.isLocationEnabled(this)) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        // Results arrive through a(googleMap) on this activity.
        val mapFragment = supportFragmentManager.a(R.id.mapFragment) as SupportMapFragment?
        mapFragment?.a(this)

        // Initialize Places for the app
        Places.initialize(applicationContext, getString(R.string.places_api))

        // Create a new Places client instance
        val placesClient = Places.createClient(this)

        // Create a new token for the autocomplete session
        val token = AutocompleteSessionToken.newInstance()

        // Limit search results to an area around the last known location
        val bounds: RectangularBounds = if (Refs.lastLocation != null) {
            // The search area is fixed when the adapter is built. Later location updates do not
            // move it until initPlaces runs again. Without a fix, LocationUtils.getBounds() is
            // used.
            val bounds = MapHelpers.boundsAround(com.google.android.gms.maps.model.LatLng(Refs.lastLocation!!.b, Refs.lastLocation!!.c), 4000)
            RectangularBounds.newInstance(bounds)
        } else {
            RectangularBounds.newInstance(
                    LocationUtils.getBounds()
            )
        }

        val adapter = PlacesAutocompleteAdapter(this, placesClient, bounds, token)
        adapter.placeSelectListener = PlaceSelectListener(this, placesClient)
        placesRecyclerView.setHasFixedSize(true)
        // Divider lines between two items
        val itemDecoration = e.w.c.d_2(this, LinearLayoutManager.VERTICAL)
        val shape = ShapeDrawable()
        // The divider is 1 pixel high.
        shape.intrinsicHeight = 1
        shape.paint.color = e.i.f.a_2.a(this, R.color.very_light_black)
        itemDecoration.a = shape
        placesRecyclerView.a(itemDecoration)

        // Manipulating the list view accordingly
        placesRecyclerView.layoutManager = LinearLayoutManager(this)
        placesRecyclerView.adapter = adapter

        // Input text watcher
        inputLocation.addTextChangedListener(SearchTextWatcher(this, adapter))
        // Does nothing until both the map and a location fix exist. Zoom level 17 matches the zoom
        // used in refreshMapState.
        posFab.setOnClickListener {
            val current = googleMap
            val lastLoc = Refs.lastLocation
            if (current != null && lastLoc != null) {
                current.a(a.j.a.b.e.r.e_2.a(LatLng(lastLoc.b, lastLoc.c), 17.0f))
                posFab.b()
            }
        }
    }

    // search for online bikes and fetch zone at every location update
    private fun refreshMapState() {
        // Each call starts both a zone request and a nearby cycles request. Both draw onto
        // whatever map is current when their results arrive.
        if (Refs.lastLocation != null && googleMap != null) {
            posFab.b()
            RideSocket.uploadLocation(Refs.lastLocation)

            // Zoom to the current location
            googleMap?.a(a.j.a.b.e.r.e_2.a(Refs.lastLocation, 17.0f))

            // Find Current Zone where the user is located
            zoneRequest = RideService.fetchZone(Refs.lastLocation, { zone ->
                Log.e(TAG, zone.toString())
                textViewZone.visibility = View.VISIBLE
                textViewZone.text = "You are in ${zone!!.name}"
                // The fare and notification topic follow the zone returned for the latest
                // location.
                session.saveFare(zone.fare)
                NotificationHelper.subscribeToTopic(zone.fcmTopic)
                val polygon = zone.polygon
                if (polygon != null) {
                    val map = googleMap
                    if (map != null) {
                        // Draw the zone border from its encoded path
                        val polygonOptions = k_2()
                        for (point in a.j.a.b.e.r.e_2.b(polygon)) {
                            polygonOptions.b.add(point)
                        }
                        polygonOptions.e_4 = -65536
                        // Remote failures are rethrown as the unchecked RuntimeRemoteException, so
                        // they leave this callback instead of being logged.
                        try {
                            val delegate: a.j.a.b.i.k.a_2 = map.a_5 as a.j.a.b.k.h.t
                            val data = delegate.zza()
                            a.j.a.b.i.k.e_2.a(data, polygonOptions)
                            val reply = delegate.a(10, data)
                            val polygonDelegate = p_2.a(reply.readStrongBinder())
                            reply.recycle()
                            v.b(polygonDelegate)
                        } catch (e: RemoteException) {
                            throw RuntimeRemoteException(e)
                        }
                    }
                }
                val dropPoints = zone.dropPoints
                if (dropPoints != null) {
                    try {
                        // Expects a JSON array of objects with numeric "lat" and "lng" and an
                        // optional "name". A malformed entry throws JSONException, which stops the
                        // loop. Circles drawn for earlier entries stay on the map.
                        val array = JSONArray(dropPoints)
                        for (i in 0 until array.length()) {
                            val obj = array.getJSONObject(i)
                            val map = googleMap
                            // Mark each drop point with a small clickable circle
                            val circle: a.j.a.b.k.i.d_2? = if (map != null) {
                                val circleOptions = a.j.a.b.k.i.e_2()
                                val latitude = obj.getDouble("lat")
                                val longitude = obj.getDouble("lng")
                                circleOptions.b = LatLng(latitude, longitude)
                                circleOptions.c = 10.0
                                circleOptions.d = 2.0f
                                circleOptions.i = true
                                circleOptions.f = -256
                                try {
                                    val delegate: a.j.a.b.i.k.a_2 = map.a_5 as a.j.a.b.k.h.t
                                    val data = delegate.zza()
                                    a.j.a.b.i.k.e_2.a(data, circleOptions)
                                    val reply = delegate.a(35, data)
                                    val circleDelegate = j_2.a(reply.readStrongBinder())
                                    reply.recycle()
                                    a.j.a.b.k.i.d_2(circleDelegate)
                                } catch (e: RemoteException) {
                                    throw RuntimeRemoteException(e)
                                }
                            } else {
                                null
                            }
                            // The name is attached so the circle click listener in a(googleMap)
                            // can show it. Circles without a name stay untagged.
                            if (obj.has("name") && circle != null) {
                                val name = obj.getString("name")
                                // Tag the circle with the drop point's name
                                try {
                                    val circleDelegate = circle.a_5
                                    val wrapper = a.j.a.b.f.c(name)
                                    val delegate: a.j.a.b.i.k.a_2 = circleDelegate as a.j.a.b.i.k.k_2
                                    val data = delegate.zza()
                                    a.j.a.b.i.k.e_2.a(data, wrapper)
                                    delegate.b(23, data)
                                } catch (e: RemoteException) {
                                    throw RuntimeRemoteException(e)
                                }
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
            zoneRequest = RideService.fetchNearbyCycles(Refs.lastLocation, null, { cycles: List<MyLatLng> ->
                Log.e(TAG, cycles.toString())
                // An empty list leaves the existing clustering and cycle count untouched. A
                // non-empty list builds a fresh cluster manager and listeners each time.
                if (cycles.isNotEmpty()) {
                    Log.e(TAG, "setting up cluster")
                    clusterManager = c(this, googleMap)
                    googleMap!!.a(clusterManager as b.b_2)
                    googleMap!!.a(clusterManager as b.f_2)

                    // Replace the cluster manager's renderer
                    val manager = clusterManager
                    val renderer = ClusterMarkerRenderer(this, googleMap!!, manager)
                    (manager.g as a.j.g.a.f.e.b<MarkerItem>).a(null as c.c_2<MarkerItem>?)
                    (manager.g as a.j.g.a.f.e.b<MarkerItem>).r = null
                    manager.d.a()
                    manager.c.a()
                    val previousManager = (manager.g as a.j.g.a.f.e.b<MarkerItem>).c_3
                    val markers = previousManager.c
                    markers.c = null
                    markers.b = null
                    val clusterMarkers = previousManager.d
                    clusterMarkers.c = null
                    clusterMarkers.b = null
                    manager.g = renderer
                    (manager.g as a.j.g.a.f.e.b<MarkerItem>).a()
                    (manager.g as a.j.g.a.f.e.b<MarkerItem>).a(null as c.c_2<MarkerItem>?)
                    (manager.g as a.j.g.a.f.e.b<MarkerItem>).a(null as c.d_2<MarkerItem>?)
                    val currentRenderer = manager.g as a.j.g.a.f.e.b<MarkerItem>
                    currentRenderer.r = manager.l
                    currentRenderer.a(manager.m)
                    manager.b()

                    googleMap!!.a(clusterManager.b as b.a_2)
                    googleMap!!.a(clusterManager as b.e_2)
                    clusterManager.m = this
                    (clusterManager.g as a.j.g.a.f.e.b<MarkerItem>).a(this)
                    val itemClickListener = ClusterItemManager
                    clusterManager.l = itemClickListener
                    (clusterManager.g as a.j.g.a.f.e.b<MarkerItem>).r = itemClickListener
                    // The count is published before the markers are added.
                    rideDataEvent.cycleCount.b(cycles.size)
                    for (position in cycles) {
                        val item = MarkerItem(position, null, null)
                        // Items are added under the write lock. The finally block releases the
                        // lock even if adding throws.
                        clusterManager.f.writeLock().lock()
                        try {
                            clusterManager.e.a(item)
                        } finally {
                            clusterManager.f.writeLock().unlock()
                        }
                    }
                }
            }, { throwable ->
                if (throwable.message != null) {
                    Log.e(TAG, throwable.message.toString())
                }
            })
        }
    }

    override fun a(googleMap: b) {
        // Apply the custom map style
        MapHelpers.applyMapStyle(this, googleMap)
        // The style is applied before the map is stored and used, so the first refresh draws on
        // the styled map.
        this.googleMap = googleMap

        // To refresh the whole map state, zone, bike position, drop points, etc.
        refreshMapState()
        this.googleMap!!.a(b.c { reason ->
            // 3: the camera was moved by the app itself
            if (reason != 3) {
                posFab.e()
            }
        })
        // A circle tagged with a drop-point name shows that name as a message. A circle without a
        // tag does nothing.
        this.googleMap!!.a(b.d_2 { circle ->
            if (circle.a() != null) {
                i.a.a.e_2.b(this@Home, circle.a() as String, 0, false).show()
            }
        })
    }

    override fun a() {
    }

    override fun a(marker: a.j.a.b.k.i.h_2?): Boolean {
        return true
    }

    // Cluster item info window click
    override fun a(item: MarkerItem?) {
        onMarkerInfoClicked()
    }

    fun onMarkerInfoClicked() {
    }

}
