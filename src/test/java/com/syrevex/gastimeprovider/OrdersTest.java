/*
 * Checks the three order tabs of MainActivity, their row buttons and the details screen against
 * the test server. openTabs signs in, builds MainActivity and waits for the saved order list. Each
 * helper then finds a tab's fragment, lays out its RecyclerView and reads the order ids from the
 * row labels, so tests can compare tab contents as id lists. Orders are changed behind the app's
 * back with direct HTTP posts, and refetches are started by calling each tab's refresh listener.
 * MainActivity's static position is reset after each test because later tests read it.
 */
package com.syrevex.gastimeprovider;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.syrevex.gastimeprovider.activity.DeliveredFragment;
import com.syrevex.gastimeprovider.activity.MainActivity;
import com.syrevex.gastimeprovider.activity.OrderDetailsActivity;
import com.syrevex.gastimeprovider.activity.PendingFragment;
import com.syrevex.gastimeprovider.activity.ProcessingFragment;
import com.syrevex.gastimeprovider.model.getorderlist.GetOrderListModel;
import com.syrevex.gastimeprovider.model.getorderlist.RequestListItem;
import com.syrevex.gastimeprovider.utils.AppMiniDB;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The order tabs, the row actions and the order details, against the stand-in server.
 */
public class OrdersTest extends AppTestCase {
    /**
     * Kept so tabsKeepWorkingAfterTurningThePhone can push the same activity through a
     * configuration change.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * MainActivity.latitudeGot and longitudeGot are static, so a position set in one test would
     * still be there in the next test in this JVM. Resetting them to "0.0" restores the
     * no-position state that the distance button reports as an issue.
     */
    @After
    public void forgetFix() {
        MainActivity.latitudeGot = "0.0";
        MainActivity.longitudeGot = "0.0";
    }

