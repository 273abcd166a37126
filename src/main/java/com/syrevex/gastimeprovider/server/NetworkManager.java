/*
 * Wraps one Volley queue for the whole app. post, get and postImageUpload each build a
 * StringRequest, and send turns off caching and queues it. The shared helpers for headers, success
 * and errors give every request type the same authentication and the same way of reporting.
 * Callers reach the singleton through getInstance. The queue itself is created on the first send
 * from AppController.getInstance().
 */
package com.syrevex.gastimeprovider.server;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syrevex.gastimeprovider.AppController;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.utils.AppMiniDB;

import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the app's requests with Volley. Every request carries the saved API token and language id
 * as headers, and every reply reaches the listener on the main thread with the request URL as tag.
 */
public class NetworkManager {
    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from building
     * separate managers.
     */
    private static NetworkManager instance;
    private RequestQueue requestQueue;

    public static synchronized NetworkManager getInstance() {
        if (instance == null)
            instance = new NetworkManager();
        return instance;
    }

    /**
     * Synchronized because postWithSchedulerIO can queue from an io thread while the main thread
     * queues too, and both must share one queue.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(AppController.getInstance());
        return requestQueue;
    }

    /**
     * Volley form-encodes the map returned by getParams as the POST body; the url also serves as
     * the reply tag.
     */
    public void post(final String url, final Map<String, String> params, final VolleyListener listener) {
        send(new StringRequest(Request.Method.POST, url, responseListener(url, listener), errorListener(url, listener)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        });
    }

    /**
     * Like post, but the request is built and queued on an RxJava io thread.
     */
    public void postWithSchedulerIO(final String url, final Map<String, String> params, final VolleyListener listener) {
        // Only building and queuing the request move off the caller's thread; the network work and
        // callbacks still go through the Volley queue.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                post(url, params, listener);
            }
        });
    }

    public void get(final String url, final VolleyListener listener) {
        send(new StringRequest(Request.Method.GET, url, responseListener(url, listener), errorListener(url, listener)));
    }

    /**
     * Multipart POST: File values go as file parts, all others as text parts.
     */
    public void postImageUpload(final String url, final Map<String, Object> params, final VolleyListener listener) {
        // Computed once per request so the Content-Type header and every part delimiter in the
        // body use the same boundary.
        final String boundary = "----gastime" + System.currentTimeMillis();
        send(new StringRequest(Request.Method.POST, url, responseListener(url, listener), errorListener(url, listener)) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Example: an entry delete_photo to 1 writes the boundary line, its
                    // Content-Disposition line, a blank line, then 1 and CRLF; after all parts the
                    // boundary is written again followed by two dashes. Part order follows the
                    // map's iteration order.
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"";
                        // Every File is labelled image/jpeg whatever its contents; a null value is
                        // not a File, so it goes as a text part reading null.
                        if (entry.getValue() instanceof File) {
                            File file = (File) entry.getValue();
                            head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n";
                            body.write(head.getBytes(StandardCharsets.UTF_8));
                            body.write(Files.readAllBytes(file.toPath()));
                        } else {
                            head += "\r\n\r\n" + entry.getValue();
                            body.write(head.getBytes(StandardCharsets.UTF_8));
                        }
                        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                    body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                    return body.toByteArray();
                } catch (IOException e) {
                    // getBody may only throw AuthFailureError, so a file that cannot be read is
                    // rethrown as one.
                    throw new AuthFailureError(e.getMessage());
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        });
    }

    private void send(Request<String> request) {
        // Turns off Volley's response cache so repeated calls always reach the server.
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

    /**
     * Read from AppMiniDB each time Volley asks for headers, so a token saved after login reaches
     * every later request.
     */
    private Map<String, String> headers() {
        AppMiniDB miniDB = new AppMiniDB(AppController.getInstance());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + miniDB.getAuthApiToken());
        headers.put("language_id", miniDB.getLanguageId());
        return headers;
    }

    private Response.Listener<String> responseListener(final String url, final VolleyListener listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onVolleyDirectResponse(url, response);
            }
        };
    }

    private Response.ErrorListener errorListener(final String url, final VolleyListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // Checked first: a lost connection goes to onVolleyNoConnection, which carries no
                // tag.
                if (error instanceof NoConnectionError) {
                    listener.onVolleyNoConnection(AppController.getInstance().getString(R.string.no_internet_connection));
                } else if (response != null) {
                    String message = AppController.getInstance().getString(R.string.error_occur);
                    try {
                        // The body is decoded with the charset from the reply headers; if it is
                        // not JSON the exception is caught, and if MESSAGE is missing optString
                        // keeps the generic error text.
                        String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        message = new JSONObject(body).optString("MESSAGE", message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onVolleyError(url, message);
                } else {
                    // No reply at all, such as a timeout, gives onVolleyFailed with the generic
                    // error text.
                    listener.onVolleyFailed(url, AppController.getInstance().getString(R.string.error_occur));
                }
            }
        };
    }
}
