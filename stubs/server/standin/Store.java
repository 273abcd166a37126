/*
 * Stand-in for the app's API server, written from the app's calls (Constants / Params):
 * the in-memory state (accounts, tokens, orders, notifications, social links, uploaded photos),
 * loaded from stubs/server/seed.json. Every record is a map of strings, as the app reads them.
 * Callers synchronize on the Store instance.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Store {
    static final String SEED = "stubs/server/seed.json";

    final List<Map<String, String>> accounts = new ArrayList<>();
    final List<Map<String, String>> orders = new ArrayList<>();
    final List<Map<String, String>> notifications = new ArrayList<>();
    final List<Map<String, String>> links = new ArrayList<>();
    /** token -> account id, in the order they were issued. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** upload path (e.g. "profile/1-1.jpg") -> bytes. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** endpoint -> headers (lower-case names) / params of its last request. */
    final Map<String, Map<String, String>> lastHeaders = new HashMap<>();
    final Map<String, Map<String, String>> lastParams = new HashMap<>();
    int photoCounter;

    void load() {
        accounts.clear();
        orders.clear();
        notifications.clear();
        links.clear();
        tokens.clear();
        uploads.clear();
        lastHeaders.clear();
        lastParams.clear();
        photoCounter = 0;
        Path seed = Paths.get(System.getProperty("gastime.seed", SEED));
        JsonObject root;
        try {
            root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + seed.toAbsolutePath(), e);
        }
        read(root, "accounts", accounts);
        read(root, "orders", orders);
        read(root, "notifications", notifications);
        read(root, "social_links", links);
        for (Map<String, String> a : accounts) {
            for (String key : new String[]{"name", "phone", "email", "photo", "latitude", "longitude",
                    "device_token", "device_type"}) {
                a.putIfAbsent(key, "");
            }
            a.putIfAbsent("availability", "0");
            a.putIfAbsent("mute", "0");
        }
        for (Map<String, String> n : notifications) {
            n.putIfAbsent("seen", "0");
        }
    }

    private static void read(JsonObject root, String name, List<Map<String, String>> into) {
        if (!root.has(name)) {
            return;
        }
        for (JsonElement e : root.getAsJsonArray(name)) {
            Map<String, String> record = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                record.put(f.getKey(), f.getValue().isJsonNull() ? "" : f.getValue().getAsString());
            }
            into.add(record);
        }
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, String> r : list) {
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    Map<String, String> accountByUsername(String username) {
        return find(accounts, "username", username);
    }

    Map<String, String> accountById(String id) {
        return find(accounts, "id", id);
    }

    Map<String, String> accountByToken(String token) {
        return token == null ? null : accountById(tokens.get(token));
    }

    String issueToken(Map<String, String> account) {
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.get("id"));
        return token;
    }

    /** The newest token still valid for the account, or "". */
    String latestToken(String accountId) {
        String latest = "";
        for (Map.Entry<String, String> t : tokens.entrySet()) {
            if (t.getValue().equals(accountId)) {
                latest = t.getKey();
            }
        }
        return latest;
    }

    Map<String, String> order(String orderId) {
        return find(orders, "order_id", orderId);
    }

    Map<String, String> notification(String notificationId) {
        return find(notifications, "notification_id", notificationId);
    }

    List<Map<String, String>> ownedBy(List<Map<String, String>> list, String accountId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : list) {
            if (accountId.equals(r.get("provider_id"))) {
                out.add(r);
            }
        }
        return out;
    }

    void record(String endpoint, Map<String, String> headers, Map<String, String> params) {
        lastHeaders.put(endpoint, headers);
        lastParams.put(endpoint, params);
    }
}
