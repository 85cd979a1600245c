/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer that can't be had
 * here: a camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this move from the current one (tilt and bearing stay). */
    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
