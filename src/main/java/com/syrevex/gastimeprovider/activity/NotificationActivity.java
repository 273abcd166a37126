package com.syrevex.gastimeprovider.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.activity.adapters.NotificationListAdapter;
import com.syrevex.gastimeprovider.model.getnotificationlist.GetNotificationListModel;
import com.syrevex.gastimeprovider.model.getnotificationlist.NotificationsItem;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.NetworkManager;
import com.syrevex.gastimeprovider.server.Params;
import com.syrevex.gastimeprovider.server.VolleyListener;
import com.syrevex.gastimeprovider.utils.EmptyRecyclerView;
import com.syrevex.gastimeprovider.utils.InternetCheck;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Lists the provider's notifications from the server. Tapping an unseen one reports it seen, and
 * on success its badge is cleared. Both requests answer through the VolleyListener callbacks and
 * are told apart by tag.
 */
public class NotificationActivity extends BaseActivity implements VolleyListener,
        NotificationListAdapter.NotificationItemClickListener {

    private EmptyRecyclerView notificationListRV;

    private ArrayList<NotificationsItem> notificationList = new ArrayList<>();
    private NotificationListAdapter notificationListAdapter;

    /**
     * Index into notificationList of the item whose seen request is in flight. It is -1 when none
     * is.
     */
    private int seenPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView backBtn = findViewById(R.id.back_btn);
        notificationListRV = findViewById(R.id.notification_list_rv);
        TextView emptyLay = findViewById(R.id.empty_lay);

        setToolbarTitle(toolbarTitle, getString(R.string.notifications_title), backBtn, true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        notificationListRV.setEmptyView(emptyLay);
        initNotificationRV();
        getNotificationsFromServer();
    }

    private void initNotificationRV() {
        notificationListRV.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.rv_linear_item_new_theme_divider));
        notificationListRV.addItemDecoration(dividerItemDecoration);

        // The adapter keeps this list by reference, so the response only refills it and notifies.
        notificationListAdapter = new NotificationListAdapter(this, notificationList);
        notificationListRV.setAdapter(notificationListAdapter);
        notificationListAdapter.setNotificationItemClickedListener(this);
    }

    private void getNotificationsFromServer() {
        if (InternetCheck.isNetworkAvailable(this)) {
            progress.showProgressDialog();
            NetworkManager.getInstance().postWithSchedulerIO(Constants.getNotificationList, Params.getNotificationList(languageId), this);
        } else {
            Toasty.error(this, getString(R.string.no_internet_connection)).show();
        }
    }

    @Override
    public void notificationItemClicked(View vw, int position, ArrayList<NotificationsItem> list) {
        // The adapter only reports taps on unseen items.
        if (InternetCheck.isNetworkAvailable(this)) {
            seenPos = position;
            progress.showProgressDialog();
            String notificationId = list.get(position).getNotificationId();
            NetworkManager.getInstance().postWithSchedulerIO(Constants.notificationSeen, Params.notificationSeen(notificationId), this);
        } else {
            Toasty.error(this, getString(R.string.no_internet_connection)).show();
        }
    }

    @Override
    public void onVolleyError(String tag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(this, message).show();
        seenPos = -1;
    }

    @Override
    public void onVolleyFailed(String tag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(this, message).show();
        seenPos = -1;
    }

    @Override
    public void onVolleyDirectResponse(String tag, String response) {
        if (Constants.getNotificationList.equalsIgnoreCase(tag)) {
            try {
                int STATUS = new JSONObject(response).optInt("STATUS");
                progress.cancelProgressDialog();
                if (STATUS == HttpsURLConnection.HTTP_OK) {
                    GetNotificationListModel model = new Gson().fromJson(response, GetNotificationListModel.class);
                    notificationList.clear();
                    // A reply without DATA or without "notifications" leaves the list empty.
                    if (model.getDATA() != null && model.getDATA().getNotifications() != null) {
                        notificationList.addAll(model.getDATA().getNotifications());
                    }
                    notificationListAdapter.notifyDataSetChanged();
                } else {
                    Toasty.error(this, getString(R.string.error_occur)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        } else if (Constants.notificationSeen.equalsIgnoreCase(tag)) {
            try {
                int STATUS = new JSONObject(response).optInt("STATUS");
                progress.cancelProgressDialog();
                if (STATUS == HttpsURLConnection.HTTP_OK) {
                    // Redrawing the row hides its badge and removes its click listener.
                    if (seenPos >= 0 && seenPos < notificationList.size()) {
                        notificationList.get(seenPos).setSeen("1");
                        notificationListAdapter.notifyItemChanged(seenPos);
                    }
                    seenPos = -1;
                } else {
                    seenPos = -1;
                    Toasty.error(this, getString(R.string.error_occur)).show();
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
        Toasty.error(this, message).show();
        seenPos = -1;
    }
}
