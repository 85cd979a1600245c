/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here: encoding and decoding of the encoded polyline format
 * (each value in 1e-5 degrees, a delta from the previous point, zig-zag signed, in 5-bit groups +
 * 63).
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

    public static String encode(List<LatLng> path) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);
            for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                encoded.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }
}
