/*
 * Connects an order-details activity's text views and back button to its fields and handler, and
 * undoes that on unbind. The constructor looks up every view in a source view, stores each one in
 * the activity, and routes back-button clicks to backBtnClicked through a debouncing listener.
 * unbind clears those references and the listener, and may run only once per binding.
 */
package com.syrevex.gastimeprovider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrevex.gastimeprovider.R;

/**
 * Holds the activity and the back-button view so that unbind can clear both later.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  private View view2131296308;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set, or each
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails if its id is missing from the source or the view is
    // not a TextView, so a layout change shows up here at bind time.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.orderDetailOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderDetailOrderStatus'", TextView.class);
    target.orderDetailDeliveryName = Utils.findRequiredViewAsType(source, R.id.delivery_name, "field 'orderDetailDeliveryName'", TextView.class);
    target.orderDetailDeliveryPhone = Utils.findRequiredViewAsType(source, R.id.delivery_phone, "field 'orderDetailDeliveryPhone'", TextView.class);
    target.orderDetailDeliveryCity = Utils.findRequiredViewAsType(source, R.id.delivery_city, "field 'orderDetailDeliveryCity'", TextView.class);
    target.orderDetailDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.delivery_address, "field 'orderDetailDeliveryAddress'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.orderDetailPaymentTotalAmount = Utils.findRequiredViewAsType(source, R.id.payment_total_amount, "field 'orderDetailPaymentTotalAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backBtnClicked'");
    view2131296308 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so several fast taps
    // close the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields keeps the activity from holding views after unbind.
    target.toolbarTitle = null;
    target.orderDetailOrderStatus = null;
    target.orderDetailDeliveryName = null;
    target.orderDetailDeliveryPhone = null;
    target.orderDetailDeliveryCity = null;
    target.orderDetailDeliveryAddress = null;
    target.price = null;
    target.quantity = null;
    target.orderDetailPaymentTotalAmount = null;

    // Removing the listener drops the anonymous class, which captures the activity as target.
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
