/*
 * Handles Firebase messaging callbacks. onNewToken stores a non-empty token through AppMiniDB and
 * posts it with NetworkManager, passing this service as the VolleyListener. onMessageReceived
 * reads order_id and type from the data map and posts a tray notification only when the push has a
 * notification part. It then routes the type through setNotificationType to the static listener.
 * Every instance shares that one static listener field, so the last caller of
 * setNotificationListener receives all routed events.
 */
package com.syrevex.gastimeprovider.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.activity.NotificationActivity;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.NetworkManager;
import com.syrevex.gastimeprovider.server.Params;
import com.syrevex.gastimeprovider.server.VolleyListener;
import com.syrevex.gastimeprovider.utils.AppMiniDB;
import com.syrevex.gastimeprovider.utils.StringUtil;

import java.util.Map;

/**
 * Receives FCM pushes. A message that carries a notification first posts it to the tray, then
 * recognised order types go to the static listener. New tokens are stored locally and uploaded.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService implements VolleyListener {

    private static final String TAG = "FCMService";

    /**
     * Shared by all service instances. Each setNotificationListener call replaces it, and while it
     * is null the routed order events are dropped.
     */
    private static FCMNotificationInterface notificationInterface;
    private String refreshedToken = "";
    private AppMiniDB miniDB;

    public static void setNotificationListener(FCMNotificationInterface listener) {
        notificationInterface = listener;
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        miniDB = new AppMiniDB(this);
        this.refreshedToken = refreshedToken;
        Log.d(TAG, "Refreshed token received");
        // send token to Server.
        if (!refreshedToken.equalsIgnoreCase("")) {
            // Reached only for a non-empty token; an empty one is neither saved nor uploaded.
            miniDB.saveUserDeviceToken(refreshedToken);
            // Nothing acts on the upload's outcome, because every Volley callback in this class
            // has an empty body.
            NetworkManager.getInstance().postWithSchedulerIO(Constants.updateDeviceToken, Params.updateDeviceToken(refreshedToken), this);
        }
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        try {
            miniDB = new AppMiniDB(this);
            Log.d(TAG, "From: " + remoteMessage.getData());
            Map<String, String> notificationData = remoteMessage.getData();
            String orderID = notificationData.get("order_id");
            String type = notificationData.get("type");
            // A data-only push has no notification, so it shows nothing in the tray.
            if (remoteMessage.getNotification() != null) {
                sendMyNotification(remoteMessage.getNotification().getBody()); //background notification.
            }
            // Routing runs whether or not a tray notification was posted, so a data-only push with
            // type "1" still reaches the listener.
            setNotificationType(StringUtil.str(orderID), StringUtil.str(type)); //forground notification.
        } catch (Exception e) {
            // An exception from reading the payload, posting the notification or calling the
            // listener is printed here and not rethrown.
            e.printStackTrace();
        }
    }

    private void sendMyNotification(String msg) {
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The intent carries no order extras, so NotificationActivity is not told which order the
        // tap came from.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID = "my_channel_id_01";
        // Channels exist only from Android O. Re-creating an existing channel id does not add a
        // second channel, so this can run on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // From Android O the channel's importance, lights and vibration apply, and the builder's
        // sound is used only on older versions.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_new)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        // Notification id 1 is fixed, so each new push replaces the one already shown instead of
        // adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Matches the type ignoring case: "1" calls onNewRequestOrderStatus, "6" calls
     * onCancelledByCustomerOrderStatus, and any other type does nothing. Example: order_id "42"
     * with type "6" calls onCancelledByCustomerOrderStatus("42") if a listener is set.
     */
    public void setNotificationType(String orderID, String type) {
        if (type.equalsIgnoreCase("1")) {
            if (notificationInterface != null)
                notificationInterface.onNewRequestOrderStatus(orderID);
        } else if (type.equalsIgnoreCase("6")) {
            if (notificationInterface != null)
                notificationInterface.onCancelledByCustomerOrderStatus(orderID);
        }
    }

    // ###########################################
//                Volley Response Listener
    // #########################################


    @Override
    public void onVolleyDirectResponse(String tag, String response) {

    }

    @Override
    public void onVolleyError(String tag, String message) {

    }

    @Override
    public void onVolleyFailed(String tag, String message) {
    }

    @Override
    public void onVolleyNoConnection(String message) {

    }


}
