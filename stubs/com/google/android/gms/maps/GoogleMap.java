/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer that can't be had
 * here (it needs Google Play services): the map as a plain record of what the app draws on it and
 * of its camera. Shapes and markers go to the map's MapRecord; a camera move sets the position at
 * once, within the target bounds and zoom limits set, and then calls the camera move-started
 * (REASON_DEVELOPER_ANIMATION) and idle listeners as the SDK does after a move the app made.
 * Called members only.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    final MapRecord record = new MapRecord();
    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private LatLngBounds targetBounds;
    private float maxZoom = 21f;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;

    GoogleMap(Context context) {
        this.context = context;
    }

    // ---- Camera ------------------------------------------------------------------------------

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update);
    }

    private void move(CameraUpdate update) {
        CameraPosition next = update.applyTo(camera);
        LatLng target = next.target;
        if (targetBounds != null) {
            // The camera target stays within the bounds set by setLatLngBoundsForCameraTarget.
            double lat = Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, target.latitude));
            double lng = Math.max(targetBounds.southwest.longitude, Math.min(targetBounds.northeast.longitude, target.longitude));
            target = new LatLng(lat, lng);
        }
        // Zoom is only capped by the max preference here, while the SDK also raises a zoom below
        // the map's minimum zoom level.
        camera = new CameraPosition(target, Math.min(next.zoom, maxZoom), next.tilt, next.bearing);
        if (record.onCameraMoveStartedListener != null) {
            record.onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        if (record.onCameraIdleListener != null) {
            record.onCameraIdleListener.onCameraIdle();
        }
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
    }

    // ---- Drawing -----------------------------------------------------------------------------

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, record.polygons);
        record.polygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, record.circles);
        record.circles.add(circle);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, record.markers);
        record.markers.add(marker);
        return marker;
    }

    /** True when the style is a JSON array of style rules, as the SDK parses it. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            return true;
        }
        try {
            new JSONArray(style.toString());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /**
     * Always true here, while the SDK gives false when indoor maps can't be enabled, such as when
     * another map already shows them.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** Needs a location permission, as in the SDK (SecurityException without one). */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    // ---- Listeners ---------------------------------------------------------------------------

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        record.onCameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        record.onCameraMoveStartedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        record.onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        record.onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        record.infoWindowAdapter = adapter;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        record.onCircleClickListener = listener;
    }
}
