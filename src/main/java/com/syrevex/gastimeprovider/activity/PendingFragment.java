/*
 * Lists orders whose status is "0" and lets the user accept or decline them, show a driving
 * distance, or open map directions. The full order list comes from a cached JSON response in
 * miniDB, which this fragment refreshes on resume, on pull-to-refresh and on push notifications.
 * After each save it asks the host through UpdateableFragment to update fragments 0, 1 and 2.
 * Accept and decline track the tapped row in currentPos and acceptRejectGlobal until the server
 * answers. The response then rewrites that order's status in the cache and removes the row from
 * the adapter.
 */
package com.syrevex.gastimeprovider.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.syrevex.gastimeprovider.BaseFragment;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.activity.adapters.OrderListAdapter;
import com.syrevex.gastimeprovider.fcm.FCMNotificationInterface;
import com.syrevex.gastimeprovider.fcm.MyFirebaseMessagingService;
import com.syrevex.gastimeprovider.interfaces.UpdateableFragment;
import com.syrevex.gastimeprovider.model.getdistancematrixapi.GetDistanceModel;
import com.syrevex.gastimeprovider.model.getorderlist.GetOrderListModel;
import com.syrevex.gastimeprovider.model.getorderlist.RequestListItem;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.NetworkManager;
import com.syrevex.gastimeprovider.server.Params;
import com.syrevex.gastimeprovider.server.VolleyListener;
import com.syrevex.gastimeprovider.utils.EmptyRecyclerView;
import com.syrevex.gastimeprovider.utils.InternetCheck;
import com.syrevex.gastimeprovider.utils.StringUtil;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * The host activity must implement UpdateableFragment, or onAttach throws.
 */
