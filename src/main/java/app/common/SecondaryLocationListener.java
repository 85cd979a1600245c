/*
 * Turns each Android location update into a LatLng and hands it to the Kotlin callback passed to
 * the constructor, with the same behaviour as PrimaryLocationListener. Only onLocationChanged does
 * work. The status and provider methods just reject null arguments, so enabling or disabling a
 * provider never reaches the callback.
 */
package app.common;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

public final class SecondaryLocationListener implements LocationListener {
    public final Function1<LatLng, Unit> callback;

    public SecondaryLocationListener(Function1<LatLng, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged( Location location) {
        if (location == null) {
            Intrinsics.checkNotNullParameter(null, "location");
            throw null;
        }
        // The LatLng carries only latitude and longitude, so the Location's accuracy, altitude,
        // time and provider are dropped before the callback sees it.
        this.callback.invoke(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onStatusChanged( String provider,  int status,  Bundle extras) {
        if (provider == null) {
            Intrinsics.checkNotNullParameter(null, "provider");
            throw null;
        }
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
