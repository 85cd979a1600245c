/*
 * Part of the replacement for the app's REST backend (see BackendServer): the payment endpoints
 * that app.payment.api.PaymentApi calls on DevRetrofitClient's base, which is this same server.
 * POST razorpay/create-order makes an order of the billing service (amount in paise) with a new
 * id; POST payment/recharge-wallet credits a paid amount (in paise) to a user's wallet, once for
 * each payment id.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Payments {

    private final BackendServer server;
    /** The payment ids already credited. */
    final Set<String> credited = new HashSet<>();
    private long nextOrder = 1;

    Payments(BackendServer server) {
        this.server = server;
        server.route("POST", "razorpay/create-order", this::createOrder);
        server.route("POST", "payment/recharge-wallet", this::rechargeWallet);
    }

    /**
     * POST razorpay/create-order {amount (paise), currency, payment_capture}: the order {id,
     * entity, amount, currency, receipt, status "created", attempts, created_at}. A body the
     * service would refuse gets HTTP 400 with an error JSON.
     */
    private BackendServer.Reply createOrder(BackendServer.Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return new BackendServer.Reply(400, BackendServer.response("error", "Invalid JSON body"));
        }
        Integer amount = positiveInt(body.get("amount"));
        if (amount == null) {
            return new BackendServer.Reply(400, BackendServer.response("error", "amount must be a positive number of paise"));
        }
        String currency = BackendServer.str(body, "currency");
        if (!"INR".equals(currency)) {
            return new BackendServer.Reply(400, BackendServer.response("error", "currency must be INR"));
        }
        long n = nextOrder++;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "order_" + n);
        order.put("entity", "order");
        order.put("amount", amount);
        order.put("currency", currency);
        order.put("receipt", "receipt_" + n);
        order.put("status", "created");
        order.put("attempts", 0);
        order.put("created_at", System.currentTimeMillis() / 1000);
        return BackendServer.Reply.ok(order);
    }

    /**
     * POST payment/recharge-wallet {amount (paise), uid, payment_id}: credits amount / 100 rupees
     * to the user's wallet with a credit transaction; code "success" then, else code "error" and
     * the reason.
     */
    private BackendServer.Reply rechargeWallet(BackendServer.Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return BackendServer.Reply.ok(BackendServer.response("error", "Invalid JSON body"));
        }
        String uid = BackendServer.str(body, "uid");
        BackendServer.Reply refused = server.refuseUnknownUser(req, "uid", uid);
        if (refused != null) {
            return refused;
        }
        Integer amount = positiveInt(body.get("amount"));
        if (amount == null) {
            return BackendServer.Reply.ok(BackendServer.response("error", "amount must be a positive number of paise"));
        }
        String paymentId = BackendServer.str(body, "payment_id");
        if (paymentId == null || paymentId.isEmpty()) {
            return BackendServer.Reply.ok(BackendServer.response("error", "payment_id is required"));
        }
        if (credited.contains(paymentId)) {
            return BackendServer.Reply.ok(BackendServer.response("error", "This payment is already credited"));
        }
        if (server.wallet.credit(uid, amount / 100f, "Wallet recharge") == null) {
            return BackendServer.Reply.ok(BackendServer.response("error", "The wallet could not be credited"));
        }
        credited.add(paymentId);
        return BackendServer.Reply.ok(BackendServer.response("success", "Wallet recharged"));
    }

    /** A whole number above 0, or null. */
    private static Integer positiveInt(JsonElement e) {
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        double value = e.getAsDouble();
        if (value <= 0 || value != Math.rint(value) || value > Integer.MAX_VALUE) {
            return null;
        }
        return (int) value;
    }
}
