/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here: the point reached on the sphere (mean earth radius
 * 6371009 m) by going a distance along a great circle at a heading.
 */
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

public final class SphericalUtil {

    static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /** heading in degrees clockwise from north, distance in metres. */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double angle = distance / EARTH_RADIUS;
        double bearing = Math.toRadians(heading);
        double lat1 = Math.toRadians(from.latitude);
        double lng1 = Math.toRadians(from.longitude);
        double sinLat2 = Math.sin(lat1) * Math.cos(angle) + Math.cos(lat1) * Math.sin(angle) * Math.cos(bearing);
        double lat2 = Math.asin(sinLat2);
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * sinLat2);
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }
}
