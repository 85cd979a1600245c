/*
 * Part of the replacement for the app's REST backend (see BackendServer): the users' saved
 * addresses and the PIN code lookup (app.account.api.UserAddressApi). State in memory, seeded from
 * the class-path resource /backend/addresses.json (PIN codes with their city and state, and the
 * seed users' addresses) at each start.
 */
package backend;

import static backend.BackendServer.response;
import static backend.BackendServer.str;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Addresses {

    private final BackendServer server;
    /** Addresses by id, in the order they were added. */
    final Map<Long, Address> byId = new LinkedHashMap<>();
    /** PIN code (six digits) to its place. */
    final Map<String, Place> pincodes = new LinkedHashMap<>();
    private long nextId = 1;

    Addresses(BackendServer server) {
        this.server = server;
        load();
        server.route("GET", "address/get/{uid}", this::list);
        server.route("POST", "address/add", this::add);
        server.route("POST", "address/update", this::update);
        server.route("GET", "address/delete/{id}", this::delete);
        server.route("GET", "address/pincode/{pin}", this::pincode);
    }

    /** GET address/get/{uid}: the user's addresses as a JSON array (empty when there are none). */
    private BackendServer.Reply list(BackendServer.Request req) {
        String uid = req.param("uid");
        BackendServer.Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            // The app reads a bare list and fails only on a missing body.
            return new BackendServer.Reply(403, refused.body);
        }
        List<Map<String, Object>> body = new ArrayList<>();
        for (Address a : byId.values()) {
            if (a.uid.equals(uid)) {
                body.add(a.toJson());
            }
        }
        return BackendServer.Reply.ok(body);
    }

    /** POST address/add {user_id, id, name, address, zip, state, city, country, phone, email, type}. */
    private BackendServer.Reply add(BackendServer.Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return BackendServer.Reply.ok(response("error", "Invalid JSON body"));
        }
        String uid = str(body, "user_id");
        if (uid == null || uid.isEmpty()) {
            return BackendServer.Reply.ok(response("error", "user_id is required"));
        }
        BackendServer.Reply refused = req.refuseForeignToken(uid);
        if (refused != null) {
            return refused;
        }
        if (!server.users.containsKey(uid)) {
            return BackendServer.Reply.ok(response("error", "User not found"));
        }
        Address a = new Address();
        a.uid = uid;
        String invalid = a.set(body);
        if (invalid != null) {
            return BackendServer.Reply.ok(response("error", invalid));
        }
        // The app gives a new address its id; one sent without an id gets the next free one.
        String id = str(body, "id");
        a.id = id == null ? nextId++ : Long.parseLong(id);
        byId.put(a.id, a);
        return BackendServer.Reply.ok(response("success", "Address added"));
    }

    /** POST address/update {id, name, address, zip, state, city, country, phone, email, type}. */
    private BackendServer.Reply update(BackendServer.Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return BackendServer.Reply.ok(response("error", "Invalid JSON body"));
        }
        Address a = find(str(body, "id"));
        if (a == null) {
            return BackendServer.Reply.ok(response("error", "Address not found"));
        }
        BackendServer.Reply refused = req.refuseForeignToken(a.uid);
        if (refused != null) {
            return refused;
        }
        String invalid = a.set(body);
        if (invalid != null) {
            return BackendServer.Reply.ok(response("error", invalid));
        }
        return BackendServer.Reply.ok(response("success", "Address updated"));
    }

    /** GET address/delete/{id}. */
    private BackendServer.Reply delete(BackendServer.Request req) {
        Address a = find(req.param("id"));
        if (a == null) {
            return BackendServer.Reply.ok(response("error", "Address not found"));
        }
        BackendServer.Reply refused = req.refuseForeignToken(a.uid);
        if (refused != null) {
            return refused;
        }
        byId.remove(a.id);
        return BackendServer.Reply.ok(response("success", "Address deleted"));
    }

    /** GET address/pincode/{pin}: the app's PinResponse {code, message, name, state, city}. */
    private BackendServer.Reply pincode(BackendServer.Request req) {
        Place place = pincodes.get(req.param("pin"));
        if (place == null) {
            return BackendServer.Reply.ok(response("error", "Invalid PIN code"));
        }
        Map<String, Object> body = response("success", "PIN code found");
        body.put("name", place.name);
        body.put("state", place.state);
        body.put("city", place.city);
        return BackendServer.Reply.ok(body);
    }

    private Address find(String id) {
        try {
            return id == null ? null : byId.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void load() {
        InputStream in = Addresses.class.getResourceAsStream("/backend/addresses.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = BackendServer.GSON.fromJson(reader, Seed.class);
            for (Place p : seed.pincodes) {
                pincodes.put(p.pin, p);
            }
            for (Address a : seed.addresses) {
                byId.put(a.id, a);
                nextId = Math.max(nextId, a.id + 1);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /backend/addresses.json", e);
        }
    }

    /** addresses.json: {"_about": "...", "pincodes": [Place, ...], "addresses": [Address, ...]}. */
    static final class Seed {
        List<Place> pincodes = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
    }

    /** A PIN code's post office (name), city and state. */
    static final class Place {
        String pin;
        String name;
        String city;
        String state;
    }

    /** One address as held here and as written in addresses.json; uid is its owner. */
    static final class Address {
        long id;
        String uid;
        String name;
        String address;
        int zip;
        String state;
        String city;
        String country;
        String phone;
        String email;
        String type;

        /**
         * Sets the fields from a request body, all of them required; returns what is wrong (and
         * then changes nothing), or null.
         */
        String set(JsonObject body) {
            String[] keys = {"name", "address", "zip", "state", "city", "country", "phone", "email", "type"};
            for (String key : keys) {
                String value = str(body, key);
                if (value == null || value.trim().isEmpty()) {
                    return key + " is required";
                }
            }
            int pin;
            try {
                pin = Integer.parseInt(str(body, "zip"));
            } catch (NumberFormatException e) {
                return "zip must be a number";
            }
            name = str(body, "name");
            address = str(body, "address");
            zip = pin;
            state = str(body, "state");
            city = str(body, "city");
            country = str(body, "country");
            phone = str(body, "phone");
            email = str(body, "email");
            type = str(body, "type");
            return null;
        }

        /** The app's Address fields. */
        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", name);
            m.put("address", address);
            m.put("zip", zip);
            m.put("state", state);
            m.put("city", city);
            m.put("country", country);
            m.put("phone", phone);
            m.put("email", email);
            m.put("type", type);
            return m;
        }
    }
}
