/*
 * Drives MainActivity and the messaging service against the test server to check location pings
 * and push handling. startMain signs in provider1 and waits for the loaded order list, so each
 * test starts from the same state. Location fixes reach MainActivity in one of two ways.
 * deliverFix calls the activity's private callback directly through reflection. FusedClient
 * replaces the activity's location client and records the callback the activity registers. Pushes
 * are built as RemoteMessage bundles and handed to a freshly created service. Results are read
 * from the server's account fields and request log, the saved order JSON, the tab row counts and
 * the shadow notification manager.
 */
package com.syrevex.gastimeprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;
import com.syrevex.gastimeprovider.activity.MainActivity;
import com.syrevex.gastimeprovider.activity.NotificationActivity;
import com.syrevex.gastimeprovider.activity.PendingFragment;
import com.syrevex.gastimeprovider.activity.ProcessingFragment;
import com.syrevex.gastimeprovider.fcm.MyFirebaseMessagingService;
import com.syrevex.gastimeprovider.utils.AppMiniDB;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Location fixes pinged to the server, and the push service (device token, tray
 * notification, order updates for the Pending tab).
 */
public class LocationAndPushTest extends AppTestCase {

    /**
     * The Robolectric application for this test; tray() and the permission grants go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads back what the activity and the service save: the order list JSON, the device token and
     * the online status.
     */
    private final AppMiniDB miniDB = new AppMiniDB(app);

