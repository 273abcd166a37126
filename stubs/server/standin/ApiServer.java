/*
 * Stand-in for the app's API server and for the distance service it calls, written from the
 * app's calls (Constants / Params). One JDK HttpServer on 127.0.0.1 (free port) serves:
 *   POST /api/<name>                     the API (see Endpoints), always HTTP 200 with a JSON body
 *   GET  /uploads/<path>                 photos uploaded through updatePhoto
 *   GET  /privacy-and-policy[-ar]        a tiny privacy page
 *   GET  /maps/api/distancematrix/json   the distance service (see DistanceService)
 * State lives in memory, loaded from stubs/server/seed.json; reset() reloads it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {
    private static ApiServer shared;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final HttpServer http;
    private final String url;
    private final Endpoints endpoints;
    private final Map<String, String> nextBodies = new ConcurrentHashMap<>();

    /**
     * The server of this class loader, started on first use. Sets the system property
     * "gastime.server" to its url, which the app's Constants reads.
     */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            try {
                shared = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the stand-in server", e);
            }
            System.setProperty("gastime.server", shared.url);
        }
        return shared;
    }

    private ApiServer() throws IOException {
        store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        endpoints = new Endpoints(store, url);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it:
        // start it from a daemon thread so the server never keeps a JVM alive by itself.
        Thread starter = new Thread(http::start, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** "http://127.0.0.1:<port>/" */
    public String url() {
        return url;
    }

    /** Reloads the seed, dropping tokens, uploads and recorded requests. */
    public void reset() {
        nextBodies.clear();
        synchronized (store) {
            store.load();
        }
    }

    /**
     * Makes the next request to an endpoint (e.g. "login") get this body with status 200, as from
     * a proxy's error page, instead of the endpoint's own reply.
     */
    public void answerNextWith(String endpoint, String body) {
        nextBodies.put(endpoint, body);
    }

    /** The order's order_status, or null if there is no such order. */
    public String orderStatus(String orderId) {
        synchronized (store) {
            Map<String, String> order = store.order(orderId);
            return order == null ? null : order.get("order_status");
        }
    }

    /**
     * A copy of the account, or null: id, username, password, name, phone, email, photo,
     * availability, latitude, longitude, mute, device_token, device_type, and token (the newest
     * token still valid, "" if none).
     */
    public Map<String, String> account(String username) {
        synchronized (store) {
            Map<String, String> account = store.accountByUsername(username);
            if (account == null) {
                return null;
            }
            Map<String, String> copy = new LinkedHashMap<>(account);
            copy.put("token", store.latestToken(account.get("id")));
            return copy;
        }
    }

    /** The notification's seen flag ("0"/"1"), or null if there is no such notification. */
    public String notificationSeen(String notificationId) {
        synchronized (store) {
            Map<String, String> n = store.notification(notificationId);
            return n == null ? null : n.get("seen");
        }
    }

    /**
     * A header of the last request to an endpoint (e.g. "getOrderList", or "distancematrix" for
     * the distance service), header name in any case; null if none.
     */
    public String lastRequestHeader(String endpoint, String header) {
        synchronized (store) {
            Map<String, String> headers = store.lastHeaders.get(endpoint);
            return headers == null ? null : headers.get(header.toLowerCase(Locale.ROOT));
        }
    }

    /** A form field (or, for "distancematrix", a query parameter) of the last request to an endpoint; null if none. */
    public String lastRequestParam(String endpoint, String name) {
        synchronized (store) {
            Map<String, String> params = store.lastParams.get(endpoint);
            return params == null ? null : params.get(name);
        }
    }

    /** The bytes stored under an upload path (as returned in user_photo), or null. */
    public byte[] upload(String path) {
        synchronized (store) {
            byte[] bytes = store.uploads.get(path);
            return bytes == null ? null : bytes.clone();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            try {
                if (path.startsWith("/api/")) {
                    api(ex, path.substring("/api/".length()), method, body);
                } else if (path.equals("/maps/api/distancematrix/json")) {
                    Map<String, String> query = Requests.form(ex.getRequestURI().getRawQuery());
                    synchronized (store) {
                        store.record("distancematrix", Requests.headers(ex.getRequestHeaders()), query);
                    }
                    send(ex, 200, "application/json; charset=UTF-8", json(DistanceService.answer(query)));
                } else if (path.startsWith("/uploads/") && method.equals("GET")) {
                    byte[] photo = upload(path.substring("/uploads/".length()));
                    if (photo == null) {
                        send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        boolean png = photo.length > 3 && photo[1] == 'P' && photo[2] == 'N' && photo[3] == 'G';
                        send(ex, 200, png ? "image/png" : "image/jpeg", photo);
                    }
                } else if (path.equals("/privacy-and-policy") || path.equals("/privacy-and-policy-ar")) {
                    send(ex, 200, "text/html; charset=UTF-8", privacyPage(path.endsWith("-ar")));
                } else {
                    send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                send(ex, 200, "application/json; charset=UTF-8",
                        json(Endpoints.error(500, "Server error: " + e)));
            }
        }
    }

    private void api(HttpExchange ex, String name, String method, byte[] body) throws IOException {
        String next = nextBodies.remove(name);
        if (next != null) {
            send(ex, 200, "text/html; charset=UTF-8", next.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply;
        if (!method.equals("POST")) {
            reply = Endpoints.error(405, "Use POST");
        } else {
            Map<String, String> headers = Requests.headers(ex.getRequestHeaders());
            Requests.Body parsed = Requests.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            Map<String, String> params = new HashMap<>(parsed.fields);
            for (Map.Entry<String, byte[]> f : parsed.files.entrySet()) {
                params.put(f.getKey(), "<file " + f.getValue().length + " bytes>");
            }
            synchronized (store) {
                store.record(name, headers, params);
                reply = endpoints.handle(name, headers, parsed);
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", json(reply));
    }

    private static byte[] privacyPage(boolean arabic) {
        String html = arabic
                ? "<!DOCTYPE html><html lang=\"ar\" dir=\"rtl\"><head><meta charset=\"utf-8\"><title>سياسة الخصوصية</title></head>"
                + "<body><h1>سياسة الخصوصية</h1><p>نستخدم بياناتك لتوصيل الطلبات فقط.</p></body></html>"
                : "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\"><title>Privacy Policy</title></head>"
                + "<body><h1>Privacy Policy</h1><p>Your data is used only to deliver orders.</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] json(JsonObject reply) {
        return GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