public class PendingFragment extends BaseFragment implements VolleyListener,
        OrderListAdapter.OrderClickInterface, FCMNotificationInterface {

    @BindView(R.id.my_orders_list_rv)
    EmptyRecyclerView myOrdersListRV;
    @BindView(R.id.pullRefreshLayout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.empty_lay)
    TextView emptylay;

    /**
     * Holds every order parsed from the cache. myOrdersListFiltered holds only the status "0"
     * orders, and it is the list the adapter shows.
     */
    private ArrayList<RequestListItem> myOrdersList;
    private ArrayList<RequestListItem> myOrdersListFiltered;
    private OrderListAdapter myOrdersAdapter;
    /**
     * Row index of the pending accept or decline, or -1 when none is pending. Response callbacks
     * read it, and error callbacks reset it.
     */
    private int currentPos = -1;
    /**
     * "1" for accept or "2" for decline. It tells the acceptRejectOrder response which local
     * status to write.
     */
    private String acceptRejectGlobal = "";
    private UpdateableFragment updateableFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pending_order_fragment, container, false);
        ButterKnife.bind(this, view);
        // The empty view appears whenever the adapter has no rows, for example when the cache is
        // empty.
        myOrdersListRV.setEmptyView(emptylay);
        initMyOrdersRV();
        setRVDecoration();
        setPullRefreshListener();

        return view;
    }

    private void setPullRefreshListener() {
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes without the progress dialog, because the pull spinner already shows
                // activity.
                getDataFromServerWithoutProgress();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the server. The cached list already shown stays on screen
        // until a response arrives.
        getDataFromServer();
        // Notifications reach this fragment only while it is resumed, because onPause unregisters
        // it.
        MyFirebaseMessagingService.setNotificationListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyFirebaseMessagingService.setNotificationListener(null);
    }

    protected void initMyOrdersRV() {
        if (myOrdersList == null)
            myOrdersList = new ArrayList<>();
        if (myOrdersListFiltered == null)
            myOrdersListFiltered = new ArrayList<>();

        // Clearing matters only when the cache is empty. Otherwise the next branch replaces
        // myOrdersList with a new list.
        myOrdersList.clear();
        myOrdersListFiltered.clear();

        String myOrdersListResponse = miniDB.getOrderListResponse();
        // An empty cached string means no response was saved yet, so the list stays empty.
        if (!myOrdersListResponse.equals("")) {
            Gson gson = new Gson();
            GetOrderListModel orderListModel = gson.fromJson(myOrdersListResponse, GetOrderListModel.class);
            myOrdersList = new ArrayList<>(orderListModel.getDATA().getRequestList());
        }
        myOrdersListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty adapter so the RecyclerView has one at once. filterListWithRx
        // replaces it when filtering completes.
        myOrdersAdapter = new OrderListAdapter(getActivity(), new ArrayList<RequestListItem>());
        myOrdersListRV.setAdapter(myOrdersAdapter);
        myOrdersAdapter.setOrderClickedInterface(this);
        filterListWithRx(myOrdersList);
    }

    private void filterListWithRx(ArrayList<RequestListItem> items) {
        // Everything after observeOn, the filter and the observer alike, runs on the main thread.
        // That is why onComplete may touch the RecyclerView.
        Observable<RequestListItem> itemObservable = Observable.fromIterable(items);
        itemObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<RequestListItem>() {
                    @Override
                    public boolean test(RequestListItem requestListItem) throws Exception {
                        Log.d("orderStatus", "filter by order status.........");
                        // Only orders with status "0" are kept. Accepted orders get "1" and
                        // declined ones "16" in the cache, so a later filter drops them.
                        return requestListItem.getOrderStatus().equals("0");
                    }
                }).subscribe(new Observer<RequestListItem>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Clears the old rows before the first item arrives, so a new pass never appends
                // to a previous result.
                myOrdersListFiltered.clear();
            }

            @Override
            public void onNext(RequestListItem requestListItem) {
                myOrdersListFiltered.add(requestListItem);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                Log.i("FilteredOrderList", "size :" + myOrdersListFiltered.size());

                // The new adapter shares the myOrdersListFiltered instance, so the response
                // callbacks and the adapter index into the same list. The click interface must be
                // set again on each new adapter.
                myOrdersAdapter = new OrderListAdapter(PendingFragment.this.getActivity(), myOrdersListFiltered);
                myOrdersListRV.setAdapter(myOrdersAdapter);
                myOrdersAdapter.setOrderClickedInterface(PendingFragment.this);
            }
        });
    }

    private void setRVDecoration() {
        if (myOrdersListRV != null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rv_linear_item_new_theme_divider));
            myOrdersListRV.addItemDecoration(dividerItemDecoration);
        }
    }

    private void getDataFromServer() {
        // Sends nothing when offline or logged out. Because there is no else branch, no message is
        // shown in that case.
        if (InternetCheck.isNetworkAvailable(getActivity()) && miniDB.getUserLoggedIn()) {
            progress.showProgressDialog();
            NetworkManager.getInstance().post(Constants.getOrderList, Params.getOrderList(languageId), this);
        }
    }

    /**
     * Used by pull-to-refresh and push notifications, so no progress dialog is shown. The refresh
     * spinner is stopped in the response and error callbacks, or at once when no request is made.
     */
    private void getDataFromServerWithoutProgress() {
        if (InternetCheck.isNetworkAvailable(getActivity()) && miniDB.getUserLoggedIn()) {
            NetworkManager.getInstance() .postWithSchedulerIO(Constants.getOrderList, Params.getOrderList(languageId), this);
        } else {
            // No request is made here, so no callback will stop the spinner. It has to be stopped
            // at once.
            pullRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shared by both request types, so it clears the dialog, the pull spinner and any pending row
     * index.
     */
    @Override
    public void onVolleyError(String tag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(getActivity(), message).show();
        currentPos = -1;

        pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onVolleyFailed(String tag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(getActivity(), message).show();
        currentPos = -1;

        pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onVolleyDirectResponse(String tag, String response) {
        if (Constants.getOrderList.equalsIgnoreCase(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "STATUS" reads as 0 through optInt, so it fails the 200 check.
                int STATUS = jsonObject.optInt("STATUS");
                progress.cancelProgressDialog();

                // The dialog and spinner stop before STATUS is checked, so a non-200 list response
                // also ends them, with no message.
                pullRefreshLayout.setRefreshing(false);
                if (STATUS == HttpsURLConnection.HTTP_OK) {
                    Log.d("pendingFragment", response);
                    // The saved response becomes the new source for this list and for the other
                    // fragments that the host updates by id.
                    miniDB.saveOrderListResponse(response);
                    updateAllFragment(0);
                    updateAllFragment(1);
                    updateAllFragment(2);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure goes through the failure path, so the user sees the error and
                // currentPos is reset.
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        } else if (Constants.acceptRejectOrder.equalsIgnoreCase(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int STATUS = jsonObject.optInt("STATUS");
                progress.cancelProgressDialog();

                if (STATUS == HttpsURLConnection.HTTP_OK) {

                    // currentPos still points into myOrdersListFiltered. The order id has to be
                    // read before deleteItem removes the row.
                    if (acceptRejectGlobal.equalsIgnoreCase("1")) {
                        //accepted
                        orderStatusChangeFromLocal(myOrdersListFiltered.get(currentPos).getOrderId(),"1");
                        updateAllFragment(1);
                        myOrdersAdapter.deleteItem(currentPos);
                        currentPos = -1;
                    } else if (acceptRejectGlobal.equalsIgnoreCase("2")) {
                        //declined
                        orderStatusChangeFromLocal(myOrdersListFiltered.get(currentPos).getOrderId(),"16");
                        myOrdersAdapter.deleteItem(currentPos);
                        currentPos = -1;
                    }

                } else {
                    // On a non-200 reply currentPos is not reset. The next accept or decline
                    // overwrites it.
                    Toasty.error(getActivity(), getString(R.string.error_occur)).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        }
    }

    @Override
    public void onVolleyNoConnection(String message) {
        progress.cancelProgressDialog();
        Toasty.error(getActivity(), message).show();
        currentPos = -1;
        pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void acceptBtnClicked(View view, int currentPos, ArrayList<RequestListItem> myOrdersListFiltered) {
        if (InternetCheck.isNetworkAvailable(getActivity())) {
            this.currentPos = currentPos;
            acceptRejectGlobal = "1";
            progress.showProgressDialog();
            // The order id is read here, before the request, so the request names the order that
            // was tapped.
            String orderID = myOrdersListFiltered.get(currentPos).getOrderId();
            NetworkManager.getInstance().postWithSchedulerIO(Constants.acceptRejectOrder, Params.acceptRejectOrder(orderID, "1"), this);
        } else {
            Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
        }
    }

    @Override
    public void declineBtnClicked(View view, int currentPos, ArrayList<RequestListItem> myOrdersListFiltered) {
        if (InternetCheck.isNetworkAvailable(getActivity())) {
            this.currentPos = currentPos;
            acceptRejectGlobal = "2";
            progress.showProgressDialog();

            String orderID = myOrdersListFiltered.get(currentPos).getOrderId();
            NetworkManager.getInstance().postWithSchedulerIO(Constants.acceptRejectOrder, Params.acceptRejectOrder(orderID, "2"), this);
        } else {
            Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
        }
    }

    @Override
    public void cancelBtnClicked(View view, int currentPos, ArrayList<RequestListItem> myOrdersListFiltered) {

    }

    @Override
    public void distanceShowBtnClicked(View view, final int pos, ArrayList<RequestListItem> myOrdersListFilter) {
        // The distance request goes out only when none of the four coordinate strings equals
        // "0.0". Otherwise a distance-problem message is shown.
        String currentLatitude = StringUtil.getEmptyLatLng(MainActivity.latitudeGot);
        String currentLongitude = StringUtil.getEmptyLatLng(MainActivity.longitudeGot);
        String destinationLatitude = StringUtil.getEmptyLatLng(myOrdersListFilter.get(pos).getOrderLatitude());
        String destinationLongitude = StringUtil.getEmptyLatLng(myOrdersListFilter.get(pos).getOrderLongitude());

        if (!currentLatitude.equals("0.0") && !currentLongitude.equals("0.0") && !destinationLatitude.equals("0.0") && !destinationLongitude.equals("0.0")) {

            if (InternetCheck.isNetworkAvailable(getActivity())) {
                // The language tag is built from the default locale as lower-case, then "-", then
                // upper-case. For example "en" becomes "en-EN".
                String currentLocale = Locale.getDefault().getLanguage();
                String url = Constants.distanceMatrixUrl + "origins=" +
                        currentLatitude + "," + currentLongitude + "&destinations=" +
                        destinationLatitude + "," + destinationLongitude + "&mode=driving&language=" +
                        currentLocale.toLowerCase() + "-" + currentLocale.toUpperCase() +
                        "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
                progress.showProgressDialog();
                // Uses its own listener instead of this fragment, so distance replies never reach
                // the order-list response handler.
                NetworkManager.getInstance().get(url, new VolleyListener<String>() {
                    @Override
                    public void onVolleyError(String tag, String message) {
                        progress.cancelProgressDialog();
                        Toasty.error(getActivity(), message).show();
                    }

                    @Override
                    public void onVolleyFailed(String tag, String message) {
                        progress.cancelProgressDialog();
                        Toasty.error(getActivity(), message).show();
                    }

                    @Override
                    public void onVolleyDirectResponse(String tag, String response) {
                        try {
                            // The dialog is cancelled first, so a parse failure below still hides
                            // it. The failure is only printed.
                            progress.cancelProgressDialog();
                            Gson gson = new Gson();
                            GetDistanceModel getDistanceModel = gson.fromJson(response, GetDistanceModel.class);
                            // Takes the text of the first element in the first row, which is the
                            // single origin-destination pair sent.
                            String distance = String.valueOf(getDistanceModel.getRows().get(0).getElements().get(0).getDistance().getText());
                            myOrdersAdapter.showItemDistance(pos, distance);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVolleyNoConnection(String message) {
                        progress.cancelProgressDialog();
                        Toasty.error(getActivity(), message).show();
                    }
                });
            } else {
                Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
            }
        } else {
            Toasty.error(getActivity(), getString(R.string.this_order_distance_has_some_issue)).show();
        }
    }

    @Override
    public void orderMapClicked(View view, int position, ArrayList<RequestListItem> myOrdersListFilter) {
        try {
            // A blank latitude or longitude opens nothing, and any exception is only printed.
            String latitude = myOrdersListFilter.get(position).getOrderLatitude();
            String longitude = myOrdersListFilter.get(position).getOrderLongitude();
            if (!StringUtil.str(latitude).equalsIgnoreCase("") && !StringUtil.str(longitude).equalsIgnoreCase("")) {
                Uri.Builder directionsBuilder = new Uri.Builder();
                directionsBuilder.scheme("https")
                        .authority("www.google.com")
                        .appendPath("maps")
                        .appendPath("dir")
                        .appendPath("")
                        .appendQueryParameter("api", "1")
                        .appendQueryParameter("destination", latitude + "," + longitude);

                String url = directionsBuilder.build().toString();
                Log.d("Directions", url);
                Intent launchMap = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(launchMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void completeBtnClicked(View view, int currentPos, ArrayList<RequestListItem> myOrdersListFiltered) {

    }

    /**
     * Edits the cached JSON instead of refetching. It parses the cache, sets the status on the
     * first order whose id matches regardless of case, writes the whole model back and stops. With
     * an empty cache or no match, nothing is saved.
     */
    private void orderStatusChangeFromLocal(String orderID, String status) {
        String myOrdersListResponse = miniDB.getOrderListResponse();
        if (!myOrdersListResponse.equalsIgnoreCase("")) {
            GetOrderListModel getOrderModel = new Gson().fromJson(myOrdersListResponse, GetOrderListModel.class);
            for (int i = 0; i < getOrderModel.getDATA().getRequestList().size(); i++) {
                if (getOrderModel.getDATA().getRequestList().get(i).getOrderId().equalsIgnoreCase(orderID)) {
                    getOrderModel.getDATA().getRequestList().get(i).setOrderStatus(status);
                    miniDB.saveOrderListResponse(new Gson().toJson(getOrderModel));
                    return;
                }
            }
        }
    }

    @Override
    public void orderClicked(View view, int position, ArrayList<RequestListItem> myOrdersListFilter) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            updateableFragment = (UpdateableFragment) context;
        } catch (ClassCastException e) {
            // Replaces the cast error with a new message, so a host that does not implement
            // UpdateableFragment fails at attach time.
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    private void updateAllFragment(int fragmentId) {
        updateableFragment.update(fragmentId);
    }

    @Override
    public void onNewRequestOrderStatus(final String orderId) {
        // Posts to the main looper, so the refresh and view updates run on the main thread
        // whatever thread delivers the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("onFCMNewRequest", orderId);
                getDataFromServerWithoutProgress();
            }
        });
    }

    @Override
    public void onCancelledByCustomerOrderStatus(final String orderId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("onFCMCancelRequest", orderId);
                // Marks the order "4" in the cache and asks the host to update fragments 0 and 1.
                // This fragment's own rows change only if that update reaches it.
                orderStatusChangeFromLocal(orderId, "4");
                updateAllFragment(0);
                updateAllFragment(1);
            }
        });
    }

}
