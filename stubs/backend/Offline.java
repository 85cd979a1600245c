/*
 * Offline booking in the replacement for the app's REST backend (see BackendServer): a rider books
 * one of the offline cycles for a number of hours, days, weeks, months (30 days) or years (365
 * days), extends the booking and returns the cycle, as app.offline.api.OfflineApi asks. The
 * offline cycles, the rate of each plan unit and the bookings that a start finds are seeded from
 * the class-path resource /backend/offline.json at each start.
 *
 * A booking or an extension takes its fare from the rider's wallet (Wallet.debit). The payment
 * screen answers success either from the Rodo wallet (no payment id) or after a gateway payment
 * whose amount it has already had credited to the wallet (payment/recharge-wallet), whose id then
 * comes as payment_id: the fare is in the wallet both ways.
 */
package backend;

import static backend.BackendServer.response;
import static backend.BackendServer.str;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

final class Offline {

    /** The length of each plan unit, by the name the app sends. */
    static final Map<String, Long> UNIT_MS = new LinkedHashMap<>();

    static {
        UNIT_MS.put("hour", TimeUnit.HOURS.toMillis(1));
        UNIT_MS.put("day", TimeUnit.DAYS.toMillis(1));
        UNIT_MS.put("week", TimeUnit.DAYS.toMillis(7));
        UNIT_MS.put("month", TimeUnit.DAYS.toMillis(30));
        UNIT_MS.put("year", TimeUnit.DAYS.toMillis(365));
    }

    private final BackendServer server;
    private final Random random = new SecureRandom();
    /** The fare of one unit of each plan type (₹). */
    private Map<String, Integer> rates = new LinkedHashMap<>();
    /** The offline cycles' numbers. */
    private List<Integer> cycles = new ArrayList<>();
    /** Each rider's booking, by uid. */
    final Map<String, Booking> bookings = new LinkedHashMap<>();

    Offline(BackendServer server) {
        this.server = server;
        load();
        server.route("GET", "offline/ride-details/{uid}", this::rideDetails);
        server.route("GET", "offline/availability", this::availability);
        server.route("POST", "offline/fare", this::fare);
        server.route("POST", "offline/ride-payment", this::ridePayment);
        server.route("POST", "offline/extend", this::extend);
        server.route("POST", "offline/return", this::returnCycle);
    }

