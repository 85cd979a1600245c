/*
 * Gathers location helpers behind the LocationCompanion singleton: fixed map bounds, reverse
 * geocoding of a LatLng into an address line or postal code, a check of the device location
 * setting, and a Static Maps URL builder for a route between two points. The geocoding helpers ask
 * Geocoder for at most one result. They fall back to an empty string when nothing usable comes
 * back or an IOException occurs, so callers test for "" rather than null.
 */
package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pelrozo.rodoapp.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocationUtils {
    public static final LocationCompanion Companion = new LocationCompanion(null);
    /**
     * LatLngBounds takes the southwest corner first and the northeast one second, and its
     * constructor rejects a southern latitude above the northern one.
     */
    public static final LatLngBounds INDIA_BOUNDS = new LatLngBounds(new LatLng(8.033114048571797d, 69.22284837383495d), new LatLng(34.93637605400695d, 96.95234056133495d));
    public static final String TAG;

    public static final class LocationCompanion {
        public LocationCompanion(DefaultConstructorMarker marker) {
        }

        public final LatLngBounds getBounds() {
            return LocationUtils.INDIA_BOUNDS;
        }

        public final String getAddressLine(Context context, LatLng latLng) {
            // The default locale sets the language of the returned address text.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            String result = "";
            try {
                // This call runs synchronously and may do network I/O, so the calling thread waits
                // for the result.
                List<Address> fromLocation = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (!(fromLocation == null || fromLocation.isEmpty())) {
                    String addressLine = fromLocation.get(0).getAddressLine(0);
                    // A null or empty first line falls through to "", the same as when there are
                    // no results.
                    if (!(addressLine == null || addressLine.length() == 0)) {
                        result = fromLocation.get(0).getAddressLine(0);
                        return result;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(LocationUtils.TAG, e.getMessage());
            }
            return result;
        }

        public final String getPostalCode(Context context, LatLng latLng) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            String result = "";
            try {
                List<Address> fromLocation = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (!(fromLocation == null || fromLocation.isEmpty())) {
                    // Only a null postal code is rejected; an empty one is returned as is, which
                    // equals the fallback anyway.
                    if (fromLocation.get(0).getPostalCode() != null) {
                        result = fromLocation.get(0).getPostalCode();
                        return result;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(LocationUtils.TAG, e.getMessage());
            }
            return result;
        }

        public final boolean isLocationEnabled(Context context) {
            try {
                // Any mode other than 0 counts as enabled, and 0 means location is off. If the
                // setting is missing, the method returns false.
                if (Settings.Secure.getInt(context.getContentResolver(), "location_mode") != 0) {
                    return true;
                }
                return false;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }

        public final String buildStaticMapUrl(Context context, int width, int height, String encodedPath, LatLng source, LatLng dest) {
            // A null path returns before source and dest are read. For a non-null path, both
            // points must be non-null.
            if (encodedPath == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("https://maps.googleapis.com/maps/api/staticmap");
            sb.append("?size=");
            // For example, width 600 and height 300 give size=600x300.
            sb.append(width);
            sb.append("x");
            sb.append(height);
            sb.append("&path=color:0x0081f1|weight:5|enc:");
            sb.append(encodedPath);
            sb.append("&markers=icon:");
            sb.append("https://bit.ly/2GGVLb5");
            sb.append("|anchor:center|");
            sb.append(source.latitude);
            sb.append(",");
            sb.append(source.longitude);
            sb.append("&markers=icon:");
            sb.append("https://bit.ly/2Q5FXy9");
            sb.append("|anchor:center|");
            sb.append(dest.latitude);
            sb.append(",");
            sb.append(dest.longitude);
            sb.append("&sensor=false&key=");
            sb.append(context.getResources().getString(R.string.google_direction_key));
            // Characters in the allow list stay literal and all others are percent-encoded. For
            // example, "|" is not listed, so "color:0x0081f1|weight:5" becomes
            // "color:0x0081f1%7Cweight:5". Since "%" is listed, existing escapes in the path stay
            // intact.
            return Uri.encode(sb.toString(), "@#&=*+-_.,:!?()/~'%");
        }
    }

    static {
        // Companion.getClass() is the nested class, so the log tag is "LocationCompanion", not
        // "LocationUtils".
        TAG = Companion.getClass().getSimpleName();
    }
}
