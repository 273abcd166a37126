/*
 * Connects DeliveredFragment's list, refresh layout and empty-view fields to views found by id in
 * the given root view, and clears those fields again on unbind.
 */
package com.syrevex.gastimeprovider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.utils.EmptyRecyclerView;

public class DeliveredFragment_ViewBinding implements Unbinder {
  private DeliveredFragment target;

  @UiThread
  public DeliveredFragment_ViewBinding(DeliveredFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, naming the
    // quoted field in the message.
    target.myOrdersListRV = Utils.findRequiredViewAsType(source, R.id.my_orders_list_rv, "field 'myOrdersListRV'", EmptyRecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.emptylay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'emptylay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveredFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrdersListRV = null;
    target.pullRefreshLayout = null;
    target.emptylay = null;
  }
}