    /**
     * GET offline/ride-details/{uid}: the rider's booking (code "success", cycle_number, otp,
     * order_timestamp and end_timestamp in epoch milliseconds), or code "no-ride".
     */
    private Reply rideDetails(Request req) {
        String uid = req.param("uid");
        Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return refused;
        }
        Booking booking = bookings.get(uid);
        if (booking == null) {
            return Reply.ok(response("no-ride", "You have no offline booking"));
        }
        Map<String, Object> body = response("success", "Offline booking");
        body.put("cycle_number", booking.cycleNumber);
        body.put("otp", booking.otp);
        body.put("order_timestamp", booking.orderTimestamp);
        body.put("end_timestamp", booking.endTimestamp);
        return Reply.ok(body);
    }

    /** GET offline/availability: the first offline cycle that nobody holds, or code "unavailable". */
    private Reply availability(Request req) {
        for (int cycle : cycles) {
            if (holder(cycle) == null) {
                Map<String, Object> body = response("success", "Cycle available");
                body.put("cycle_number", cycle);
                return Reply.ok(body);
            }
        }
        return Reply.ok(response("unavailable", "No cycle is free for offline booking now"));
    }

    /** POST offline/fare {type, duration}: fare = the type's rate × duration. */
    private Reply fare(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        Plan plan = plan(body);
        if (plan.error != null) {
            return Reply.ok(response("error", plan.error));
        }
        Map<String, Object> reply = response("success", "Fare");
        reply.put("fare", plan.fare);
        return Reply.ok(reply);
    }

    /**
     * POST offline/ride-payment {cycle_number, duration, type, uid, payment_id?}: books the cycle
     * for the rider from now for duration units of type, once its fare is paid.
     */
    private Reply ridePayment(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "uid");
        Reply refused = server.refuseUnknownUser(req, "uid", uid);
        if (refused != null) {
            return refused;
        }
        if (bookings.containsKey(uid)) {
            return Reply.ok(response("error", "You already have an offline booking"));
        }
        Integer cycle = positiveInt(body.get("cycle_number"));
        if (cycle == null || !cycles.contains(cycle)) {
            return Reply.ok(response("error", "There is no offline cycle " + str(body, "cycle_number")));
        }
        if (holder(cycle) != null) {
            return Reply.ok(response("error", "Cycle " + cycle + " is not available"));
        }
        Plan plan = plan(body);
        if (plan.error != null) {
            return Reply.ok(response("error", plan.error));
        }
        String unpaid = pay(uid, plan.fare, "Offline booking of cycle " + cycle);
        if (unpaid != null) {
            return Reply.ok(response("error", unpaid));
        }
        Booking booking = new Booking();
        booking.uid = uid;
        booking.cycleNumber = cycle;
        booking.otp = otp();
        booking.orderTimestamp = System.currentTimeMillis();
        booking.endTimestamp = booking.orderTimestamp + plan.lengthMs;
        bookings.put(uid, booking);
        return Reply.ok(response("success", "Cycle " + cycle + " is booked"));
    }

    /**
     * POST offline/extend {duration, type, uid, payment_id?}: once paid, the rider's booking ends
     * duration units of type later (counted from now when it has already ended).
     */
    private Reply extend(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "uid");
        Reply refused = server.refuseUnknownUser(req, "uid", uid);
        if (refused != null) {
            return refused;
        }
        Booking booking = bookings.get(uid);
        if (booking == null) {
            return Reply.ok(response("error", "You have no offline booking to extend"));
        }
        Plan plan = plan(body);
        if (plan.error != null) {
            return Reply.ok(response("error", plan.error));
        }
        String unpaid = pay(uid, plan.fare, "Offline booking of cycle " + booking.cycleNumber + " extended");
        if (unpaid != null) {
            return Reply.ok(response("error", unpaid));
        }
        booking.endTimestamp = Math.max(booking.endTimestamp, System.currentTimeMillis()) + plan.lengthMs;
        return Reply.ok(response("success", "Your booking is extended"));
    }

    /**
     * POST offline/return {user_id}: ends the rider's booking and gives the OTP that the rider
     * shows where the cycle is handed back.
     */
    private Reply returnCycle(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "user_id");
        Reply refused = server.refuseUnknownUser(req, "user_id", uid);
        if (refused != null) {
            return refused;
        }
        if (bookings.remove(uid) == null) {
            return Reply.ok(response("error", "You have no offline booking to return"));
        }
        Map<String, Object> reply = response("success", "Return request created");
        reply.put("otp", otp());
        return Reply.ok(reply);
    }

    // ---- Rules -------------------------------------------------------------------------------


    /** The plan of a body's type and duration: its fare and length, or why there is none. */
    private Plan plan(JsonObject body) {
        Plan plan = new Plan();
        String type = str(body, "type");
        Integer duration = positiveInt(body.get("duration"));
        if (type == null || !rates.containsKey(type) || !UNIT_MS.containsKey(type)) {
            plan.error = "Unknown plan type " + type;
        } else if (duration == null) {
            plan.error = "Duration must be a whole number above 0";
        } else {
            try {
                plan.fare = Math.multiplyExact(rates.get(type), duration);
                plan.lengthMs = Math.multiplyExact(UNIT_MS.get(type), (long) duration);
            } catch (ArithmeticException e) {
                plan.error = "Duration is too long";
            }
        }
        return plan;
    }

    /** Takes the fare from the wallet. Null when paid, else why not. */
    private String pay(String uid, int fare, String reason) {
        return server.wallet.debit(uid, fare, reason) != null ? null : "Low wallet balance! Please add money to your wallet";
    }

    /** The rider who holds the cycle (ended bookings too, until the cycle is returned), or null. */
    private String holder(int cycle) {
        for (Booking b : bookings.values()) {
            if (b.cycleNumber == cycle) {
                return b.uid;
            }
        }
        return null;
    }

    private int otp() {
        return 1000 + random.nextInt(9000);
    }

    private static Integer positiveInt(JsonElement e) {
        try {
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
                double d = e.getAsDouble();
                if (d >= 1 && d <= Integer.MAX_VALUE && d == Math.rint(d)) {
                    return (int) d;
                }
            }
        } catch (NumberFormatException ignored) {
            // not a number
        }
        return null;
    }

    private void load() {
        InputStream in = Offline.class.getResourceAsStream("/backend/offline.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = BackendServer.GSON.fromJson(reader, Seed.class);
            rates = seed.rates;
            cycles = seed.cycles;
            for (Booking b : seed.bookings) {
                bookings.put(b.uid, b);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /backend/offline.json", e);
        }
    }

    /** offline.json: {"_about": "...", "rates": {type: ₹ a unit}, "cycles": [n, ...], "bookings": [Booking, ...]}. */
    static final class Seed {
        Map<String, Integer> rates = new LinkedHashMap<>();
        List<Integer> cycles = new ArrayList<>();
        List<Booking> bookings = new ArrayList<>();
    }

    /** A rider's booking of an offline cycle; times in epoch milliseconds. */
    static final class Booking {
        String uid;
        @SerializedName("cycle_number")
        int cycleNumber;
        int otp;
        @SerializedName("order_timestamp")
        long orderTimestamp;
        @SerializedName("end_timestamp")
        long endTimestamp;
    }

    private static final class Plan {
        int fare;
        long lengthMs;
        String error;
    }
}
