/*
 * Adapts an Android LocationListener to a Kotlin callback. Each location update is turned into a
 * LatLng of its latitude and longitude and passed to the callback given in the constructor. Status
 * and provider events only check their arguments for null and otherwise do nothing.
 */
package app.common;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

public final class PrimaryLocationListener implements LocationListener {
    public final Function1<LatLng, Unit> callback;

    /**
     * The callback is not checked here, so a null one fails with NullPointerException on the first
     * location update.
     */
    public PrimaryLocationListener(Function1<LatLng, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged( Location location) {
        if (location == null) {
            Intrinsics.checkNotNullParameter(null, "location");
            throw null;
        }
        this.callback.invoke(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onStatusChanged( String provider,  int status,  Bundle extras) {
        if (provider == null) {
            Intrinsics.checkNotNullParameter(null, "provider");
            throw null;
        }
        // A null provider or extras throws a Kotlin null-parameter exception; status is never
        // read.
        if (extras == null) {
            Intrinsics.checkNotNullParameter(null, "extras");
            throw null;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (provider == null) {
            Intrinsics.checkNotNullParameter(null, "provider");
            throw null;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (provider == null) {
            Intrinsics.checkNotNullParameter(null, "provider");
            throw null;
        }

    }
}