    private void openTabs(String username, String password) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, signIn(username, password)).setup();
        main = controller.get();
        // Only the saved response is awaited here. Adapters may still be filling, which is why
        // tests then call waitForRows.
        waitUntil(() -> !new AppMiniDB(main).getOrderListResponse().isEmpty());
    }

    private Fragment tab(Class<? extends Fragment> type) {
        // Returns the first fragment of that type in the support fragment manager. After a
        // configuration change, it has to be looked up again on the new activity.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.my_orders_list_rv);
    }

    private static List<String> rows(Fragment tab) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list(tab).getAdapter().getItemCount(); i++)
            ids.add(text(row(tab, i), R.id.order_no).replace(tab.getString(R.string.order_no_with_hash), ""));
        return ids;
    }

    /** The row's view after a layout pass, as the next frame would give it. */
    private static View row(Fragment tab, int position) {
        RecyclerView list = list(tab);
        // RecyclerView creates view holders only during layout. The exact 1080 by 4000 size gives
        // enough height for every row in these lists to be bound. Without this pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tap(Fragment tab, int position, int button) {
        // performClick returns true only when a click listener is set, so this also fails if the
        // button has no listener.
        assertTrue(row(tab, position).findViewById(button).performClick());
    }

    private static void waitForRows(Fragment tab, String... ids) throws Exception {
        // Row order matters: the ids must match in the given order. Passing no ids waits for an
        // empty tab.
        waitUntil(() -> rows(tab).equals(asList(ids)));
    }

    private String savedStatus(String orderId) {
        // Parses the same JSON that the tabs filter, and returns null when the id is absent.
        GetOrderListModel saved = new Gson().fromJson(new AppMiniDB(main).getOrderListResponse(), GetOrderListModel.class);
        for (RequestListItem item : saved.getDATA().getRequestList())
            if (item.getOrderId().equals(orderId))
                return item.getOrderStatus();
        return null;
    }

    /** Changes an order on the server as another device would, with provider1's token. */
    private void changeOnServer(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Uses provider1's token as read from the server, not the app's stored token, so this
        // works whichever account the app signed in with.
        c.setRequestProperty("Authorization", "Bearer " + server.account("provider1").get("token"));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the body also sends the request. The server must answer with a JSON STATUS of
        // 200, or the test stops here.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"STATUS\":200"));
    }

    /** Pulls the tab's list down: the spinner turns and the layout's listener runs. */
    private static void pull(Fragment tab) throws Exception {
        SwipeRefreshLayout layout = tab.getView().findViewById(R.id.pullRefreshLayout);
        // setRefreshing(true) alone never calls the listener, so the private listener is fetched
        // and called, just as a finished pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Returns only once the tab turns its spinner off. If the fetch path never does that, this
        // wait does not end successfully.
        waitUntil(() -> !layout.isRefreshing());
    }

    @Test
    public void tabsShowOrdersByStatusFetchedWithSavedToken() throws Exception {
        openTabs("provider1", "secret123");
        // The list request carries the token saved at sign-in as a bearer Authorization header.
        assertEquals("Bearer " + server.account("provider1").get("token"), server.lastRequestHeader("getOrderList", "Authorization"));
        waitForRows(tab(PendingFragment.class), "101", "102");
        waitForRows(tab(ProcessingFragment.class), "103", "104");
        waitForRows(tab(DeliveredFragment.class), "105");
        assertEquals(View.GONE, tab(DeliveredFragment.class).getView().findViewById(R.id.empty_lay).getVisibility());
        assertEquals(main.getString(R.string.status_processing), text(row(tab(ProcessingFragment.class), 0), R.id.order_status));
        // The second Pending row offers accept but not complete. These buttons depend on the tab,
        // not on the row position.
        assertEquals(View.VISIBLE, row(tab(PendingFragment.class), 1).findViewById(R.id.accept_btn).getVisibility());
        assertEquals(View.GONE, row(tab(PendingFragment.class), 1).findViewById(R.id.complete_btn).getVisibility());
    }

    @Test
    public void emptyTabShowsEmptyLay() throws Exception {
        // provider2 has nothing delivered, so the Delivered tab swaps its list for empty_lay.
        openTabs("provider2", "pass4567");
        waitForRows(tab(PendingFragment.class), "201");
        waitForRows(tab(ProcessingFragment.class), "202");
        Fragment delivered = tab(DeliveredFragment.class);
        assertTrue(rows(delivered).isEmpty());
        assertEquals(View.VISIBLE, delivered.getView().findViewById(R.id.empty_lay).getVisibility());
        assertEquals(View.GONE, list(delivered).getVisibility());
    }

    @Test
    public void filtersSplitEveryStatusBetweenTabs() throws Exception {
        openTabs("provider1", "secret123");
        waitForRows(tab(PendingFragment.class), "101", "102");
        AppMiniDB miniDB = new AppMiniDB(main);
        GetOrderListModel saved = new Gson().fromJson(miniDB.getOrderListResponse(), GetOrderListModel.class);
        // Gives the first seven saved orders these statuses in turn. The expected rows show the
        // split. Status 0 goes to Pending (101), 1 and 4 go to Processing (102, 105), and 2 and 3
        // go to Delivered (103, 104). The sixth and seventh entries, set to 5 and 16, appear in no
        // tab.
        String[] statuses = {"0", "1", "2", "3", "4", "5", "16"};
        for (int i = 0; i < statuses.length; i++)
            saved.getDATA().getRequestList().get(i).setOrderStatus(statuses[i]);
        miniDB.saveOrderListResponse(new Gson().toJson(saved));
        // Only the saved JSON was changed, with no fetch. Each update call must rebuild a tab from
        // that store.
        main.update(0);
        main.update(1);
        main.update(2);
        waitForRows(tab(PendingFragment.class), "101");
        waitForRows(tab(ProcessingFragment.class), "102", "105");
        waitForRows(tab(DeliveredFragment.class), "103", "104");
    }

    @Test
    public void pullToRefreshRefetchesInEachTab() throws Exception {
        openTabs("provider1", "secret123");
        waitForRows(tab(PendingFragment.class), "101", "102");
        changeOnServer("acceptRejectOrder", "order_id=101&status=1");
        // A pull in any tab fetches the whole list, so the other tabs follow too. Here, 101 leaves
        // Pending and appears in Processing.
        pull(tab(PendingFragment.class));
        waitForRows(tab(PendingFragment.class), "102");
        waitForRows(tab(ProcessingFragment.class), "101", "103", "104");
        changeOnServer("completeOrder", "order_id=103");
        pull(tab(ProcessingFragment.class));
        waitForRows(tab(ProcessingFragment.class), "101", "104");
        changeOnServer("completeOrder", "order_id=104");
        // Pulling from Delivered also removes 104 from Processing, which shows again that one
        // fetch feeds all three tabs.
        pull(tab(DeliveredFragment.class));
        waitForRows(tab(DeliveredFragment.class), "103", "104", "105");
        waitForRows(tab(ProcessingFragment.class), "101");
    }

    @Test
    public void unreadableOrderListClosesDialogAndStopsSpinner() throws Exception {
        // Only the next getOrderList answer is replaced, so the setup fetch gets HTML that cannot
        // be parsed as the expected JSON.
        server.answerNextWith("getOrderList", "<html>Bad gateway</html>");
        controller = Robolectric.buildActivity(MainActivity.class, signIn("provider1", "secret123")).setup();
        main = controller.get();
        // Even when the answer cannot be read, the progress dialog must close and the error toast
        // must show.
        waitForProgressToClose();
        assertEquals(main.getString(R.string.error_occur), ShadowToast.getTextOfLatestToast());
        server.answerNextWith("getOrderList", "<html>Bad gateway</html>");
        // The second bad answer is for this pull. The test passes only if the spinner still stops.
        pull(tab(PendingFragment.class)); // returns once the spinner stops
    }

    @Test
    public void acceptMovesRowToProcessingAndDeclineLeavesPending() throws Exception {
        openTabs("provider1", "secret123");
        Fragment pending = tab(PendingFragment.class);
        waitForRows(pending, "101", "102");
        tap(pending, 0, R.id.accept_btn);
        waitForRows(pending, "102");
        // Accept sets 1 on the server and in the saved list, which moves the row to Processing.
        assertEquals("1", server.orderStatus("101"));
        assertEquals("1", savedStatus("101"));
        waitForRows(tab(ProcessingFragment.class), "101", "103", "104");
        tap(pending, 0, R.id.decline_btn);
        waitForRows(pending);
        // Declining stores 6 on the server but 16 locally. Under the filter shown above, 16 keeps
        // the row out of every tab.
        assertEquals("6", server.orderStatus("102"));
        assertEquals("16", savedStatus("102"));
        assertEquals(View.VISIBLE, pending.getView().findViewById(R.id.empty_lay).getVisibility());
        // Processing is unchanged by the decline.
        assertEquals(asList("101", "103", "104"), rows(tab(ProcessingFragment.class)));
    }

    /** Turning the phone recreates MainActivity; the window then shows it again. */
    @Test
    public void tabsKeepWorkingAfterTurningThePhone() throws Exception {
        openTabs("provider1", "secret123");
        waitForRows(tab(PendingFragment.class), "101", "102");
        // Adding the land qualifier makes the configuration change a real rotation, so
        // MainActivity is recreated.
        RuntimeEnvironment.setQualifiers("+land");
        // visible() shows the new activity's window again; main now refers to the recreated
        // activity.
        main = controller.configurationChange().visible().get();
        // Looked up again because the fragments belong to the new activity.
        Fragment pending = tab(PendingFragment.class);
        waitForRows(pending, "101", "102");
        tap(pending, 0, R.id.accept_btn);
        waitForRows(pending, "102");
        waitForRows(tab(ProcessingFragment.class), "101", "103", "104");
    }

    @Test
    public void completeMovesRowToDeliveredAndConfirmedCancelLeavesProcessing() throws Exception {
        openTabs("provider1", "secret123");
        Fragment processing = tab(ProcessingFragment.class);
        waitForRows(processing, "103", "104");
        tap(processing, 0, R.id.complete_btn);
        waitForRows(processing, "104");
        waitForRows(tab(DeliveredFragment.class), "103", "105");
        // Complete stores 2 on the server and locally, which moves 103 to Delivered.
        assertEquals("2", server.orderStatus("103"));
        assertEquals("2", savedStatus("103"));
        tap(processing, 0, R.id.cancel_btn);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.do_you_want_to_cancel), confirm.getContentView().getText().toString());
        // The negative button dismisses the dialog. After that, the server still reports 4 for 104
        // and the row stays in Processing.
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        waitUntil(() -> !confirm.isShowing());
        assertEquals("4", server.orderStatus("104"));
        assertEquals(asList("104"), rows(processing));
        tap(processing, 0, R.id.cancel_btn);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForRows(processing);
        assertEquals("5", server.orderStatus("104"));
        assertEquals("5", savedStatus("104"));
        assertEquals(asList("103", "105"), rows(tab(DeliveredFragment.class)));
    }

    @Test
    public void refusedActionShowsErrorAndKeepsRow() throws Exception {
        openTabs("provider1", "secret123");
        Fragment pending = tab(PendingFragment.class);
        Fragment processing = tab(ProcessingFragment.class);
        waitForRows(pending, "101", "102");
        waitForRows(processing, "103", "104");
        // Order 101 is given status 2 on the server first, so the app's accept is refused.
        changeOnServer("acceptRejectOrder", "order_id=101&status=2");
        tap(pending, 0, R.id.accept_btn);
        waitForToast(main.getString(R.string.error_occur));
        assertEquals(asList("101", "102"), rows(pending));
        // After a refusal, the row stays and the saved status stays at 0.
        assertEquals("0", savedStatus("101"));
        // Clears the recorded toasts so the next waitForToast cannot pass on the one already
        // shown.
        ShadowToast.reset();
        // Order 103 is cancelled on the server (status 5), so completing it from the app is
        // refused. The server keeps 5.
        changeOnServer("cancelOrder", "order_id=103");
        tap(processing, 0, R.id.complete_btn);
        waitForToast(main.getString(R.string.error_occur));
        assertEquals(asList("103", "104"), rows(processing));
        assertEquals("5", server.orderStatus("103"));
    }

    @Test
    public void distanceShowsOnTheTappedRowOfEachTab() throws Exception {
        openTabs("provider1", "secret123");
        Fragment pending = tab(PendingFragment.class);
        waitForRows(pending, "101", "102");
        // "0.0" means there is no position yet. The button shows the issue toast and sends no
        // distance request.
        MainActivity.latitudeGot = "0.0";
        tap(pending, 1, R.id.distance_btn);
        waitForToast(main.getString(R.string.this_order_distance_has_some_issue));
        assertNull(server.lastRequestParam("distancematrix", "origins"));
        MainActivity.latitudeGot = "24.7136";
        MainActivity.longitudeGot = "46.6753";
        tap(pending, 1, R.id.distance_btn);
        waitUntil(() -> text(row(pending, 1), R.id.distance_btn).equals("12.7 km"));
        assertEquals("driving", server.lastRequestParam("distancematrix", "mode"));
        // The request's origin is the current static position as "lat,lng", with driving mode.
        assertEquals("24.7136,46.6753", server.lastRequestParam("distancematrix", "origins"));
        // Only the tapped row shows the distance. The other row keeps the plain distance label.
        assertEquals(main.getString(R.string.distance), text(row(pending, 0), R.id.distance_btn));
        tap(tab(ProcessingFragment.class), 0, R.id.distance_btn);
        waitUntil(() -> text(row(tab(ProcessingFragment.class), 0), R.id.distance_btn).equals("2.7 km"));
        assertEquals("driving", server.lastRequestParam("distancematrix", "mode"));
        tap(tab(DeliveredFragment.class), 0, R.id.distance_btn);
        waitUntil(() -> text(row(tab(DeliveredFragment.class), 0), R.id.distance_btn).equals("3.6 km"));
        assertEquals("driving", server.lastRequestParam("distancematrix", "mode"));
    }

    private void assertDirections(Fragment tab, int position, String destination) {
        tap(tab, position, R.id.map_btn);
        // The map button starts a view intent and does not open a screen of this app.
        Intent directions = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Uri.decode turns the escaped comma in the destination back into a plain comma before
        // comparing.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=" + destination, Uri.decode(directions.getDataString()));
    }

    @Test
    public void mapButtonOpensDirectionsToThatOrder() throws Exception {
        openTabs("provider1", "secret123");
        waitForRows(tab(DeliveredFragment.class), "105");
        assertDirections(tab(PendingFragment.class), 1, "24.8105,46.6094");
        assertDirections(tab(ProcessingFragment.class), 1, "24.7390,46.7680");
        assertDirections(tab(DeliveredFragment.class), 0, "24.7380,46.6520");
    }

    @Test
    public void tappedDeliveredRowOpensItsDetails() throws Exception {
        openTabs("provider1", "secret123");
        // Completing 104 on the server and pulling puts it ahead of 105, so the delivered row at
        // position 1 is 105.
        changeOnServer("completeOrder", "order_id=104");
        pull(tab(DeliveredFragment.class));
        Fragment delivered = tab(DeliveredFragment.class);
        waitForRows(delivered, "104", "105");
        assertTrue(row(delivered, 1).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The intent the row started is used to build the details activity, so the screen shows
        // whatever data that intent carries.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.status_delivered), ((TextView) details.findViewById(R.id.order_status)).getText().toString());
        assertEquals("Reem Al-Mutairi", ((TextView) details.findViewById(R.id.delivery_name)).getText().toString());
        assertEquals("966500000105", ((TextView) details.findViewById(R.id.delivery_phone)).getText().toString());
        assertEquals("Takhassusi Street, Al Muhammadiyah, Riyadh", ((TextView) details.findViewById(R.id.delivery_address)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.quantity)).getText().toString());
    }
}
