/*
 * The backend replacement's trips: each rider's ride history, seeded from the class-path resource
 * /backend/trips.json at each start, and the ratings that riders give their rides.
 *   GET ride-history/by-uid/{uid}?limit=&offset=  the rider's trips, newest first
 *   POST rating/add {user_id, ride_id, rating, message?}  keeps the rating on that trip
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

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
    /** Each rider's trips by uid, in no order. */
    final Map<String, List<Trip>> byUser = new LinkedHashMap<>();

    Trips(BackendServer server) {
        this.server = server;
        load();
        server.route("GET", "ride-history/by-uid/{uid}", this::history);
        server.route("POST", "rating/add", this::addRating);
    }

    /**
     * GET ride-history/by-uid/{uid}?limit=&offset=: a JSON array of the rider's trips, newest
     * first; with limit and offset (both or neither) the page that they give. The app reads a
     * bare list and fails only on a missing body, so an error gets a non-2xx status.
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
        List<Trip> own = new ArrayList<>(byUser.getOrDefault(uid, new ArrayList<>()));
        own.sort(Comparator.comparingLong((Trip trip) -> trip.startTime).reversed());
        int from = Math.min(offset, own.size());
        return BackendServer.Reply.ok(own.subList(from, (int) Math.min((long) from + limit, own.size())));
    }

    /**
     * POST rating/add {user_id, ride_id, rating, message?}: keeps the rating (1 to 5 stars, the
     * message, the time) on the rider's trip, in place of any earlier one. ServerResponse.
     */
    private BackendServer.Reply addRating(BackendServer.Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return BackendServer.Reply.ok(BackendServer.response("error", "Invalid JSON body"));
        }
        String uid = BackendServer.str(body, "user_id");
        if (uid == null || uid.isEmpty()) {
            return BackendServer.Reply.ok(BackendServer.response("error", "user_id is required"));
        }
        BackendServer.Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return refused;
        }
        Trip trip = find(uid, BackendServer.str(body, "ride_id"));
        if (trip == null) {
            return BackendServer.Reply.ok(BackendServer.response("error", "Ride not found"));
        }
        int stars;
        try {
            JsonElement rating = body.get("rating");
            stars = rating == null || rating.isJsonNull() ? 0 : rating.getAsJsonPrimitive().getAsBigDecimal().intValueExact();
        } catch (RuntimeException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) {
            return BackendServer.Reply.ok(BackendServer.response("error", "Rating must be a whole number from 1 to 5"));
        }
        String message = BackendServer.str(body, "message");
        trip.rating = new Rating(stars, message == null ? "" : message, System.currentTimeMillis());
        return BackendServer.Reply.ok(BackendServer.response("success", "Rating added"));
    }

    private Trip find(String uid, String rideId) {
        for (Trip trip : byUser.getOrDefault(uid, new ArrayList<>())) {
            if (trip.rideId.equals(rideId)) {
                return trip;
            }
        }
        return null;
    }

    private void load() {
        InputStream in = Trips.class.getResourceAsStream("/backend/trips.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            byUser.putAll(BackendServer.GSON.fromJson(reader, Seed.class).trips);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /backend/trips.json", e);
        }
    }

    /** trips.json: {"_about": "...", "trips": {uid: [Trip, ...], ...}}. */
    static final class Seed {
        Map<String, List<Trip>> trips = new LinkedHashMap<>();
    }

    /** A trip as held here and as the app's Trip reads it. */
    static final class Trip {
        @SerializedName("ride_id")
        String rideId;
        String path;
        /** JSON text {"lat":..,"lng":..}, as the app's Trip holds it. */
        String source;
        String destination;
        long distance;
        @SerializedName("start_time")
        long startTime;
        @SerializedName("end_time")
        long endTime;
        float bill;
        @SerializedName("txn_id")
        String txnId;
        Rating rating;
    }

    /** A trip's rating, the app's TripRating. */
    static final class Rating {
        int rating;
        String message;
        long timestamp;

        Rating(int rating, String message, long timestamp) {
            this.rating = rating;
            this.message = message;
            this.timestamp = timestamp;
        }
    }
}
