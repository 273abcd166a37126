package com.syrevex.gastimeprovider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.utils.AllUtils;
import com.syrevex.gastimeprovider.utils.StringUtil;

/**
 * Shows one order from the extras the order list puts on the intent: order_id, order_name,
 * order_phone, order_address, order_quantity and order_status. Nothing is fetched, so the city,
 * price and total, which are not passed, stay empty.
 */
public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.order_status)
    TextView orderDetailOrderStatus;
    @BindView(R.id.delivery_name)
    TextView orderDetailDeliveryName;
    @BindView(R.id.delivery_phone)
    TextView orderDetailDeliveryPhone;
    @BindView(R.id.delivery_city)
    TextView orderDetailDeliveryCity;
    @BindView(R.id.delivery_address)
    TextView orderDetailDeliveryAddress;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.quantity)
    TextView quantity;
    @BindView(R.id.payment_total_amount)
    TextView orderDetailPaymentTotalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        showOrderDetails();
    }

    private void showOrderDetails() {
        // A missing extra reads as "", so its view is left empty.
        Intent intent = getIntent();
        String orderId = StringUtil.str(intent.getStringExtra("order_id"));

        // The title names the order when its id is known, and falls back to the generic title.
        if (orderId.equals("")) {
            setToolbarTitle(toolbarTitle, getString(R.string.order_details));
        } else {
            setToolbarTitle(toolbarTitle, getString(R.string.order_no_with_hash) + orderId);
        }

        orderDetailOrderStatus.setText(getStatusLabel(StringUtil.str(intent.getStringExtra("order_status"))));
        orderDetailDeliveryName.setText(StringUtil.str(intent.getStringExtra("order_name")));
        orderDetailDeliveryPhone.setText(StringUtil.str(intent.getStringExtra("order_phone")));
        orderDetailDeliveryAddress.setText(StringUtil.str(intent.getStringExtra("order_address")));
        quantity.setText(StringUtil.str(intent.getStringExtra("order_quantity")));
    }

    /**
     * Maps the status codes of AllUtils to their labels; an unknown code gives "".
     */
    private String getStatusLabel(String status) {
        if (status.equals(AllUtils.kPendingOrderStatus)) {
            return getString(R.string.status_pending);
        } else if (status.equals(AllUtils.kOnTheWayOrderStatus)) {
            return getString(R.string.status_processing);
        } else if (status.equals(AllUtils.kDeliveredOrderStatus)) {
            return getString(R.string.status_delivered);
        } else if (status.equals(AllUtils.kRatedOrderStatus)) {
            return getString(R.string.status_rated);
        } else if (status.equals(AllUtils.kCancelledByCustOrderStatus)) {
            return getString(R.string.status_cancelled_by_customer);
        } else if (status.equals(AllUtils.kCancelledBySPOrderStatus)) {
            return getString(R.string.status_cancelled_by_you);
        } else if (status.equals(AllUtils.kDeclinedOrderStatus)) {
            return getString(R.string.status_declined);
        }
        return "";
    }

    @OnClick(R.id.back_btn)
    void backBtnClicked() {
        finish();
    }
}
