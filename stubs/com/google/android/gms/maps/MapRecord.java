/*
 * Part of the Google Maps SDK stand-in (com.google.android.gms.maps), a renderer that can't be
 * had here. No class of the SDK: the record of what the app drew on one GoogleMap and of the
 * listeners it set on it, which the SDK has no getters for, so that a run or a test can read them
 * (MapRecord.of(map)) and call a listener as the map would on a tap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public final class MapRecord {

    /** Shapes and markers on the map now, in the order they were added (removed ones leave). */
    public final List<Polygon> polygons = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();

    /** The listeners last set on the map (null when none). */
    public GoogleMap.OnCameraIdleListener onCameraIdleListener;
    public GoogleMap.OnCameraMoveStartedListener onCameraMoveStartedListener;
    public GoogleMap.OnMarkerClickListener onMarkerClickListener;
    public GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener;
    public GoogleMap.InfoWindowAdapter infoWindowAdapter;
    public GoogleMap.OnCircleClickListener onCircleClickListener;

    MapRecord() {
    }

    public static MapRecord of(GoogleMap map) {
        return map.record;
    }
}