    private ActivityController<MainActivity> startMain() throws Exception {
        Intent intent = signIn("provider1", "secret123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // A saved list alone is not enough, because the Pending adapter may not be filled yet.
        // Waiting for two Pending rows lets later row-count checks start from a known 2.
        waitUntil(() -> !miniDB.getOrderListResponse().isEmpty() && rows(main.get(), PendingFragment.class) == 2);
        return main;
    }

    /** Plays the device: hands a fix to the callback MainActivity registered. */
    private static void deliverFix(MainActivity main, double latitude, double longitude) throws Exception {
        // This is the callback MainActivity registers for location updates. It is called directly,
        // so no location client or looper is needed.
        Field field = MainActivity.class.getDeclaredField("mLocationCallback");
        field.setAccessible(true);
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // LocationResult.getLastLocation returns the final entry of this list, so the given
        // position is the newest fix. The empty zero fix placed ahead of it checks that the
        // callback reads the newest fix and not the first.
        List<Location> fixes = Arrays.asList(new Location("fused"), location);
        ((LocationCallback) field.get(main)).onLocationResult(LocationResult.create(fixes));
    }

    /**
     * Counts the adapter items in the first fragment of the given tab type. If the manager holds
     * no fragment of that type, the test fails instead of silently returning 0.
     */
    private static int rows(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (tab.isInstance(fragment))
                return ((RecyclerView) fragment.getView().findViewById(R.id.my_orders_list_rv)).getAdapter().getItemCount();
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * With a body, the two notification keys give the message a notification part carrying that
     * text. With a null body, only type and order_id remain, which is a data-only message.
     */
    private static void push(String body, String type, String orderId) {
        Bundle bundle = new Bundle();
        if (body != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.body", body);
        }
        bundle.putString("type", type);
        bundle.putString("order_id", orderId);
        // Each push builds and creates a new service instance, the way a delivery would. Any
        // response to the push must therefore come from state shared with the activity, not from
        // the service object.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
    }

    private List<Notification> tray() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String trayText() {
        // Expects exactly one notification. After two pushes with bodies, the test therefore
        // requires the second to replace the first instead of stacking beside it.
        assertEquals(1, tray().size());
        return tray().get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    /** Gives any request sent by mistake time to arrive. */
    private static void settle() throws Exception {
        // The sleep runs on the test thread, giving a background request time to reach the server.
        // The checks that follow can then confirm that nothing was sent.
        Thread.sleep(300);
        waitUntil(() -> true);
    }

    private String savedStatus(String orderId) {
        String json = miniDB.getOrderListResponse();
        // Plain text search instead of parsing. It assumes no space after the colons and that
        // order_status follows order_id inside the same item. For an item like
        // "order_id":"101",...,"order_status":"0", the result is "0".
        int at = json.indexOf("\"order_id\":\"" + orderId + "\"");
        int status = json.indexOf("\"order_status\":\"", at) + "\"order_status\":\"".length();
        return json.substring(status, json.indexOf('"', status));
    }

    /** Plays the device's location service: keeps the callback that is registered. */
    private static class FusedClient extends FusedLocationProviderClient {
        /**
         * The callback from the latest requestLocationUpdates. It is null before any request and
         * after a matching removal.
         */
        LocationCallback registered;

        FusedClient(Activity activity) {
            super(activity);
        }

        @Override
        public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // Only the callback is kept; the request and looper are ignored. The already completed
            // task lets any listener the activity attaches run as if the request succeeded.
            registered = callback;
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> removeLocationUpdates(LocationCallback callback) {
            // Clears the record only for the same callback object. Removing a different callback
            // leaves the registered one in place, so a pause that removed the wrong object would
            // fail the assertNull.
            if (registered == callback)
                registered = null;
            return Tasks.forResult(null);
        }
    }

    @Test
    public void updatesStartAfterTheGrantAndStopWhilePaused() throws Exception {
        ActivityController<MainActivity> main = startMain();
        FusedClient client = new FusedClient(main.get());
        // The client is swapped in after setup. Without location permission at that point, no
        // updates have been requested yet, so the next resume registers with this client.
        Field field = MainActivity.class.getDeclaredField("mFusedLocationClient");
        field.setAccessible(true);
        field.set(main.get(), client);
        // The permission dialog covers the screen; the user grants location there.
        main.pause();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.resume();
        // The grant alone does nothing; updates start at the resume.
        assertNotNull(client.registered);
        main.pause();
        // Pausing must remove exactly the callback that resume registered.
        assertNull(client.registered);
    }

    @Test
    public void eachFixIsPingedWithAvailabilityUntilAStatusIsChosen() throws Exception {
        // Granting before setup means updates can start during the first resume, so fixes can be
        // delivered right away.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = startMain().get();
        deliverFix(main, 24.7136, 46.6753);
        waitUntil(() -> "24.7136".equals(server.account("provider1").get("latitude")));
        assertEquals("46.6753", server.account("provider1").get("longitude"));
        // While no online status has been saved, each ping carries availability 1 along with the
        // coordinates.
        assertEquals("1", server.account("provider1").get("availability"));

        deliverFix(main, 24.7201, 46.6811);
        waitUntil(() -> "24.7201".equals(server.account("provider1").get("latitude")));
        assertEquals("46.6811", server.account("provider1").get("longitude"));

        // Once a status is saved, only the coordinates are sent.
        miniDB.saveOnlineStatusSetting("away");
        deliverFix(main, 24.7302, 46.6902);
        waitUntil(() -> "24.7302".equals(server.account("provider1").get("latitude")));
        assertNull(server.lastRequestParam("serviceProviderPing", "availability"));
        assertEquals("46.6902", server.lastRequestParam("serviceProviderPing", "longitude"));

        // No position yet ("0.0") is never sent; this also leaves MainActivity's static position unset.
        deliverFix(main, 0.0, 0.0);
        settle();
        // The account still holds the previous fix after settling, so no ping carried the zero
        // position.
        assertEquals("24.7302", server.account("provider1").get("latitude"));
    }

    @Test
    public void newTokenIsSavedAndUploadedAndSentAgainByMain() throws Exception {
        // A token that arrives before sign-in is kept and uploaded by MainActivity once logged in.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-before-login");
        // The token is saved even though no one is signed in yet.
        assertEquals("token-before-login", miniDB.getUserDeviceToken());
        startMain();
        // Both the token and device_type android arrive through startMain alone. MainActivity
        // reads the saved token and uploads it after sign-in.
        waitUntil(() -> "token-before-login".equals(server.account("provider1").get("device_token")));
        assertEquals("android", server.account("provider1").get("device_type"));

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-refreshed");
        assertEquals("token-refreshed", miniDB.getUserDeviceToken());
        waitUntil(() -> "token-refreshed".equals(server.account("provider1").get("device_token")));

        // An empty token is neither saved nor sent.
        service.onNewToken("");
        settle();
        assertEquals("token-refreshed", miniDB.getUserDeviceToken());
        // The last updateDeviceToken request still carries the refreshed token, so the empty one
        // was never posted.
        assertEquals("token-refreshed", server.lastRequestParam("updateDeviceToken", "device_token"));
    }

    @Test
    public void pushShowsTrayNotificationAndRefetchesPendingOnNewOrder() throws Exception {
        MainActivity main = startMain().get();
        // The order list changes on the server (order 101 taken elsewhere) before the push.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "api/acceptRejectOrder").openConnection();
        // With output enabled and no method set, HttpURLConnection sends a POST. Writing the form
        // body sets the order to status 1 on the server before any push arrives.
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", "Bearer " + miniDB.getAuthApiToken());
        post.getOutputStream().write("order_id=101&status=1".getBytes());
        assertEquals(200, post.getResponseCode());
        assertEquals("1", server.orderStatus("101"));
        // Type 1 with a body: the service must show it in the tray and also make the Pending tab
        // fetch the list again.
        push("New order #101", "1", "101");

        assertEquals("New order #101", trayText());
        // Robolectric keeps the intent wrapped in the notification's PendingIntent, so the
        // activity that tapping would open can be checked.
        Intent opens = shadowOf(tray().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());

        // Saved status 1 can only come from a refetch, since no action was taken in the app.
        waitUntil(() -> "1".equals(savedStatus("101")));
        // Order 101 moves from Pending (2 to 1 rows) to Processing (2 to 3 rows).
        waitUntil(() -> rows(main, PendingFragment.class) == 1 && rows(main, ProcessingFragment.class) == 3);
    }

    @Test
    public void customerCancelMovesOrderFromPendingToProcessing() throws Exception {
        MainActivity main = startMain().get();
        assertEquals(2, rows(main, ProcessingFragment.class));
        push(null, "6", "101"); // data only: no tray notification
        // Type 6 for order 101 is saved as status 4, which the Processing tab lists. Nothing is
        // fetched: the server still holds 0.
        waitUntil(() -> "4".equals(savedStatus("101")));
        waitUntil(() -> rows(main, PendingFragment.class) == 1 && rows(main, ProcessingFragment.class) == 3);
        assertEquals("0", server.orderStatus("101"));
        assertEquals(0, tray().size());
    }

    @Test
    public void onlyTheTrayForOtherTypesOrWithoutListener() throws Exception {
        ActivityController<MainActivity> main = startMain();
        push("Your rating arrived", "3", "101");
        settle();
        // Type 3 changes nothing: after settling, both orders keep their saved status.
        assertEquals("Your rating arrived", trayText());
        // Pending paused: no listener.
        main.pause();
        push("Order #102 was cancelled", "6", "102");
        settle();
        // With Pending paused, a type 6 push only reaches the tray.
        assertEquals("Order #102 was cancelled", trayText());
        // Both orders are still 0, so neither push changed the saved list.
        assertEquals("0", savedStatus("101"));
        assertEquals("0", savedStatus("102"));
    }
}
