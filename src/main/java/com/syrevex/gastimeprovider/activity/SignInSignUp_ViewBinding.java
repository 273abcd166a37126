/*
 * Connects a SignInSignUp screen to its layout: the constructor finds the title, the two
 * MaterialEditText inputs and the back image by id, writes them into the activity's fields, and
 * attaches click listeners that forward to backBtnClicked and signInBtnClicked. The two clickable
 * views are kept here so that unbind can later detach their listeners and clear the activity's
 * fields, and unbind may run only once.
 */
package com.syrevex.gastimeprovider.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrevex.gastimeprovider.R;

public class SignInSignUp_ViewBinding implements Unbinder {
  private SignInSignUp target;

  private View backBtnView;

  private View signInBtnView;

  @UiThread
  public SignInSignUp_ViewBinding(SignInSignUp target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInSignUp_ViewBinding(final SignInSignUp target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.usernameEditTxt = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameEditTxt'", MaterialEditText.class);
    target.passwordEditTxt = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditTxt'", MaterialEditText.class);
    // The back button is both a field and a click target, so it is looked up once as a plain View
    // and then cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'backBtnClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnClicked();
      }
    });
    // Only a click handler is wanted for the sign-in button, so no activity field is set and the
    // view is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.sign_in_btn, "method 'signInBtnClicked'");
    signInBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInSignUp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.usernameEditTxt = null;
    target.passwordEditTxt = null;
    target.backBtn = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    signInBtnView.setOnClickListener(null);
    signInBtnView = null;
  }
}
