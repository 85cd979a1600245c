/*
 * The backend replacement's ride history: each user's ended rides (those of backend.Rides, with the
 * past rides of the class-path resource /backend/trips.json added to them at each start), sent as
 * the app's Trip reads them.
 *   GET ride-history/by-uid/{uid}?limit=&offset=  the user's trips, newest first
 * Their ratings are Rides' (POST rating/add).
 */
package backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Trips {

    private final BackendServer server;

    Trips(BackendServer server) {
        this.server = server;
        load();
        server.route("GET", "ride-history/by-uid/{uid}", this::history);
    }

    /**
     * GET ride-history/by-uid/{uid}?limit=&offset=: a JSON array of the user's ended rides as
     * trips, newest first; with limit and offset (both or neither) the page that they give. The
     * app reads a bare list and fails only on a missing body, so an error gets a non-2xx status.
     */
    private BackendServer.Reply history(BackendServer.Request req) {
        String uid = req.param("uid");
        BackendServer.Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return new BackendServer.Reply(403, refused.body);
        }
        if (!server.users.containsKey(uid)) {
            return new BackendServer.Reply(404, BackendServer.response("error", "User not found"));
        }
        String limitText = req.query("limit");
        String offsetText = req.query("offset");
        if ((limitText == null) != (offsetText == null)) {
            return new BackendServer.Reply(400, BackendServer.response("error", "Both limit and offset must be given or neither"));
        }
        int limit = Integer.MAX_VALUE;
        int offset = 0;
        if (limitText != null) {
            try {
                limit = Integer.parseInt(limitText);
                offset = Integer.parseInt(offsetText);
            } catch (NumberFormatException e) {
                limit = -1;
            }
            if (limit < 0 || offset < 0) {
                return new BackendServer.Reply(400, BackendServer.response("error", "limit and offset must be numbers from 0"));
            }
        }
        List<Map<String, Object>> trips = new ArrayList<>();
        synchronized (server.rides) {
            List<Rides.Ride> ended = new ArrayList<>(server.rides.history.getOrDefault(uid, new ArrayList<>()));
            ended.sort(Comparator.comparingLong((Rides.Ride ride) -> ride.startTime).reversed());
            for (int i = offset; i < ended.size() && i - offset < limit; i++) {
                trips.add(trip(ended.get(i)));
            }
        }
        return BackendServer.Reply.ok(trips);
    }

    /**
     * The app's Trip of an ended ride: ride_id, path (encoded polyline), source and destination
     * (the path's ends as JSON text {"lat","lng"}), distance, start_time, end_time, bill (the
     * fare), txn_id (the wallet transaction that paid the fare) and rating ({rating, message,
     * timestamp} or null).
     */
    private static Map<String, Object> trip(Rides.Ride ride) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("ride_id", ride.rideId);
        trip.put("path", PolyUtil.encode(ride.path));
        trip.put("source", point(ride.path.get(0)));
        trip.put("destination", point(ride.path.get(ride.path.size() - 1)));
        trip.put("distance", ride.distance);
        trip.put("start_time", ride.startTime);
        trip.put("end_time", ride.endTime);
        trip.put("bill", ride.fare);
        trip.put("txn_id", ride.txnId);
        Map<String, Object> rating = null;
        if (ride.rating != null) {
            rating = new LinkedHashMap<>();
            rating.put("rating", ride.rating.rating);
            rating.put("message", ride.rating.message == null ? "" : ride.rating.message);
            rating.put("timestamp", ride.rating.timestamp);
        }
        trip.put("rating", rating);
        return trip;
    }

    private static String point(LatLng at) {
        JsonObject point = new JsonObject();
        point.addProperty("lat", at.latitude);
        point.addProperty("lng", at.longitude);
        return point.toString();
    }

    /** Adds the past rides of trips.json to the users' ended rides, oldest first. */
    private void load() {
        InputStream in = Trips.class.getResourceAsStream("/backend/trips.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<Rides.Ride> past = BackendServer.GSON.fromJson(reader, Seed.class).rides;
            past.sort(Comparator.comparingLong((Rides.Ride ride) -> ride.startTime));
            synchronized (server.rides) {
                for (Rides.Ride ride : past) {
                    server.rides.history.computeIfAbsent(ride.userId, key -> new ArrayList<>()).add(ride);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /backend/trips.json", e);
        }
    }

    /** trips.json: {"_about": "...", "rides": [Ride, ...]}. */
    static final class Seed {
        List<Rides.Ride> rides = new ArrayList<>();
    }
}
