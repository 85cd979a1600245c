/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here: decoding of the encoded polyline format (each value
 * in 1e-5 degrees, a delta from the previous point, zig-zag signed, in 5-bit groups + 63).
 */
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolyUtil {

    private PolyUtil() {
    }

    public static List<LatLng> decode(String encodedPath) {
        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encodedPath.length()) {
            int[] next = new int[2];
            for (int k = 0; k < 2; k++) {
                int result = 0;
                int shift = 0;
                int b;
                do {
                    b = encodedPath.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                next[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += next[0];
            lng += next[1];
            path.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }
        return path;
    }
}
