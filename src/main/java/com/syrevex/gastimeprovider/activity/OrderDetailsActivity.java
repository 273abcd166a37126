package com.syrevex.gastimeprovider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.activity.adapters.OrderListAdapter;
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

        orderDetailOrderStatus.setText(OrderListAdapter.getStatusLabel(this, StringUtil.str(intent.getStringExtra("order_status"))));
        orderDetailDeliveryName.setText(StringUtil.str(intent.getStringExtra("order_name")));
        orderDetailDeliveryPhone.setText(StringUtil.str(intent.getStringExtra("order_phone")));
        orderDetailDeliveryAddress.setText(StringUtil.str(intent.getStringExtra("order_address")));
        quantity.setText(StringUtil.str(intent.getStringExtra("order_quantity")));
    }

    @OnClick(R.id.back_btn)
    void backBtnClicked() {
        finish();
    }
}
