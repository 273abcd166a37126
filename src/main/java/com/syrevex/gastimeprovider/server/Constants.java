package com.syrevex.gastimeprovider.server;

/**
 * Server addresses. The system property "gastime.server" (for example "http://127.0.0.1:8080/")
 * points the API, the images, the privacy page and the distance service at another host; without
 * it the app's own hosts are used. Each endpoint string is also the tag its reply is delivered with.
 */
public class Constants {
    private static final String server = System.getProperty("gastime.server", "");

    public static final String baseUrl = server.isEmpty() ? "https://provider-app.example/api/" : server + "api/";
    public static final String baseImageUrl = server.isEmpty() ? "https://provider-app.example/uploads/" : server + "uploads/";
    public static final String privacyPolicyUrl = (server.isEmpty() ? "https://provider-app.example/" : server) + "privacy-and-policy";
    public static final String distanceMatrixUrl = (server.isEmpty() ? "https://maps.googleapis.com/" : server) + "maps/api/distancematrix/json?";

    public static final String login = baseUrl + "login";
    public static final String logout = baseUrl + "logout";
    public static final String getOrderList = baseUrl + "getOrderList";
    public static final String acceptRejectOrder = baseUrl + "acceptRejectOrder";
    public static final String completeOrder = baseUrl + "completeOrder";
    public static final String cancelOrder = baseUrl + "cancelOrder";
    public static final String getProfile = baseUrl + "getProfile";
    public static final String updateDetails = baseUrl + "updateDetails";
    public static final String updatePhoto = baseUrl + "updatePhoto";
    public static final String updatePassword = baseUrl + "updatePassword";
    public static final String serviceProviderPing = baseUrl + "serviceProviderPing";
    public static final String muteNotification = baseUrl + "muteNotification";
    public static final String updateDeviceToken = baseUrl + "updateDeviceToken";
    public static final String getSocialMediaLinks = baseUrl + "getSocialMediaLinks";
    public static final String getPrivacy = baseUrl + "getPrivacy";
    public static final String getNotificationList = baseUrl + "getNotificationList";
    public static final String notificationSeen = baseUrl + "notificationSeen";
}
