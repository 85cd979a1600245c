/*
 * The wallet part of the replacement for the app's REST backend (see BackendServer): balances (kept
 * on BackendServer's users), transactions, points and the card BIN lookup, as app.wallet.api.WalletApi
 * asks for them. Transactions are seeded from the class-path resource /backend/wallet.json and BINs
 * from /backend/bins.json at each start.
 *
 * Other areas that move wallet money (a wallet recharge, a fare or an order paid from the wallet)
 * call credit(...) and debit(...), which change the balance and record a transaction each.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Wallet {

    /** Points that make ₹1 when claimed, as the points screen's first rule says. */
    static final int POINTS_PER_RUPEE = 5;

    private final BackendServer server;
    /** Each user's transactions, oldest first. */
    private final Map<String, List<Transaction>> transactions = new HashMap<>();
    /** Card issuers by BIN (the first six digits of a card number). */
    private final Map<String, Bin> bins = new HashMap<>();
    private long nextTxn = 1;
    private long lastTimestamp;

    Wallet(BackendServer server) {
        this.server = server;
        load();
        server.route("GET", "wallet/balance/{uid}", this::balance);
        server.route("GET", "transactions/get/{uid}", req -> transactions(req, null));
        server.route("GET", "transactions/get-credit/{uid}", req -> transactions(req, Boolean.TRUE));
        server.route("GET", "transactions/get-debit/{uid}", req -> transactions(req, Boolean.FALSE));
        server.route("POST", "points/claim", this::claimPoints);
        server.route("GET", "wallet/bin-lookup/{bin}", this::binLookup);
    }

    // ---- Moving money (for the other areas of the backend) -----------------------------------

    /**
     * Adds amount (₹) to uid's balance with a credit transaction for reason. Returns the
     * transaction, or null (and changes nothing) for an unknown user or an amount that is not
     * positive.
     */
    Transaction credit(String uid, float amount, String reason) {
        BackendServer.User user = server.users.get(uid);
        if (user == null || !(amount > 0)) {
            return null;
        }
        user.balance = rupees(user.balance + amount);
        return record(uid, user, amount, 0, reason);
    }

    /**
     * Takes amount (₹) from uid's balance with a debit transaction for reason. Returns the
     * transaction, or null (and changes nothing) for an unknown user, an amount that is not
     * positive or a balance below the amount.
     */
    Transaction debit(String uid, float amount, String reason) {
        BackendServer.User user = server.users.get(uid);
        if (user == null || !(amount > 0) || user.balance < amount) {
            return null;
        }
        user.balance = rupees(user.balance - amount);
        return record(uid, user, 0, amount, reason);
    }

    private Transaction record(String uid, BackendServer.User user, float credit, float debit, String reason) {
        Transaction t = new Transaction();
        t.txnId = "txn-" + nextTxn++;
        t.closingBalance = user.balance;
        t.credit = credit;
        t.debit = debit;
        t.reason = reason;
        t.timestamp = lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        transactions.computeIfAbsent(uid, k -> new ArrayList<>()).add(t);
        return t;
    }

    /** Rounds to whole paise. */
    private static float rupees(float amount) {
        return Math.round(amount * 100) / 100f;
    }

    // ---- Endpoints ---------------------------------------------------------------------------

    /**
     * GET wallet/balance/{uid}: the app's WalletResponse {balance, code, message, timestamp}. The
     * app takes any body as the balance, so an unknown user or a foreign token gets a non-2xx
     * status (Retrofit then gives no body).
     */
    private BackendServer.Reply balance(BackendServer.Request req) {
        String uid = req.param("uid");
        BackendServer.Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return new BackendServer.Reply(403, refused.body);
        }
        BackendServer.User user = server.users.get(uid);
        if (user == null) {
            return new BackendServer.Reply(404, BackendServer.response("error", "User not found"));
        }
        Map<String, Object> body = BackendServer.response("success", "Wallet balance");
        body.put("balance", user.balance);
        body.put("timestamp", System.currentTimeMillis());
        return BackendServer.Reply.ok(body);
    }

    /**
     * GET transactions/get[-credit|-debit]/{uid}?limit=&offset=: the user's transactions (all, the
     * credits or the debits), newest first, each with both credit and debit (0 for the unused
     * one); limit and offset page them and come together or not at all.
     */
    private BackendServer.Reply transactions(BackendServer.Request req, Boolean credits) {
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
            return new BackendServer.Reply(400, BackendServer.response("error", "Both limit and offset must be given, or neither"));
        }
        List<Transaction> list = new ArrayList<>();
        List<Transaction> all = transactions.getOrDefault(uid, new ArrayList<>());
        for (int i = all.size() - 1; i >= 0; i--) {
            Transaction t = all.get(i);
            if (credits == null || (credits ? t.credit > 0 : t.debit > 0)) {
                list.add(t);
            }
        }
        if (limitText != null) {
            int limit;
            int offset;
            try {
                limit = Integer.parseInt(limitText);
                offset = Integer.parseInt(offsetText);
            } catch (NumberFormatException e) {
                return new BackendServer.Reply(400, BackendServer.response("error", "limit and offset must be numbers"));
            }
            if (limit < 0 || offset < 0) {
                return new BackendServer.Reply(400, BackendServer.response("error", "limit and offset must not be negative"));
            }
            list = list.subList(Math.min(offset, list.size()), (int) Math.min((long) offset + limit, list.size()));
        }
        return BackendServer.Reply.ok(list);
    }

    /**
     * POST points/claim {user_id}: turns all the user's points into wallet money at
     * POINTS_PER_RUPEE points to ₹1, with a credit transaction, and sets the points to 0. A user
     * with no points gets code "error" and the message to show.
     */
    private BackendServer.Reply claimPoints(BackendServer.Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return BackendServer.Reply.ok(BackendServer.response("error", "Invalid JSON body"));
        }
        String uid = BackendServer.str(body, "user_id");
        BackendServer.Reply refused = server.refuseUnknownUser(req, "user_id", uid);
        if (refused != null) {
            return refused;
        }
        BackendServer.User user = server.users.get(uid);
        if (user.points <= 0) {
            return BackendServer.Reply.ok(BackendServer.response("error", "You have no points to redeem"));
        }
        int points = user.points;
        float amount = rupees((float) points / POINTS_PER_RUPEE);
        credit(uid, amount, "Redeemed " + points + " points");
        user.points = 0;
        return BackendServer.Reply.ok(BackendServer.response("success",
                points + " points redeemed: Rs. " + amountText(amount) + " added to your wallet"));
    }

    private static String amountText(float amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    /**
     * GET wallet/bin-lookup/{bin}: the app's BinInfo {bank, card, type, country, valid, error,
     * message} of the card issuer that uses the BIN; for a BIN that none uses, valid false with an
     * error and the message to show.
     */
    private BackendServer.Reply binLookup(BackendServer.Request req) {
        String bin = req.param("bin");
        Bin found = bins.get(bin);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("bank", found == null ? null : found.bank);
        body.put("card", found == null ? null : found.card);
        body.put("type", found == null ? null : found.type);
        body.put("country", found == null ? null : found.country);
        body.put("valid", found != null);
        body.put("error", found == null ? "invalid-bin" : null);
        body.put("message", found != null ? "BIN found"
                : bin.matches("[0-9]{6}") ? "Invalid card number: no card issuer uses " + bin
                : "A BIN is the first 6 digits of a card number");
        return BackendServer.Reply.ok(body);
    }

    // ---- Seed --------------------------------------------------------------------------------

    private void load() {
        WalletSeed wallet = read("/backend/wallet.json", WalletSeed.class);
        if (wallet != null) {
            for (Map.Entry<String, List<Transaction>> e : wallet.transactions.entrySet()) {
                List<Transaction> list = new ArrayList<>(e.getValue());
                list.sort((a, b) -> Long.compare(a.timestamp, b.timestamp));
                transactions.put(e.getKey(), list);
                if (!list.isEmpty()) {
                    lastTimestamp = Math.max(lastTimestamp, list.get(list.size() - 1).timestamp);
                }
            }
        }
        BinSeed seed = read("/backend/bins.json", BinSeed.class);
        if (seed != null) {
            bins.putAll(seed.bins);
        }
    }

    private static <T> T read(String resource, Class<T> type) {
        InputStream in = Wallet.class.getResourceAsStream(resource);
        if (in == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    /** wallet.json: {"_about": "...", "transactions": {uid: [Transaction, ...]}}. */
    static final class WalletSeed {
        Map<String, List<Transaction>> transactions = new HashMap<>();
    }

    /** bins.json: {"_about": "...", "bins": {bin: Bin}}. */
    static final class BinSeed {
        Map<String, Bin> bins = new HashMap<>();
    }

    /** One transaction as the app's WalletTransaction reads it and as wallet.json holds it. */
    static final class Transaction {
        @SerializedName("txn_id")
        String txnId;
        @SerializedName("closing_balance")
        float closingBalance;
        float credit;
        float debit;
        String reason;
        long timestamp;
    }

    /** A card issuer: bank, card network, card type and country. */
    static final class Bin {
        String bank;
        String card;
        String type;
        String country;
    }
}
