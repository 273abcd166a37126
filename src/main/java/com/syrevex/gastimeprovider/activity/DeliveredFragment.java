/*
 * Shows the orders whose status is "2" or "3", built from the order-list response cached in
 * miniDB, and refreshes that cache from the server on pull-to-refresh. onCreateView binds the
 * views and parses the cached JSON. It then filters the orders through an RxJava stream, and only
 * after that installs the adapter that carries the click callbacks. A successful refresh saves the
 * new response and asks the host activity, cast to UpdateableFragment in onAttach, to update
 * positions 0, 1 and 2. Row clicks open order details, fetch a driving distance, or open map
 * directions to the order's coordinates.
 */
package com.syrevex.gastimeprovider.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class DeliveredFragment extends BaseFragment implements VolleyListener, OrderListAdapter.OrderClickInterface{

    /**
     * Every order parsed from the cached response, whatever its status; rebuilt on each
     * initMyOrdersRV call.
     */
    private ArrayList<RequestListItem> myOrdersList;
    private OrderListAdapter myOrdersAdapter;

    @BindView(R.id.my_orders_list_rv)
    EmptyRecyclerView myOrdersListRV;

    @BindView(R.id.pullRefreshLayout)
    PullRefreshLayout pullRefreshLayout;

    @BindView(R.id.empty_lay)
    TextView emptylay;

    /**
     * Host activity, set in onAttach; every refresh result goes through it, so it must be set
     * before a response arrives.
     */
    private UpdateableFragment updateableFragment;

    /**
     * Orders that passed the status filter; this is the list given to the adapter that has click
     * callbacks.
     */
    private ArrayList<RequestListItem> myOrdersListFiltered;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivered_order_fragment, container, false);

        ButterKnife.bind(this, view);
        // Registers emptylay as the list's empty view before any adapter is set.
        myOrdersListRV.setEmptyView(emptylay);

        // pass data to adapter and configure RV
        initMyOrdersRV();
        // Adds one divider decoration per view creation.
        setRVDecoration();
        // set PullRefresh listener
        setPullRefreshListener();

        return view;
    }


    private void setPullRefreshListener() {
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // get latest data from server
                getDataFromServerWithoutProgress();
            }

        });
    }

    /**
     * Rebuilds the list from the cached response, never from the network. Both lists are created
     * on first use and cleared, so a second call keeps no old rows. An empty cached string skips
     * parsing and leaves myOrdersList empty, so the filter emits nothing. A temporary adapter over
     * an empty list is set first; filterListWithRx replaces it when filtering completes.
     */
    protected void initMyOrdersRV() {
        // pass data to adapter and configure RV
        if(myOrdersList == null) {
            myOrdersList = new ArrayList<>();
        }

        if(myOrdersListFiltered == null) {
            myOrdersListFiltered = new ArrayList<>();
        }

        myOrdersList.clear();
        myOrdersListFiltered.clear();

        String response = miniDB.getOrderListResponse();

        if(!response.equals("")) {
            GetOrderListModel model = new Gson().fromJson(response, GetOrderListModel.class);
            // Replaces the cleared list with a copy of the parsed request list, rather than
            // filling it.
            myOrdersList = new ArrayList<>(model.getDATA().getRequestList());
        }

        myOrdersListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This adapter has no click interface; only the one built in onComplete gets it.
        myOrdersAdapter = new OrderListAdapter(getActivity(), new ArrayList<RequestListItem>());
        myOrdersListRV.setAdapter(myOrdersAdapter);

        filterListWithRx(myOrdersList);
    }

    /**
     * subscribeOn starts emission on an io thread, and observeOn moves the filter and every
     * callback after it to the main thread, so the adapter work in onComplete runs on the UI
     * thread. For items with statuses "1", "2", "3" and "4", only the two with "2" and "3" reach
     * onNext.
     */
    private void filterListWithRx(ArrayList<RequestListItem> orderList) {

        Observable.fromIterable(orderList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<RequestListItem>() {
                    @Override
                    public boolean test(RequestListItem item) {

                        Log.d("orderStatus", "filter by order status.........");

                        if (item.getOrderStatus().equals("2") || item.getOrderStatus().equals("3")) {

                            return true;
                        } else {
                            return false;
                        }
                    }
                }).subscribe(new Observer<RequestListItem>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Runs before the first item, so items from an earlier run are dropped.
                myOrdersListFiltered.clear();
            }

            @Override
            public void onNext(RequestListItem item) {
                myOrdersListFiltered.add(item);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                Log.i("FilteredOrderList", "size :" + myOrdersListFiltered.size());
                // A new adapter over the filtered list replaces the temporary one, and the
                // fragment registers as its click listener.
                myOrdersAdapter = new OrderListAdapter(getActivity(), myOrdersListFiltered);
                myOrdersListRV.setAdapter(myOrdersAdapter);
                myOrdersAdapter.setOrderClickedInterface(DeliveredFragment.this);
            }
        });
    }

    private void setRVDecoration() {
        if (myOrdersListRV != null) {
            // Vertical divider using the app's own drawable.
            DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            itemDecorator.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rv_linear_item_new_theme_divider));
            myOrdersListRV.addItemDecoration(itemDecorator);
        }
    }

    private void getDataFromServer() {
        if (!InternetCheck.isNetworkAvailable(getActivity())) {
            Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
        }
    }

    /**
     * Pull-to-refresh path: posts the order-list request on the io scheduler with this fragment as
     * listener. The result comes back through the onVolley callbacks tagged
     * Constants.getOrderList. Without a network the spinner is stopped here, since no callback
     * will stop it.
     */
    private void getDataFromServerWithoutProgress() {
        if (InternetCheck.isNetworkAvailable(getActivity())) {
            NetworkManager.getInstance().postWithSchedulerIO(Constants.getOrderList, Params.getOrderList(languageId), this);
        } else {
            Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
            pullRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onVolleyError(String tag, String message) {
        // Each failure callback closes the dialog, shows the message and stops the refresh
        // spinner.
        progress.cancelProgressDialog();
        Toasty.error(getActivity(), message).show();
        pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onVolleyFailed(String tag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(getActivity(), message).show();
        pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onVolleyDirectResponse(String tag, String response) {
        // Only the order-list tag is handled; any other tag is ignored.
        if (Constants.getOrderList.equalsIgnoreCase(tag)) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt gives 0 when STATUS is missing or not a number, which fails the 200 check
                // below and leaves the cache as it was.
                int status = jsonObject.optInt("STATUS");
                progress.cancelProgressDialog();
                // Stopped before the status check, so the spinner ends whatever the status.
                pullRefreshLayout.setRefreshing(false);

                if (status == HttpsURLConnection.HTTP_OK) {

                    Log.d("deliveryFragment", response);

                    // Stores the raw JSON that initMyOrdersRV reads, before the host is asked to
                    // update pages 0 to 2.
                    miniDB.saveOrderListResponse(response);

                    updateAllFragment(0);
                    updateAllFragment(1);
                    updateAllFragment(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure is reported through onVolleyFailed with a generic message, which
                // also closes the dialog and stops the spinner.
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        }
    }

    @Override
    public void onVolleyNoConnection(String message) {
        progress.cancelProgressDialog();
        Toasty.error(getActivity(), message).show();
        pullRefreshLayout.setRefreshing(false);
    }

    /**
     * Delegates to the host; updateableFragment is null until onAttach has run.
     */
    private void updateAllFragment(int pos) {
        updateableFragment.update(pos);
    }

    @Override
    public void acceptBtnClicked(View view, int index, ArrayList<RequestListItem> myOrderList) {

    }

    @Override
    public void cancelBtnClicked(View view, int index, ArrayList<RequestListItem> myOrderList) {

    }

    @Override
    public void completeBtnClicked(View view, int index, ArrayList<RequestListItem> myOrderList) {

    }

    @Override
    public void declineBtnClicked(View view, int index, ArrayList<RequestListItem> myOrderList) {


    }

    @Override
    public void orderClicked(View view, int index, ArrayList<RequestListItem> myOrderList) {
        // Copies six fields of the clicked item, taken from the list the adapter passed in, into
        // named extras.
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.putExtra("order_id", myOrderList.get(index).getOrderId());
        intent.putExtra("order_name", myOrderList.get(index).getOrderUserName());
        intent.putExtra("order_phone", myOrderList.get(index).getOrderUserPhone());
        intent.putExtra("order_address", myOrderList.get(index).getOrderAddress());
        intent.putExtra("order_quantity", myOrderList.get(index).getOrderQuantity());
        intent.putExtra("order_status", myOrderList.get(index).getOrderStatus());
        startActivity(intent);
    }

    @Override
    public void distanceShowBtnClicked(View view, final int index, ArrayList<RequestListItem> myOrderList) {

        // The provider's position comes from static fields on MainActivity.
        String providerLat = StringUtil.getEmptyLatLng(MainActivity.latitudeGot);
        String providerLng = StringUtil.getEmptyLatLng(MainActivity.longitudeGot);
        String orderLat = StringUtil.getEmptyLatLng(myOrderList.get(index).getOrderLatitude());
        String orderLng = StringUtil.getEmptyLatLng(myOrderList.get(index).getOrderLongitude());



        // If any of the four coordinates reads "0.0", no request is made and an error toast is
        // shown.
        if ((providerLat.equals("0.0") || providerLng.equals("0.0")) || (orderLat.equals("0.0") || orderLng.equals("0.0"))) {
            Toasty.error(getActivity(), getString(R.string.this_order_distance_has_some_issue)).show();
            return;
        }

        if (InternetCheck.isNetworkAvailable(getActivity())) {
            // The language code is joined as lower-case and upper-case, so a default language "en"
            // yields "en-EN" and "de" yields "de-DE".
            String fullLocale = Locale.getDefault().getLanguage();
            String requestString = Constants.distanceMatrixUrl +
                    "origins=" +
                    providerLat +
                    "," +
                    providerLng +
                    "&destinations=" +
                    orderLat +
                    "," +
                    orderLng +
                    "&mode=driving" +
                    "&language=" +
                    fullLocale.toLowerCase() + "-" + fullLocale.toUpperCase() +
                    "&sensor=false" +
                    "&key=YOUR_GOOGLE_MAPS_API_KEY";

            // The dialog is shown before the request, and each callback below cancels it.
            progress.showProgressDialog();
            // The anonymous listener reads index, hence its final modifier.
            NetworkManager.getInstance().get(requestString, new VolleyListener<String>() {
                @Override
                public void onVolleyError(String key, String message) {
                    progress.cancelProgressDialog();
                    Toasty.error(getActivity(), message).show();
                }

                @Override
                public void onVolleyFailed(String key, String message) {
                    progress.cancelProgressDialog();
                    Toasty.error(getActivity(), message).show();
                }

                @Override
                public void onVolleyDirectResponse(String key, String response) {
                    try {
                        progress.cancelProgressDialog();
                        GetDistanceModel getDistanceModel = new Gson().fromJson(response, GetDistanceModel.class);
                        // Takes the text of the first element of the first row, which is the one
                        // origin paired with the one destination. A missing part throws into the
                        // catch, where the error is only printed and no distance is shown.
                        String orderDistance = String.valueOf(getDistanceModel.getRows().get(0).getElements().get(0).getDistance().getText());

                        // Passes the distance text to the adapter for the clicked position.
                        myOrdersAdapter.showItemDistance(index, orderDistance);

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
    }

    @Override
    public void orderMapClicked(View view, int index, ArrayList<RequestListItem> myOrderList) {

        try {
            String latitude = myOrderList.get(index).getOrderLatitude();
            String longitude = myOrderList.get(index).getOrderLongitude();

            // Nothing happens unless both coordinates are non-empty.
            if (!StringUtil.str(latitude).equalsIgnoreCase("") && !StringUtil.str(longitude).equalsIgnoreCase("")) {

                Uri.Builder directionsBuilder = new Uri.Builder()
                        .scheme("https")
                        .authority("www.google.com")
                        .appendPath("maps")
                        .appendPath("dir")
                        .appendPath("")
                        .appendQueryParameter("api", "1")
                        .appendQueryParameter("destination", latitude + "," + longitude);

                String directionUrl = directionsBuilder.build().toString();

                Log.d("Directions", directionUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(directionUrl));
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, including no app able to view the URL, is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement UpdateableFragment, or attaching fails with a
            // ClassCastException carrying a generic message.
            updateableFragment = (UpdateableFragment) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    private void updateFragment(int position) {
        updateableFragment.update(position);
    }

}
