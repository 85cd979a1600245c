/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer that can't be had
 * here: a polygon on the map, made by GoogleMap.addPolygon, listed in the map's record until removed.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<LatLng> points;
    private final int strokeColor;
    private final List<Polygon> onMap;

    /** Made by GoogleMap.addPolygon; onMap is the map's list of polygons. */
    public Polygon(PolygonOptions options, List<Polygon> onMap) {
        this.points = new ArrayList<>(options.getPoints());
        this.strokeColor = options.getStrokeColor();
        this.onMap = onMap;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void remove() {
        onMap.remove(this);
    }
}
