/*
 * Rides of the backend replacement (see BackendServer), and the ride server that talks to the
 * app's ride socket: a socket.io server (netty-socketio) on a free port of 127.0.0.1, started and
 * stopped with the backend (socketUrl() is its address; setting rodo.socket.url points the app at
 * it).
 *
 * REST (the app's RideApi and rides RideApi): POST rides/start, rides/resume, rides/end and
 * rating/add. A started ride takes an online cycle of zones.json (its uid is the lock uid) and
 * costs its zone's fare per started 15 minutes, which the wallet pays when the ride ends. Ended
 * rides are kept per user, newest last, with what is known of them (history), for the user's ride
 * history.
 *
 * Socket: the app sends "authentication" {token} (answered "authenticated" or "unauthorized") and
 * "location" {uid, latitude, longitude}; each location of a riding (unpaused) user adds to the
 * ride's path and distance. During a ride the server sends {type: "ride-data", fare, distance
 * (metres), duration (seconds), lock_uid} on "users/<uid>" every second and after each location.
 * The lock's trigger ("paused", which locks the cycle and pauses the ride) and the warnings
 * ("out-of-bounds", "duration-warning", "low-on-wallet") come from devices and the server's own
 * rules: here a run asks for each with POST ride-server/send {user_id, type}.
 */
package backend;

