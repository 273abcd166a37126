package com.syrevex.gastimeprovider.server;

/**
 * Reply callbacks of NetworkManager, delivered on the main thread. The tag is the request URL, so
 * one listener can serve several endpoints. The type parameter is not used by the callbacks; it
 * only lets callers write VolleyListener<String>.
 */
public interface VolleyListener<T> {

    /**
     * The server answered with HTTP 200; response is the raw body.
     */
    void onVolleyDirectResponse(String tag, String response);

    /**
     * The server answered with an HTTP error; message is its MESSAGE when it sent one.
     */
    void onVolleyError(String tag, String message);

    /**
     * The request failed without a reply, for example on a timeout.
     */
    void onVolleyFailed(String tag, String message);

    /**
     * The server could not be reached.
     */
    void onVolleyNoConnection(String message);
}
