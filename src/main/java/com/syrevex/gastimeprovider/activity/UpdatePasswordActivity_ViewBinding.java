/*
 * Connects an UpdatePasswordActivity to its layout: it finds the title and the three password
 * inputs by id, stores them in the activity's fields, and forwards clicks on the update button to
 * updatePasswordClicked. Only that button's view is kept here, so unbind can detach its listener
 * and clear the activity's fields; a second call to unbind throws.
 */
package com.syrevex.gastimeprovider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrevex.gastimeprovider.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  private View updatePasswordBtnView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", MaterialEditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", MaterialEditText.class);
    target.confirmNewPassword = Utils.findRequiredViewAsType(source, R.id.confirm_new_password, "field 'confirmNewPassword'", MaterialEditText.class);
    // The button gets no activity field; if the id is missing, this lookup throws with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.update_password, "method 'updatePasswordClicked'");
    updatePasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated unbind hits the null check above.
    this.target = null;

    target.toolbarTitle = null;
    target.oldPassword = null;
    target.newPassword = null;
    target.confirmNewPassword = null;

    updatePasswordBtnView.setOnClickListener(null);
    updatePasswordBtnView = null;
  }
}
