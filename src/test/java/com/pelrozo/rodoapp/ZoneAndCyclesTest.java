package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.home.ride.Zone;
import app.ride.api.RideService;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The zone of a point as Home asks the backend for it (RideService): the Gson mapping and the error path. */
@RunWith(RobolectricTestRunner.class)
public class ZoneAndCyclesTest {

    /** The seed's default point, central Bengaluru: in zone MG Road. */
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
}
