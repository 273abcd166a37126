/*
 * Wires a PrivacyPolicyActivity to its layout: it looks up the title text view and the web view by
 * id and stores them in the activity's fields. It also makes taps on the back button call
 * backBtnClicked. unbind undoes all of this and may be called only once.
 */
package com.syrevex.gastimeprovider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrevex.gastimeprovider.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    private PrivacyPolicyActivity target;

    /**
     * Keeps the back button so that unbind can detach its click listener and release the view.
     */
    private View view2131296308;

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
        // Searches from the window's decor view, so every view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.wvPrivacy = Utils.findRequiredViewAsType(source, R.id.wvPrivacy, "field 'wvPrivacy'", WebView.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'backBtnClicked'");
        view2131296308 = view;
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
        PrivacyPolicyActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.wvPrivacy = null;

        view2131296308.setOnClickListener(null);
        view2131296308 = null;
    }
}
