/*
 * Replacement for the app's REST backend, which can't be had here: a small working server on
 * 127.0.0.1 (the JDK's HttpServer with Gson), state in memory, seeded from the class-path resources
 * /backend/users.json and /backend/zones.json (zones and cycles) at each start. It answers the paths, bodies and fields that the app's
 * Retrofit interfaces (app.account.api.UserAddressApi, app.ride.api.RideApi) send and read.
 *
 * Settings (system properties): rodo.backend.version - the current app version code that
 * GET android-version reports (default "15").
 *
 * Adding an endpoint: write one handler method (Request -> Reply) and one route(...) line in the
 * constructor. An area of the app (rides, wallet, ...) keeps its endpoints and state in a class of
 * its own in this package, whose constructor takes this server and calls route(...) on it; the
 * constructor here creates it.
 */
package backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** Points credited to both the new user and the code's owner; the app's invite text promises them. */
    static final int REFERRAL_POINTS = 100;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** Users by Firebase uid. Requests are handled one at a time on the server's thread. */
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Zone> zones = new ArrayList<>();
    final List<Cycle> cycles = new ArrayList<>();
    /** The wallet: transactions, points and BINs; other areas credit and debit through it. */
    final Wallet wallet;
    long nextId = 1;
    /** Rides and the ride server (socket.io). */
    public final Rides rides;

    // ---- API ---------------------------------------------------------------------------------

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Backend replacement could not start on port " + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        rides.stop();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("Backend replacement listening on " + server.url());
        System.out.println("Ride server (socket.io) listening on " + server.rides.socketUrl());
    }

    private BackendServer(int port) throws IOException {
        loadSeed();
        loadZones();
        route("GET", "android-version", this::appVersion);
        route("GET", "users/exists/{uid}", this::userExists);
        route("GET", "users/get/{uid}", this::getUser);
        route("POST", "users/update/", this::updateUser);
        route("POST", "users/notification-token", this::notificationToken);
        route("GET", "polygons/zone/{latitude}/{longitude}", this::zoneAt);
        route("GET", "cycles/nearby/{center}", this::nearbyCycles);
        new Addresses(this);
        wallet = new Wallet(this);
        new Payments(this);
        rides = new Rides(this);
        new Trips(this);
        new Offline(this);
        new Cards(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
    }

    // ---- Endpoints ---------------------------------------------------------------------------

    /** GET android-version: ServerResponse whose version is the current app version code. */
    private Reply appVersion(Request req) {
        String setting = System.getProperty("rodo.backend.version", "15");
        int version;
        try {
            version = Integer.parseInt(setting.trim());
        } catch (NumberFormatException e) {
            return new Reply(500, response("error", "Setting rodo.backend.version is not a number"));
        }
        Map<String, Object> body = response("success", "Current app version");
        body.put("version", version);
        return Reply.ok(body);
    }

    /**
     * GET users/exists/{uid}: message "exists" for a known user. Any other uid gets code "success"
     * with message "not found": the app's ProfileFetchCallback fails only on code "error", and the
     * sign-in chain registers every user whose message is not "exists".
     */
    private Reply userExists(Request req) {
        String uid = req.param("uid");
        Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return refused;
        }
        return Reply.ok(response("success", users.containsKey(uid) ? "exists" : "not found"));
    }

    /**
     * GET users/get/{uid}?additional_data=true|false: the user's UserData. The app reads a
     * UserData body with no status field and fails only on a missing body, so an unknown user or a
     * foreign token gets a non-2xx status (Retrofit then gives no body) with an error JSON.
     */
    private Reply getUser(Request req) {
        String uid = req.param("uid");
        Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return new Reply(403, refused.body);
        }
        String additional = req.query("additional_data");
        if (additional != null && !additional.equals("true") && !additional.equals("false")) {
            return new Reply(400, response("error", "additional_data must be true or false"));
        }
        User user = users.get(uid);
        if (user == null) {
            return new Reply(404, response("error", "User not found"));
        }
        // additional_data (true at sign-in, false elsewhere) selects no other fields: the app
        // reads the same UserData fields both ways.
        return Reply.ok(user.toUserData());
    }

    /**
     * POST users/update/: {user_id, notification_token, referral_code?} registers the device of a
     * new user (creating the user if missing); {user_id, email?, phone?, gender?} updates the
     * profile of a known user.
     */
    private Reply updateUser(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        return upsert(req, body, body.has("notification_token"));
    }

    /** POST users/notification-token {user_id, notification_token}: stores the token. */
    private Reply notificationToken(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "user_id");
        String token = str(body, "notification_token");
        if (uid == null || uid.isEmpty()) {
            return Reply.ok(response("error", "user_id is required"));
        }
        Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return refused;
        }
        if (token == null || token.isEmpty()) {
            return Reply.ok(response("error", "notification_token is required"));
        }
        User user = users.get(uid);
        if (user == null) {
            return Reply.ok(response("error", "User not found"));
        }
        user.notificationToken = token;
        return Reply.ok(response("success", "Notification token updated"));
    }

    /**
     * GET polygons/zone/{latitude}/{longitude}: the app's Zone (code "success", id, name, fare,
     * polygon, drop_points, fcm_topic) of the first zone whose polygon holds the point. Outside
     * every zone: code "no-zone" with a message, which the app takes as not being in a zone.
     */
    private Reply zoneAt(Request req) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(req.param("latitude"));
            lng = Double.parseDouble(req.param("longitude"));
        } catch (NumberFormatException e) {
            return new Reply(400, response("error", "latitude and longitude must be numbers"));
        }
        for (Zone zone : zones) {
            if (contains(PolyUtil.decode(zone.polygon), lat, lng)) {
                Map<String, Object> body = response("success", "Zone found");
                body.put("id", zone.id);
                body.put("polygon", zone.polygon);
                body.put("name", zone.name);
                body.put("fare", zone.fare);
                body.put("drop_points", zone.dropPoints);
                body.put("fcm_topic", zone.fcmTopic);
                return Reply.ok(body);
            }
        }
        return Reply.ok(response("no-zone", "You are not in any zone"));
    }

    /**
     * GET cycles/nearby/{lat,lng}?status=: [{latitude, longitude}] of the cycles within
     * NEARBY_RADIUS_M of the point whose status is the one asked ("online" when none is asked: the
     * cycles free to ride), nearest first; an empty list when there are none.
     */
    private Reply nearbyCycles(Request req) {
        String[] center = req.param("center").split(",");
        double lat;
        double lng;
        try {
            if (center.length != 2) {
                throw new NumberFormatException();
            }
            lat = Double.parseDouble(center[0]);
            lng = Double.parseDouble(center[1]);
        } catch (NumberFormatException e) {
            return new Reply(400, response("error", "center must be latitude,longitude"));
        }
        String status = req.query("status") == null ? "online" : req.query("status");
        List<Cycle> near = new ArrayList<>();
        for (Cycle cycle : cycles) {
            if (cycle.status.equals(status) && distanceM(lat, lng, cycle.lat, cycle.lng) <= NEARBY_RADIUS_M) {
                near.add(cycle);
            }
        }
        near.sort((a, b) -> Double.compare(distanceM(lat, lng, a.lat, a.lng), distanceM(lat, lng, b.lat, b.lng)));
        List<Map<String, Object>> body = new ArrayList<>();
        for (Cycle cycle : near) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("latitude", cycle.lat);
            m.put("longitude", cycle.lng);
            body.add(m);
        }
        return Reply.ok(body);
    }

    // ---- Zones and cycles --------------------------------------------------------------------

    /** How far from the asked point GET cycles/nearby looks, in metres. */
    static final double NEARBY_RADIUS_M = 2000;

    private void loadZones() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/zones.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            ZoneSeed seed = GSON.fromJson(reader, ZoneSeed.class);
            zones.addAll(seed.zones);
            cycles.addAll(seed.cycles);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /backend/zones.json", e);
        }
    }

    /** Even-odd ray casting over the polygon's latitude/longitude plane (zones are small). */
    static boolean contains(List<LatLng> polygon, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if ((a.latitude > lat) != (b.latitude > lat)
                    && lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    static double distanceM(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371009 * Math.asin(Math.sqrt(h));
    }

    /** zones.json: {"_about": "...", "zones": [Zone, ...], "cycles": [Cycle, ...]}. */
    static final class ZoneSeed {
        List<Zone> zones = new ArrayList<>();
        List<Cycle> cycles = new ArrayList<>();
    }

    /** A zone: its outline as an encoded polyline, its drop points as a JSON string. */
    static final class Zone {
        int id;
        String name;
        int fare;
        String polygon;
        @SerializedName("drop_points")
        String dropPoints;
        @SerializedName("fcm_topic")
        String fcmTopic;
    }

    /** A cycle: lock uid, position and status (online, riding, offline). */
    static final class Cycle {
        String uid;
        double lat;
        double lng;
        String status;
    }

    // ---- Users -------------------------------------------------------------------------------

    /**
     * Sets the given fields of user_id, creating the user when allowed. A referral code is used
     * only when the user is created, and only when it is another user's code.
     */
    private Reply upsert(Request req, JsonObject body, boolean mayCreate) {
        String uid = str(body, "user_id");
        if (uid == null || uid.isEmpty()) {
            return Reply.ok(response("error", "user_id is required"));
        }
        Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return refused;
        }
        String email = str(body, "email");
        String phone = str(body, "phone");
        String gender = str(body, "gender");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+")) {
            return Reply.ok(response("error", "Invalid email"));
        }
        if (phone != null && !phone.isEmpty() && !phone.matches("\\+?[0-9]{10,15}")) {
            return Reply.ok(response("error", "Invalid phone number"));
        }
        if (gender != null && !gender.isEmpty() && !gender.equals("m") && !gender.equals("f")) {
            return Reply.ok(response("error", "Invalid gender"));
        }
        User user = users.get(uid);
        String message = "Profile updated";
        if (user == null) {
            if (!mayCreate) {
                return Reply.ok(response("error", "User not found"));
            }
            user = createUser(uid);
            message = "User registered";
            User referrer = byReferralCode(str(body, "referral_code"));
            if (referrer != null && referrer != user) {
                user.points += REFERRAL_POINTS;
                referrer.points += REFERRAL_POINTS;
                message = "User registered with referral";
            }
        }
        if (email != null && !email.isEmpty()) {
            user.email = email;
        }
        if (phone != null && !phone.isEmpty()) {
            user.phone = phone;
        }
        if (gender != null && !gender.isEmpty()) {
            user.gender = gender;
        }
        String token = str(body, "notification_token");
        if (token != null && !token.isEmpty()) {
            user.notificationToken = token;
        }
        return Reply.ok(response("success", message));
    }

    /**
     * Null when uid, sent under the body's key field, names a known user whose token the request
     * carries (or carries none); else the refusal, with HTTP 200 and a body the app reads.
     */
    Reply refuseUnknownUser(Request req, String field, String uid) {
        if (uid == null || uid.isEmpty()) {
            return Reply.ok(response("error", field + " is required"));
        }
        Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return refused;
        }
        return users.containsKey(uid) ? null : Reply.ok(response("error", "User not found"));
    }

    private User createUser(String uid) {
        User user = new User();
        user.uid = uid;
        user.id = nextId++;
        user.gender = "m";
        String code;
        int n = 0;
        do {
            code = String.format("RODO%04d", user.id + n++);
        } while (byReferralCode(code) != null);
        user.referralCode = code;
        users.put(uid, user);
        return user;
    }

    private User byReferralCode(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (code.equalsIgnoreCase(u.referralCode)) {
                return u;
            }
        }
        return null;
    }

    private void loadSeed() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/users.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(reader, Seed.class);
            for (User u : seed.users) {
                users.put(u.uid, u);
                nextId = Math.max(nextId, u.id + 1);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /backend/users.json", e);
        }
    }

    /** users.json: {"_about": "...", "users": [User, ...]}. */
    static final class Seed {
        List<User> users = new ArrayList<>();
    }

    /** One user as held here and as written in users.json. */
    static final class User {
        String uid;
        long id;
        String email;
        String phone;
        String gender;
        int points;
        float balance;
        @SerializedName("referral_code")
        String referralCode;
        @SerializedName("notification_token")
        String notificationToken;

        /** The app's UserData fields: id, email, phone, gender, points, balance, referral_code. */
        Map<String, Object> toUserData() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("email", email);
            m.put("phone", phone);
            m.put("gender", gender);
            m.put("points", points);
            m.put("balance", balance);
            m.put("referral_code", referralCode);
            return m;
        }
    }

    // ---- Routing and HTTP --------------------------------------------------------------------

    interface Handler {
        Reply handle(Request req);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            String rest = template.substring(last);
            if (rest.endsWith("/")) {
                rest = rest.substring(0, rest.length() - 1);
            }
            regex.append(Pattern.quote(rest)).append("/?");
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            reply = new Reply(404, response("error", "Not found"));
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
                    Map<String, String> params = new HashMap<>();
                    for (int i = 0; i < r.names.size(); i++) {
                        params.put(r.names.get(i), decode(m.group(i + 1)));
                    }
                    reply = r.handler.handle(new Request(ex, params));
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, response("error", "Server error: " + e));
        }
        byte[] out = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static final class Request {
        final HttpExchange ex;
        final Map<String, String> params;

        Request(HttpExchange ex, Map<String, String> params) {
            this.ex = ex;
            this.params = params;
        }

        String param(String name) {
            return params.get(name);
        }

        String query(String name) {
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    if (key.equals(name)) {
                        return eq < 0 ? "" : decode(pair.substring(eq + 1));
                    }
                }
            }
            return null;
        }

        /** The request body as a JSON object, or null when it is not one. */
        JsonObject json() {
            try (InputStreamReader reader = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement e = JsonParser.parseReader(reader);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        /**
         * The signed-in user's ID token from "Authorization: Bearer <token>". The app's Firebase
         * stand-in issues ID tokens of the form "id-token:<uid>". An empty token ("Bearer " alone,
         * as the app sends before it has one) or no header is let through; any other token must
         * name uid, else the request is refused with HTTP 200 and a body the app reads.
         */
        Reply refuseForeignToken(String uid) {
            String header = ex.getRequestHeaders().getFirst("Authorization");
            String token = header == null ? "" : header.replaceFirst("^Bearer\\s*", "").trim();
            if (token.isEmpty() || token.equals("id-token:" + uid)) {
                return null;
            }
            return Reply.ok(response("error", "Token does not match the user"));
        }
    }

    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        static Reply ok(Object body) {
            return new Reply(200, body);
        }
    }

    /** The app's ServerResponse shape: code and message (is_verified, fare, version optional). */
    static Map<String, Object> response(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
