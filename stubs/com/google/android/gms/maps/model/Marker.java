/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer that can't be had
 * here: a marker on the map, made by GoogleMap.addMarker, listed in the map's record until removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> onMap;

    /** Made by GoogleMap.addMarker; onMap is the map's list of markers. */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.options = options;
        this.onMap = onMap;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void remove() {
        onMap.remove(this);
    }
}
