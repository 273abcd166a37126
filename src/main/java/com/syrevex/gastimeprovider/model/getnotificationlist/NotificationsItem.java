package com.syrevex.gastimeprovider.model.getnotificationlist;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of "notifications". Every value arrives as a String, and a missing key stays null.
 */
public class NotificationsItem {
    @SerializedName("notification_id")
    private String notificationId;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("message")
    private String message;

    /**
     * "0" while unread; the app sets "1" locally once the server accepts the seen request.
     */
    @SerializedName("seen")
    private String seen;

    public String getNotificationId() {
        return notificationId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMessage() {
        return message;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String getSeen() {
        return seen;
    }

    @Override
    public String toString() {
        return
                "NotificationsItem{" +
                        "notification_id = '" + notificationId + '\'' +
                        ",order_id = '" + orderId + '\'' +
                        ",message = '" + message + '\'' +
                        ",seen = '" + seen + '\'' +
                        "}";
    }
}
