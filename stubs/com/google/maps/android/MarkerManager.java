/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here: the info-window adapter of a cluster manager's
 * markers. No marker collection here has an adapter of its own, so every marker gets the map's
 * default info window (null from both methods, as in maps-utils).
 */
package com.google.maps.android;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MarkerManager implements GoogleMap.InfoWindowAdapter {

    public MarkerManager(GoogleMap map) {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
