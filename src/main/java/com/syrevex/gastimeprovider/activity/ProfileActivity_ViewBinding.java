/*
 * Connects ProfileActivity's annotated fields and click methods to views found under a root view.
 * The one-argument constructor uses the window's decor view as that root. Each field gets a
 * required lookup that fails when the id is absent or the view has another type, and three buttons
 * get debouncing listeners that call back into the activity. unbind reverses this by nulling the
 * activity's fields and detaching the listeners, and it may run only once.
 */
package com.syrevex.gastimeprovider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrevex.gastimeprovider.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ProfileActivity target;

  /**
   * Each of the three view fields keeps a clicked view so unbind can remove its listener.
   */
  private View view2131296308;

  private View view2131296752;

  private View view2131296469;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.profileLay = Utils.findRequiredViewAsType(source, R.id.profile_lay, "field 'profileLay'", LinearLayout.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", MaterialEditText.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", MaterialEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", MaterialEditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backBtnClicked'");
    view2131296308 = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "method 'updateBtnClicked'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageUploadBtn, "method 'imageUploadBtnClicked'");
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageUploadBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind call throws instead of failing on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.profileLay = null;
    target.profileImage = null;
    target.name = null;
    target.username = null;
    target.phone = null;
    target.email = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
  }
}
