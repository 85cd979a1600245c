/*
 * Part of the replacement for the app's REST backend (see BackendServer): the RFID card plans, the
 * users' cards and their card orders (app.rfid.api.RfidApi). State in memory, seeded from the
 * class-path resource /backend/cards.json (plans, cards and orders) at each start. The app sends no
 * request that places an order or renews a card, so the orders are those of the seed.
 */
package backend;

import static backend.BackendServer.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Cards {

    private final BackendServer server;
    private final List<Plan> plans = new ArrayList<>();
    /** Each user's cards and card orders, oldest first. */
    private final Map<String, List<Card>> cards = new HashMap<>();
    private final Map<String, List<Order>> orders = new HashMap<>();

    Cards(BackendServer server) {
        this.server = server;
        load();
        server.route("GET", "rfid/subscriptions", req -> BackendServer.Reply.ok(plans));
        server.route("GET", "rfid/cards/{uid}", req -> list(req, cards));
        server.route("GET", "rfid-orders/pending/{uid}", this::pendingOrders);
    }

    /** GET rfid/cards/{uid}: the user's cards [{plan_id, card_number, expiry}], empty when none. */
    private BackendServer.Reply list(BackendServer.Request req, Map<String, ? extends List<?>> byUser) {
        String uid = req.param("uid");
        BackendServer.Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            // The app reads a bare list and fails only on a missing body.
            return new BackendServer.Reply(403, refused.body);
        }
        if (!server.users.containsKey(uid)) {
            return new BackendServer.Reply(404, response("error", "User not found"));
        }
        List<?> list = byUser.get(uid);
        return BackendServer.Reply.ok(list == null ? new ArrayList<>() : list);
    }

    /** GET rfid-orders/pending/{uid}: the user's orders that are not delivered yet. */
    private BackendServer.Reply pendingOrders(BackendServer.Request req) {
        BackendServer.Reply all = list(req, orders);
        if (all.status != 200) {
            return all;
        }
        List<Order> pending = new ArrayList<>();
        for (Order order : orders.getOrDefault(req.param("uid"), new ArrayList<>())) {
            if (order.status.equals("pending")) {
                pending.add(order);
            }
        }
        return BackendServer.Reply.ok(pending);
    }

    // ---- Seed --------------------------------------------------------------------------------

    private void load() {
        InputStream in = Cards.class.getResourceAsStream("/backend/cards.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = BackendServer.GSON.fromJson(reader, Seed.class);
            plans.addAll(seed.plans);
            cards.putAll(seed.cards);
            for (Map.Entry<String, List<Order>> e : seed.orders.entrySet()) {
                orders.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /backend/cards.json", e);
        }
    }

    /** cards.json: {"_about": "...", "plans": [Plan, ...], "cards": {uid: [Card, ...]}, "orders": {uid: [Order, ...]}}. */
    static final class Seed {
        List<Plan> plans = new ArrayList<>();
        Map<String, List<Card>> cards = new HashMap<>();
        Map<String, List<Order>> orders = new HashMap<>();
    }

    /** A card plan as the app's CardPlan reads it. */
    static final class Plan {
        int id;
        Integer validity;
        int price;
        @SerializedName("is_active")
        boolean isActive;
        @SerializedName("created_on")
        long createdOn;
        String meta;
        String title;
        String type;
        @SerializedName("sub_type")
        String subType;
        Integer discount;
        @SerializedName("no_of_rides")
        Integer noOfRides;
    }

    /** A user's card as the app's CardItem reads it; expiry is the last valid day, yyyy-MM-dd. */
    static final class Card {
        @SerializedName("plan_id")
        int planId;
        @SerializedName("card_number")
        String cardNumber;
        String expiry;
    }

    /** A card order: the plan, the amount paid, pending or delivered, and where it goes. */
    static final class Order {
        long id;
        @SerializedName("plan_id")
        int planId;
        int amount;
        String status;
        @SerializedName("created_on")
        long createdOn;
        @SerializedName("shipping_address")
        JsonObject shippingAddress;
        @SerializedName("billing_address")
        JsonObject billingAddress;
    }
}
