package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.home.ride.Zone;
import app.ride.api.RideService;

import com.google.android.gms.maps.model.LatLng;
import com.pelrozo.rodoapp.util.MyLatLng;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The zone of a point and the cycles near it, as Home asks the backend for them (RideService). */
@RunWith(RobolectricTestRunner.class)
public class ZoneAndCyclesTest {

    /** The seed's default point, central Bengaluru: in zone MG Road, 8 online cycles within 2 km. */
    private static final LatLng DEFAULT_POINT = new LatLng(12.9716, 77.5946);
    private static final LatLng KORAMANGALA = new LatLng(12.9352, 77.6245);
    private static final LatLng MYSURU = new LatLng(12.2958, 76.6394);

    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<Throwable> failure = new AtomicReference<>();
    private final Function1<Object, Unit> onSuccess = value -> { success.set(value); return Unit.INSTANCE; };
    private final Function1<Throwable, Unit> onError = error -> { failure.set(error); return Unit.INSTANCE; };

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    private Zone zoneAt(LatLng point) throws InterruptedException {
        success.set(null);
        failure.set(null);
        RideService.instance.fetchZone(point, onSuccess, onError);
        TestBackend.await(() -> success.get() != null || failure.get() != null);
        return (Zone) success.get();
    }

    @SuppressWarnings("unchecked")
    private List<MyLatLng> cyclesNear(LatLng point, String status) throws InterruptedException {
        success.set(null);
        failure.set(null);
        RideService.instance.fetchNearbyCycles(point, status, onSuccess, onError);
        TestBackend.await(() -> success.get() != null || failure.get() != null);
        assertNull(failure.get());
        return (List<MyLatLng>) success.get();
    }

    @Test
    public void aPointGetsTheZoneWhosePolygonHoldsItAndOutsideEveryZoneAnError() throws Exception {
        Zone zone = zoneAt(DEFAULT_POINT);
        assertEquals("MG Road", zone.getName());
        assertEquals(Integer.valueOf(10), zone.getFare());
        assertEquals("zone-mg-road", zone.getFcmTopic());
        assertEquals("Cubbon Park stand", new JSONArray(zone.getDropPoints()).getJSONObject(0).getString("name"));
        assertTrue(zone.getPolygon().length() > 0);

        assertEquals("Koramangala", zoneAt(KORAMANGALA).getName());

        assertNull(zoneAt(MYSURU));
        assertEquals("You are not in any zone", failure.get().getMessage());
    }

    @Test
    public void nearbyCyclesAreThoseWithinTwoKilometresOfTheStatusAskedOnlineByDefault() throws Exception {
        List<MyLatLng> online = cyclesNear(DEFAULT_POINT, null);
        assertEquals(8, online.size());
        assertEquals(12.9755, online.get(7).getLatitude(), 1e-9);

        List<MyLatLng> riding = cyclesNear(DEFAULT_POINT, "riding");
        assertEquals(1, riding.size());
        assertEquals(77.6, riding.get(0).getLongitude(), 1e-9);

        assertTrue(cyclesNear(MYSURU, null).isEmpty());
    }
}
