/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer that can't be had
 * here: the callback that receives the map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
