/*
 * Lists the orders whose status is "1" or "4", read from the order-list JSON cached in miniDB.
 * From each row the user can complete or cancel an order, fetch its driving distance, or open map
 * directions to it. Pull-to-refresh posts a getOrderList request. On success the response is saved
 * to miniDB and the host activity is asked to update fragments 0, 1 and 2. Complete and cancel
 * first record the tapped row in currentPos and then post a request. When STATUS is 200, the
 * order's status is rewritten in the cached JSON and the row is removed. Every request made with
 * this fragment as the listener returns through the VolleyListener methods, which tell requests
 * apart by requestTag.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.syrevex.gastimeprovider.BaseFragment;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.activity.adapters.OrderListAdapter;
import com.syrevex.gastimeprovider.interfaces.UpdateableFragment;
import com.syrevex.gastimeprovider.model.getdistancematrixapi.ElementsItem;
import com.syrevex.gastimeprovider.model.getdistancematrixapi.GetDistanceModel;
import com.syrevex.gastimeprovider.model.getdistancematrixapi.RowsItem;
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

public class ProcessingFragment extends BaseFragment implements VolleyListener, OrderListAdapter.OrderClickInterface {
    @BindView(R.id.my_orders_list_rv)
    EmptyRecyclerView myOrdersListRV;
    @BindView(R.id.pullRefreshLayout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.empty_lay)
    TextView emptylay;
    /**
     * Adapter position of the order whose complete or cancel request is in flight, or -1 when
     * there is none. It is set before posting and reset after success or any error.
     */
    private int currentPos = -1;
    private OrderListAdapter myOrdersAdapter;
    /**
     * All orders parsed from the cached JSON, of every status.
     */
    private ArrayList<RequestListItem> myOrdersList;
    /**
     * Only the orders with status "1" or "4". The adapter shows this list, and
     * onVolleyDirectResponse indexes it with currentPos.
     */
    private ArrayList<RequestListItem> myOrdersListFiltered;
    /**
     * The host activity, cast in onAttach. It is null until the fragment is attached.
     */
    private UpdateableFragment updateableFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prcessing_order_fragment, container, false);
        ButterKnife.bind(this, view);
        // When the adapter has no rows, the empty_lay text is shown instead.
        myOrdersListRV.setEmptyView(emptylay);

        // Runs after ButterKnife.bind, because it uses myOrdersListRV.
        initMyOrdersRV();
        setRVDecoration();
        setPullRefreshListener();
        return view;
    }

    private void setPullRefreshListener() {
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getDataFromServerWithoutProgress();
            }
        });
    }

    /**
     * Rebuilds both lists from the miniDB cache. An empty cached string leaves myOrdersList empty,
     * so nothing is shown. An empty adapter is installed at once so the list has one before the
     * filtering finishes. filterListWithRx then replaces it with an adapter over the filtered
     * orders.
     */
    protected void initMyOrdersRV() {

        if (myOrdersList == null) {
            myOrdersList = new ArrayList<>();
        }
        if (myOrdersListFiltered == null) {
            myOrdersListFiltered = new ArrayList<>();
        }
        myOrdersList.clear();
        myOrdersListFiltered.clear();
        String orderListResponse = miniDB.getOrderListResponse();
        if (!orderListResponse.equals("")) {
            GetOrderListModel getOrderModel = new Gson().fromJson(orderListResponse, GetOrderListModel.class);
            // Replaces the list cleared above with a copy of the parsed request list.
            myOrdersList = new ArrayList<>(getOrderModel.getDATA().getRequestList());
        }


        myOrdersListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        myOrdersAdapter = new OrderListAdapter(getActivity(), new ArrayList<RequestListItem>());
        myOrdersListRV.setAdapter(myOrdersAdapter);
        myOrdersAdapter.setOrderClickedInterface(ProcessingFragment.this);


        filterListWithRx(myOrdersList);
    }

    /**
     * Emits each order on the io scheduler and hands it to the main thread before filtering. The
     * test and every observer callback therefore run on the main thread, where touching views is
     * allowed. For example, orders with statuses "1", "2", "4" and "5" leave two rows, the "1" and
     * "4" orders.
     */
    private void filterListWithRx(final ArrayList<RequestListItem> myOrdersList) {


        Observable.fromIterable(myOrdersList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<RequestListItem>() {
                    @Override
                    public boolean test(RequestListItem requestListItem) throws Exception {
                        Log.d("orderStatus", "filter by order status.........");


                        // If the test throws, for example on a null status, onError runs instead
                        // of onComplete. The empty adapter from initMyOrdersRV then stays in
                        // place.
                        return requestListItem.getOrderStatus().equals("1") || requestListItem.getOrderStatus().equals("4");
                    }
                })
                .subscribe(new Observer<RequestListItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Clears before the first item arrives, so a repeated call does not keep
                        // results from an earlier run.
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
                        // Builds a new adapter only once all matching orders have been collected.
                        // Its click callbacks report positions into myOrdersListFiltered.
                        myOrdersAdapter = new OrderListAdapter(getActivity(), myOrdersListFiltered);
                        myOrdersListRV.setAdapter(myOrdersAdapter);
                        myOrdersAdapter.setOrderClickedInterface(ProcessingFragment.this);
                    }
                });


    }

    private void setRVDecoration() {
        // Guards against an unbound view.
        if (myOrdersListRV != null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rv_linear_item_new_theme_divider));
            myOrdersListRV.addItemDecoration(dividerItemDecoration);
        }
    }


    private void getDataFromServer() {
        if (!InternetCheck.isNetworkAvailable(getActivity())) {
            Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
        }
    }

    /**
     * Refreshes the order list without a progress dialog; the pull-refresh spinner is the only
     * indicator. When offline, the spinner is stopped here. Otherwise it is stopped in the
     * response or error callback.
     */
    private void getDataFromServerWithoutProgress() {
        if (InternetCheck.isNetworkAvailable(getActivity())) {
            NetworkManager.getInstance().postWithSchedulerIO(Constants.getOrderList, Params.getOrderList(languageId), this);
        } else {
            Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
            pullRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shared by every request tag. It closes the dialog, shows the message, forgets the pending
     * row and stops the spinner.
     */
    @Override
    public void onVolleyError(String requestTag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(getActivity(), message).show();
        currentPos = -1;
        pullRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onVolleyFailed(String requestTag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(getActivity(), message).show();
        currentPos = -1;
        pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onVolleyDirectResponse(String requestTag, String response) {

        // Tags are matched without regard to case.
        if (Constants.completeOrder.equalsIgnoreCase(requestTag)) {
            try {
                // optInt gives 0 when STATUS is missing or is not a number, so such a response
                // takes the error branch.
                int statusCode = new JSONObject(response).optInt("STATUS");

                // The dialog is closed before the branch, so it closes on success and on failure.
                progress.cancelProgressDialog();
                if (statusCode == HttpsURLConnection.HTTP_OK) {

                    // The order id is read before deleteItem, because the deletion shifts
                    // positions. The cache is updated to status "2" and fragment 2 is told to
                    // update, so views reading the cache see the change.
                    orderStatusChangeFromLocal(myOrdersListFiltered.get(currentPos).getOrderId(), "2");
                    updateAllFragment(2);
                    myOrdersAdapter.deleteItem(currentPos);
                    currentPos = -1;

                } else {
                    Toasty.error(getActivity(), getString(R.string.error_occur)).show();
                }

            } catch (Exception e) {
                // JSON errors and a bad currentPos index both end here. onVolleyFailed then shows
                // a generic error, resets currentPos and stops the spinner.
                e.printStackTrace();
                onVolleyFailed(requestTag, getString(R.string.error_occur));
            }

        } else if (Constants.cancelOrder.equalsIgnoreCase(requestTag)) {
            try {
                int statusCode = new JSONObject(response).optInt("STATUS");

                progress.cancelProgressDialog();
                if (statusCode == HttpsURLConnection.HTTP_OK) {

                    // The cached status becomes "5". Unlike completion, no other fragment is asked
                    // to update.
                    orderStatusChangeFromLocal(myOrdersListFiltered.get(currentPos).getOrderId(), "5");
                    myOrdersAdapter.deleteItem(currentPos);
                    currentPos = -1;

                } else {
                    Toasty.error(getActivity(), getString(R.string.error_occur)).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                onVolleyFailed(requestTag, getString(R.string.error_occur));
            }

        } else if (Constants.getOrderList.equalsIgnoreCase(requestTag)) {

            try {
                int statusCode = new JSONObject(response).optInt("STATUS");

                progress.cancelProgressDialog();
                // The spinner stops for any response that parses, even one that is not 200. A
                // non-200 status shows no message.
                pullRefreshLayout.setRefreshing(false);
                if (statusCode == HttpsURLConnection.HTTP_OK) {
                    Log.d("processingFragment", response);
                    // The raw response is saved first, so that fragments 0, 1 and 2 find the new
                    // data when they update.
                    miniDB.saveOrderListResponse(response);
                    updateAllFragment(0);
                    updateAllFragment(1);
                    updateAllFragment(2);

                }

            } catch (Exception e) {
                e.printStackTrace();
                onVolleyFailed(requestTag, getString(R.string.error_occur));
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
    public void completeBtnClicked(View view, int pos, final ArrayList<RequestListItem> OrderList) {
        if (InternetCheck.isNetworkAvailable(getActivity())) {
            // Recorded before posting so that the response callback knows which row to update and
            // remove.
            currentPos = pos;
            progress.showProgressDialog();
            String orderId = OrderList.get(pos).getOrderId();
            // The response arrives in onVolleyDirectResponse under the completeOrder tag.
            NetworkManager.getInstance().postWithSchedulerIO(Constants.completeOrder, Params.completeOrder(orderId), this);
        } else {
            Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
        }
    }

    @Override
    public void acceptBtnClicked(View view, int pos, ArrayList<RequestListItem> OrderList) {

    }

    @Override
    public void declineBtnClicked(View view, int pos, ArrayList<RequestListItem> OrderList) {

    }
    @Override
    public void cancelBtnClicked(View view, final int pos, final ArrayList<RequestListItem> OrderList) {
        if (InternetCheck.isNetworkAvailable(getActivity())) {
            // Asks for confirmation first. currentPos is set and the request is sent only on the
            // positive button, so dismissing the dialog leaves currentPos unchanged.
            new MaterialDialog.Builder(getActivity())
                    .content(R.string.do_you_want_to_cancel)
                    .iconRes(android.R.drawable.ic_dialog_alert)
                    .negativeText(getString(R.string.cancel))
                    .negativeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .positiveText(R.string.ok)
                    .positiveColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            currentPos = pos;
                            ProcessingFragment.this.progress.showProgressDialog();
                            String orderId = OrderList.get(pos).getOrderId();
                            // The fragment itself is the listener, so the result arrives under the
                            // cancelOrder tag.
                            NetworkManager.getInstance().postWithSchedulerIO(Constants.cancelOrder, Params.cancelOrder(orderId), ProcessingFragment.this);
                        }
                    })
                    .show();
        } else {
            Toasty.error(getActivity(), getString(R.string.no_internet_connection)).show();
        }
    }

    @Override
    public void distanceShowBtnClicked(View view, final int pos, final ArrayList<RequestListItem> OrderList) {
        // The origin comes from MainActivity's static latitudeGot and longitudeGot, and the
        // destination from the tapped order.
        String originLat = StringUtil.getEmptyLatLng(MainActivity.latitudeGot);
        String originLng = StringUtil.getEmptyLatLng(MainActivity.longitudeGot);
        String destLat = StringUtil.getEmptyLatLng(OrderList.get(pos).getOrderLatitude());
        String destLng = StringUtil.getEmptyLatLng(OrderList.get(pos).getOrderLongitude());

        // A coordinate that reads "0.0" after getEmptyLatLng stops the request and shows the
        // distance-issue message.
        if (!originLat.equals("0.0") && !originLng.equals("0.0") &&
                !destLat.equals("0.0") && !destLng.equals("0.0")) {
            if (InternetCheck.isNetworkAvailable(getActivity())) {

                // A language such as "en" is sent as "en-EN", lower case then upper case.
                String language = Locale.getDefault().getLanguage();

                String url = Constants.distanceMatrixUrl +
                        "origins=" +
                        originLat + "," + originLng +
                        "&destinations=" + destLat + "," + destLng +
                        "&mode=driving&language=" + language.toLowerCase() + "-" + language.toUpperCase() +
                        "&sensor=false&key=YOUR_API_KEY";

                progress.showProgressDialog();
                // Uses a separate listener, so this response never reaches the fragment's
                // onVolleyDirectResponse and does not touch currentPos or the spinner.
                NetworkManager.getInstance().get(url, new VolleyListener<String>() {
                    @Override
                    public void onVolleyError(String requestTag, String message) {
                        progress.cancelProgressDialog();
                        Toasty.error(getActivity(), message).show();
                    }

                    @Override
                    public void onVolleyFailed(String requestTag, String message) {
                        progress.cancelProgressDialog();
                        Toasty.error(getActivity(), message).show();

                    }

                    @Override
                    public void onVolleyDirectResponse(String requestTag, String response) {
                        try {


                            // The dialog is closed before parsing, so a parse failure below still
                            // leaves it closed.
                            progress.cancelProgressDialog();


                            //getData
                            GetDistanceModel model = new Gson().fromJson(response, GetDistanceModel.class);
                            // Takes the distance text of the first element of the first row. A
                            // missing row or element throws, which is caught and only logged.
                            String distance = String.valueOf(model.getRows().get(0).getElements().get(0).getDistance().getText());

                            //show distance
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

    /**
     * Opens driving directions to the order's coordinates through an ACTION_VIEW intent. Nothing
     * happens when either coordinate is blank.
     */
    @Override
    public void orderMapClicked(View view, int pos, ArrayList<RequestListItem> OrderList) {
        try {
            String latitude = OrderList.get(pos).getOrderLatitude();
            String longitude = OrderList.get(pos).getOrderLongitude();


            if (!(StringUtil.str(latitude).equalsIgnoreCase("") || StringUtil.str(longitude).equalsIgnoreCase(""))) {
                //Get Direction on Google Map
                Uri.Builder uri = new Uri.Builder();
                uri.scheme("https")
                        .authority("www.google.com")
                        .appendPath("maps")
                        .appendPath("dir")
                        .appendPath("")
                        .appendQueryParameter("api", "1")
                        .appendQueryParameter("destination", latitude + "," + longitude);

                String url = uri.build().toString();
                Log.d("Directions", url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the cached JSON and finds the first order whose id matches, ignoring case. It sets
     * that order's status and writes the whole model back to miniDB, then stops. If the cache is
     * empty or no id matches, the cache is unchanged. For example, completing order "17" rewrites
     * that order's status to "2" and saves the updated list.
     */
    private void orderStatusChangeFromLocal(String OrderId, String status) {
        String orderListResponse = miniDB.getOrderListResponse();

        if (!orderListResponse.equalsIgnoreCase("")) {
            GetOrderListModel getOrderListModel = new Gson().fromJson(orderListResponse, GetOrderListModel.class);

            for (int i = 0; i < getOrderListModel.getDATA().getRequestList().size(); i++) {
                if (getOrderListModel.getDATA().getRequestList().get(i).getOrderId().equalsIgnoreCase(OrderId)) {
                    getOrderListModel.getDATA().getRequestList().get(i).setOrderStatus(status);
                    miniDB.saveOrderListResponse(new Gson().toJson(getOrderListModel));

                    break;
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        try {
            // The host activity must implement UpdateableFragment. If it does not, attaching
            // throws a ClassCastException with a generic message.
            updateableFragment = (UpdateableFragment) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * Forwards the fragment id to the host activity, which decides what to refresh.
     */
    private void updateAllFragment(int FragmentID) {
        updateableFragment.update(FragmentID);

    }

    @Override
    public void orderClicked(View view, int pos, ArrayList<RequestListItem> OrderList) {

    }
}
