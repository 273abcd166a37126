/*
 * Binds FollowUs's toolbar title and circle menu fields by id and gives the back button a
 * debouncing click listener that calls backBtnClicked. unbind clears both fields and removes that
 * listener.
 */
package com.syrevex.gastimeprovider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.imangazaliev.circlemenu.CircleMenu;
import com.syrevex.gastimeprovider.R;

public class FollowUs_ViewBinding implements Unbinder {
  private FollowUs target;

  /**
   * Holds the back button so unbind can detach its listener.
   */
  private View view2131296308;

  @UiThread
  public FollowUs_ViewBinding(FollowUs target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowUs_ViewBinding(final FollowUs target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.circleMenu = Utils.findRequiredViewAsType(source, R.id.circleMenu, "field 'circleMenu'", CircleMenu.class);
    // Required: a layout without back_btn fails here, naming backBtnClicked in the message.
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
    FollowUs target = this.target;
    // A second unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.circleMenu = null;

    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
