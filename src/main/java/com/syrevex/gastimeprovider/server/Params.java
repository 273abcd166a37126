/*
 * Builds the maps that NetworkManager.post sends as form fields; updatePhoto alone returns an
 * Object map for postImageUpload. Each call returns a new HashMap, so a caller may add keys
 * without affecting other requests. Five endpoints share languageOnly, and the ping builder with
 * availability extends the plain location map.
 */
package com.syrevex.gastimeprovider.server;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Request bodies, one method per endpoint. The API token and language id go in the headers added
 * by NetworkManager.
 */
public class Params {

    /**
     * Username and password travel as plain form fields in the body.
     */
    public static Map<String, String> login(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    public static Map<String, String> logout(String languageId) {
        return languageOnly(languageId);
    }

    public static Map<String, String> getOrderList(String languageId) {
        return languageOnly(languageId);
    }

    public static Map<String, String> getProfile(String languageId) {
        return languageOnly(languageId);
    }

    public static Map<String, String> getSocialMediaLinks(String languageId) {
        return languageOnly(languageId);
    }

    public static Map<String, String> getNotificationList(String languageId) {
        return languageOnly(languageId);
    }

    /**
     * Used by logout, getOrderList, getProfile, getSocialMediaLinks and getNotificationList, which
     * send language_id in the body as well as in the header.
     */
    private static Map<String, String> languageOnly(String languageId) {
        Map<String, String> params = new HashMap<>();
        params.put("language_id", languageId);
        return params;
    }

    /**
     * status "1" accepts the order and "2" declines it.
     */
    public static Map<String, String> acceptRejectOrder(String orderId, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("status", status);
        return params;
    }

    /**
     * Same single order_id body as cancelOrder; only the endpoint URL tells the two apart.
     */
    public static Map<String, String> completeOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return params;
    }

    public static Map<String, String> cancelOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return params;
    }

    /**
     * All three keys are always put, even when a value is null.
     */
    public static Map<String, String> updateDetails(String name, String phone, String languageId) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("language_id", languageId);
        return params;
    }

    /**
     * Multipart body: the file goes as the "photo" part.
     */
    public static Map<String, Object> updatePhoto(File photo, String deletePhoto) {
        // Object values let postImageUpload tell the File part apart from the text fields.
        Map<String, Object> params = new HashMap<>();
        params.put("photo", photo);
        params.put("delete_photo", deletePhoto);
        return params;
    }

    /**
     * Form-only form with delete_photo and no file part, for sending through post.
     */
    public static Map<String, String> deletePhoto(String deletePhoto) {
        Map<String, String> params = new HashMap<>();
        params.put("delete_photo", deletePhoto);
        return params;
    }

    /**
     * All three fields go to the server as given; whether new and confirm match is not checked
     * here.
     */
    public static Map<String, String> updatePassword(String oldPassword, String newPassword, String confirmPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        params.put("confirm_password", confirmPassword);
        return params;
    }

    /**
     * availability "1" is online and "0" is away.
     */
    public static Map<String, String> serviceProviderPing(String availability) {
        Map<String, String> params = new HashMap<>();
        params.put("availability", availability);
        return params;
    }

    /**
     * Latitude and longitude are sent as strings already formatted by the caller.
     */
    public static Map<String, String> serviceProviderPingLocationUpdate(String latitude, String longitude) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return params;
    }

    public static Map<String, String> serviceProviderPingLocationUpdateWithAvailble(String availability, String latitude, String longitude) {
        // Starts from the location map and adds availability; for example ("1", "12.5", "77.6")
        // gives three keys: latitude, longitude and availability.
        Map<String, String> params = serviceProviderPingLocationUpdate(latitude, longitude);
        params.put("availability", availability);
        return params;
    }

    /**
     * mute "1" turns notifications off and "0" turns them on.
     */
    public static Map<String, String> muteNotification(String mute) {
        Map<String, String> params = new HashMap<>();
        params.put("mute", mute);
        return params;
    }

    public static Map<String, String> updateDeviceToken(String deviceToken) {
        Map<String, String> params = new HashMap<>();
        params.put("device_token", deviceToken);
        // device_type is fixed to android for every token update.
        params.put("device_type", "android");
        return params;
    }

    /**
     * Sends one notification_id so the server can mark that notification seen.
     */
    public static Map<String, String> notificationSeen(String notificationId) {
        Map<String, String> params = new HashMap<>();
        params.put("notification_id", notificationId);
        return params;
    }
}
