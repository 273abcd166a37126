/*
 * Looks up the pending-orders fragment's list, pull-to-refresh layout and empty-state text by id
 * and stores them in the fragment's fields. unbind clears them once and throws if called again.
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

public class PendingFragment_ViewBinding implements Unbinder {
  private PendingFragment target;

  @UiThread
  public PendingFragment_ViewBinding(PendingFragment target, View source) {
    this.target = target;

    // Binding fails at once if an id is missing or its view has the wrong type.
    target.myOrdersListRV = Utils.findRequiredViewAsType(source, R.id.my_orders_list_rv, "field 'myOrdersListRV'", EmptyRecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.emptylay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'emptylay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrdersListRV = null;
    target.pullRefreshLayout = null;
    target.emptylay = null;
  }
}
