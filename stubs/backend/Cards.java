/*
 * Part of the replacement for the app's REST backend (see BackendServer): the RFID card plans, the
 * users' cards and their card orders (app.rfid.api.RfidApi). State in memory, seeded from the
 * class-path resource /backend/cards.json (plans, cards and orders) at each start. A card order or
 * renewal that the app sends once its payment has succeeded is paid from the user's wallet, where
 * the payment puts the money (or where it already was, when the user paid from the wallet).
 */
package backend;

import static backend.BackendServer.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Cards {

    /** GST on a card order, as the app's checkout adds it: a share of the price, cut to whole rupees. */
    static final double GST = 0.18;

    private final BackendServer server;
    private final List<Plan> plans = new ArrayList<>();
    /** Each user's cards and card orders, oldest first. */
    private final Map<String, List<Card>> cards = new HashMap<>();
    private final Map<String, List<Order>> orders = new HashMap<>();
    private long nextOrder = 1;

    Cards(BackendServer server) {
        this.server = server;
        load();
        server.route("GET", "rfid/subscriptions", req -> BackendServer.Reply.ok(plans));
        server.route("GET", "rfid/cards/{uid}", req -> list(req, cards));
        server.route("GET", "rfid-orders/pending/{uid}", this::pendingOrders);
        server.route("POST", "rfid-orders/add", this::addOrder);
        server.route("POST", "rfid/renew", this::renew);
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

    /**
     * POST rfid-orders/add {user_id, plan_id, shipping_address, billing_address}: a paid order of a
     * card of a plan on offer. Its total (price and GST) is taken from the wallet; the order is
     * then pending until the card is delivered.
     */
    private BackendServer.Reply addOrder(BackendServer.Request req) {
        JsonObject body = req.json();
        String uid = body == null ? null : BackendServer.str(body, "user_id");
        BackendServer.Reply refused = server.refuseUnknownUser(req, "user_id", uid);
        if (refused != null) {
            return refused;
        }
        Plan plan = plan(body.get("plan_id"));
        if (plan == null || !plan.isActive) {
            return BackendServer.Reply.ok(response("error", "No such plan on offer"));
        }
        if (!isObject(body, "shipping_address") || !isObject(body, "billing_address")) {
            return BackendServer.Reply.ok(response("error", "A shipping and a billing address are required"));
        }
        int total = plan.price + (int) (plan.price * GST);
        if (server.wallet.debit(uid, total, "Rodo card order: " + plan.title) == null) {
            return BackendServer.Reply.ok(response("error", "Low wallet balance"));
        }
        Order order = new Order();
        order.id = nextOrder++;
        order.planId = plan.id;
        order.title = plan.title;
        order.amount = total;
        order.status = "pending";
        order.createdOn = System.currentTimeMillis();
        order.shippingAddress = body.getAsJsonObject("shipping_address");
        order.billingAddress = body.getAsJsonObject("billing_address");
        orders.computeIfAbsent(uid, k -> new ArrayList<>()).add(order);
        return BackendServer.Reply.ok(response("success", "Order placed"));
    }

    /**
     * POST rfid/renew {user_id, card_number, billing_address}: a paid renewal of one of the user's
     * cards on its plan. The plan's price is taken from the wallet, and the card is valid for the
     * plan's validity (days) more, counted from its expiry or from today when it has expired.
     */
    private BackendServer.Reply renew(BackendServer.Request req) {
        JsonObject body = req.json();
        String uid = body == null ? null : BackendServer.str(body, "user_id");
        BackendServer.Reply refused = server.refuseUnknownUser(req, "user_id", uid);
        if (refused != null) {
            return refused;
        }
        String number = BackendServer.str(body, "card_number");
        Card card = null;
        for (Card c : cards.getOrDefault(uid, new ArrayList<>())) {
            if (c.cardNumber.equals(number)) {
                card = c;
            }
        }
        if (card == null) {
            return BackendServer.Reply.ok(response("error", "No such card"));
        }
        if (!isObject(body, "billing_address")) {
            return BackendServer.Reply.ok(response("error", "A billing address is required"));
        }
        Plan plan = null;
        for (Plan p : plans) {
            if (p.id == card.planId) {
                plan = p;
            }
        }
        if (plan == null || plan.validity == null) {
            return BackendServer.Reply.ok(response("error", "The card's plan can't be renewed"));
        }
        if (server.wallet.debit(uid, plan.price, "Rodo card renewal: " + card.cardNumber) == null) {
            return BackendServer.Reply.ok(response("error", "Low wallet balance"));
        }
        LocalDate expiry = LocalDate.parse(card.expiry);
        LocalDate from = expiry.isBefore(LocalDate.now()) ? LocalDate.now() : expiry;
        card.expiry = from.plusDays(plan.validity).toString();
        return BackendServer.Reply.ok(response("success", "Card renewed till " + card.expiry));
    }

    private Plan plan(JsonElement id) {
        if (id == null || !id.isJsonPrimitive() || !id.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        for (Plan p : plans) {
            if (p.id == id.getAsInt()) {
                return p;
            }
        }
        return null;
    }

    private static boolean isObject(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonObject();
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
                for (Order order : e.getValue()) {
                    nextOrder = Math.max(nextOrder, order.id + 1);
                }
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
        /** The plan's title, which the orders screen lists. */
        String title;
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
