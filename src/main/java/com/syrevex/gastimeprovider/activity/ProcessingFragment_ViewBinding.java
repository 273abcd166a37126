/*
 * Wires a ProcessingFragment to the view it inflated: it looks up the order list, the
 * pull-to-refresh layout and the empty-state text by id and stores them in the fragment's fields.
 * The lookups need their ids to be present in the source view. unbind clears the fields and throws
 * if it is called a second time.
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

public class ProcessingFragment_ViewBinding implements Unbinder {
    private ProcessingFragment target;

    @UiThread
    public ProcessingFragment_ViewBinding(ProcessingFragment target, View source) {
        this.target = target;

        target.myOrdersListRV = Utils.findRequiredViewAsType(source, R.id.my_orders_list_rv, "field 'myOrdersListRV'", EmptyRecyclerView.class);
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
        target.emptylay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'emptylay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProcessingFragment target = this.target;
        // A repeated unbind fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myOrdersListRV = null;
        target.pullRefreshLayout = null;
        target.emptylay = null;
    }
}