import static backend.BackendServer.response;
import static backend.BackendServer.str;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Rides {

    /** The time that each fare of a zone pays for, in seconds. */
    static final long FARE_PERIOD_S = 15 * 60;
    /** What a run can have the ride server send (POST ride-server/send). */
    static final List<String> DEVICE_EVENTS = Arrays.asList("paused", "out-of-bounds", "duration-warning", "low-on-wallet");

    private final BackendServer server;
    private final SocketIOServer socket;
    private final int socketPort;
    private final ScheduledExecutorService clock;
    /** The ride in progress of each user, by uid. */
    final Map<String, Ride> active = new LinkedHashMap<>();
    /** The ended rides of each user, by uid, oldest first. */
    final Map<String, List<Ride>> history = new HashMap<>();
    private long nextRideId = 1;

    Rides(BackendServer server) {
        this.server = server;
        server.route("POST", "rides/start", this::start);
        server.route("POST", "rides/resume", this::resume);
        server.route("POST", "rides/end", this::end);
        server.route("POST", "rating/add", this::addRating);
        server.route("POST", "ride-server/send", this::send);

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        socketPort = freePort();
        config.setPort(socketPort);
        socket = new SocketIOServer(config);
        socket.addEventListener("authentication", String.class, (client, data, ack) ->
                client.sendEvent(tokenUid(data) != null ? "authenticated" : "unauthorized"));
        socket.addEventListener("location", String.class, (client, data, ack) -> location(data));
        socket.start();
        clock = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "ride-server-clock");
            thread.setDaemon(true);
            return thread;
        });
        clock.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** The ride server's socket.io address. */
    public String socketUrl() {
        return "http://127.0.0.1:" + socketPort + "/";
    }

    void stop() {
        clock.shutdownNow();
        socket.stop();
    }

    // ---- REST --------------------------------------------------------------------------------

    /**
     * POST rides/start {user_id, location "lat,lng", lock_uid, is_ble}: the cycle becomes the
     * user's ride, which starts at the location; the ride data follows on the socket.
     */
    private synchronized Reply start(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "user_id");
        Reply refused = server.refuseUnknownUser(req, "user_id", uid);
        if (refused != null) {
            return refused;
        }
        if (active.containsKey(uid)) {
            return Reply.ok(response("error", "You already have a ride in progress"));
        }
        LatLng at = latLng(str(body, "location"));
        if (at == null) {
            return Reply.ok(response("error", "location must be latitude,longitude"));
        }
        String lockUid = str(body, "lock_uid");
        BackendServer.Cycle cycle = null;
        for (BackendServer.Cycle c : server.cycles) {
            if (c.uid.equals(lockUid)) {
                cycle = c;
            }
        }
        if (cycle == null) {
            return Reply.ok(response("error", "There is no cycle " + lockUid));
        }
        if (!cycle.status.equals("online")) {
            return Reply.ok(response("error", "Cycle " + lockUid + " is not available"));
        }
        BackendServer.Zone zone = null;
        for (BackendServer.Zone z : server.zones) {
            if (zone == null && BackendServer.contains(PolyUtil.decode(z.polygon), cycle.lat, cycle.lng)) {
                zone = z;
            }
        }
        if (zone == null) {
            return Reply.ok(response("error", "Cycle " + lockUid + " is outside every zone"));
        }
        Ride ride = new Ride();
        ride.rideId = String.format("R%06d", nextRideId++);
        ride.userId = uid;
        ride.lockUid = lockUid;
        ride.zone = zone.name;
        ride.farePerPeriod = zone.fare;
        ride.startTime = System.currentTimeMillis();
        ride.path.add(at);
        ride.fare = zone.fare;
        cycle.status = "riding";
        active.put(uid, ride);
        sendRideData(ride);
        return Reply.ok(response("success", "Your ride on cycle " + lockUid + " has started"));
    }

    /** POST rides/resume {user_id}: a paused ride goes on (the lock opens). */
    private synchronized Reply resume(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "user_id");
        Reply refused = server.refuseUnknownUser(req, "user_id", uid);
        if (refused != null) {
            return refused;
        }
        Ride ride = active.get(uid);
        if (ride == null) {
            return Reply.ok(response("error", "You have no ride in progress"));
        }
        if (!ride.paused) {
            return Reply.ok(response("error", "Your ride is not paused"));
        }
        ride.paused = false;
        return Reply.ok(response("success", "Ride resumed"));
    }

    /**
     * POST rides/end {user_id}: {code, message, ride_id}. Only a locked cycle (a paused ride) ends
     * the ride (else code "not-locked"); its fare is taken from the wallet, the ride then goes to
     * the user's history and the cycle is free again.
     */
    private synchronized Reply end(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "user_id");
        Reply refused = server.refuseUnknownUser(req, "user_id", uid);
        if (refused != null) {
            return refused;
        }
        Ride ride = active.get(uid);
        if (ride == null) {
            return Reply.ok(response("no-ride", "You have no ride in progress"));
        }
        if (!ride.paused) {
            return Reply.ok(response("not-locked", "Please lock the cycle before ending your ride"));
        }
        ride.endTime = System.currentTimeMillis();
        update(ride);
        Wallet.Transaction paid = server.wallet.debit(uid, ride.fare, "Ride " + ride.rideId);
        ride.txnId = paid == null ? "" : paid.txnId;
        active.remove(uid);
        history.computeIfAbsent(uid, key -> new ArrayList<>()).add(ride);
        for (BackendServer.Cycle c : server.cycles) {
            if (c.uid.equals(ride.lockUid)) {
                c.status = "online";
            }
        }
        Map<String, Object> reply = response("success", "Ride ended");
        reply.put("ride_id", ride.rideId);
        return Reply.ok(reply);
    }

    /** POST rating/add {user_id, ride_id, rating 1-5, message?}: the rating of an ended ride. */
    private synchronized Reply addRating(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "user_id");
        Reply refused = server.refuseUnknownUser(req, "user_id", uid);
        if (refused != null) {
            return refused;
        }
        String rideId = str(body, "ride_id");
        Ride ride = null;
        for (Ride r : history.getOrDefault(uid, new ArrayList<>())) {
            if (r.rideId.equals(rideId)) {
                ride = r;
            }
        }
        if (ride == null) {
            return Reply.ok(response("error", "There is no ended ride " + rideId));
        }
        int stars;
        try {
            stars = Integer.parseInt(String.valueOf(str(body, "rating")));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) {
            return Reply.ok(response("error", "Please rate the ride from 1 to 5 stars"));
        }
        ride.rating = new Rating();
        ride.rating.rating = stars;
        ride.rating.message = str(body, "message");
        ride.rating.timestamp = System.currentTimeMillis();
        return Reply.ok(response("success", "Thanks for rating your ride"));
    }

    /**
     * POST ride-server/send {user_id, type}: what a device or the server's rules would make the
     * ride server send to the riding user ("paused" also locks the cycle and pauses the ride).
     */
    private synchronized Reply send(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "user_id");
        String type = str(body, "type");
        if (!DEVICE_EVENTS.contains(type)) {
            return Reply.ok(response("error", "type must be one of " + DEVICE_EVENTS));
        }
        Ride ride = active.get(uid);
        if (ride == null) {
            return Reply.ok(response("error", "There is no ride in progress"));
        }
        if (type.equals("paused")) {
            ride.paused = true;
        }
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        socket.getBroadcastOperations().sendEvent("users/" + uid, event.toString());
        return Reply.ok(response("success", "Sent " + type));
    }

    // ---- Socket ------------------------------------------------------------------------------

    /** The uid of an "authentication" {token} whose token is the Firebase stand-in's, else null. */
    private static String tokenUid(String data) {
        try {
            String token = str(JsonParser.parseString(data).getAsJsonObject(), "token");
            return token != null && token.startsWith("id-token:") && token.length() > 9 ? token.substring(9) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "location" {uid, latitude, longitude}: moves the user's unpaused ride on. */
    private synchronized void location(String data) {
        try {
            JsonObject point = JsonParser.parseString(data).getAsJsonObject();
            Ride ride = active.get(str(point, "uid"));
            if (ride != null && !ride.paused) {
                LatLng at = new LatLng(point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
                LatLng last = ride.path.get(ride.path.size() - 1);
                ride.distanceM += BackendServer.distanceM(last.latitude, last.longitude, at.latitude, at.longitude);
                ride.path.add(at);
                sendRideData(ride);
            }
        } catch (RuntimeException e) {
            // not a location: nothing moves
        }
    }

    private synchronized void tick() {
        for (Ride ride : active.values()) {
            sendRideData(ride);
        }
    }

    private void sendRideData(Ride ride) {
        update(ride);
        JsonObject data = new JsonObject();
        data.addProperty("type", "ride-data");
        data.addProperty("fare", ride.fare);
        data.addProperty("distance", ride.distance);
        data.addProperty("duration", ride.duration);
        data.addProperty("lock_uid", ride.lockUid);
        socket.getBroadcastOperations().sendEvent("users/" + ride.userId, data.toString());
    }

    /** The ride's duration (to its end, or now), distance and fare: a zone fare per started period. */
    private static void update(Ride ride) {
        long end = ride.endTime > 0 ? ride.endTime : System.currentTimeMillis();
        ride.duration = (end - ride.startTime) / 1000;
        ride.distance = Math.round(ride.distanceM);
        ride.fare = (int) (ride.farePerPeriod * Math.max(1, (ride.duration + FARE_PERIOD_S - 1) / FARE_PERIOD_S));
    }

    private static LatLng latLng(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            return parts.length == 2 ? new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int freePort() {
        try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return probe.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("No free port for the ride server", e);
        }
    }

    /** A ride: in progress (active), then ended (history). Times in epoch ms. */
    static final class Ride {
        @SerializedName("ride_id")
        String rideId;
        @SerializedName("user_id")
        String userId;
        /** The cycle (its lock's uid). */
        @SerializedName("lock_uid")
        String lockUid;
        /** The zone of the cycle and its fare per 15 minutes. */
        String zone;
        @SerializedName("fare_per_15_min")
        int farePerPeriod;
        @SerializedName("start_time")
        long startTime;
        /** 0 while the ride is in progress. */
        @SerializedName("end_time")
        long endTime;
        /** Metres. */
        long distance;
        transient double distanceM;
        /** Seconds. */
        long duration;
        /** Rupees. */
        int fare;
        /** The wallet transaction that paid the fare; empty when the wallet could not pay it. */
        @SerializedName("txn_id")
        String txnId = "";
        /** The start location, then each location that the app sent while riding. */
        List<LatLng> path = new ArrayList<>();
        /** The cycle is locked. */
        boolean paused;
        /** null until the user rates the ride. */
        Rating rating;
    }

    static final class Rating {
        int rating;
        String message;
        long timestamp;
    }
}
