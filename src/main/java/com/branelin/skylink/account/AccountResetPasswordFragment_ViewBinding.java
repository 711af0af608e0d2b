/*
 * Connects AccountResetPasswordFragment's fields to views in its layout and routes clicks on
 * tv_reset to onViewClicked; unbind undoes this and can run only once. The constructor looks up
 * each view by id and fails if one is missing or has the wrong type. It keeps the reset view so
 * that its listener can be cleared later.
 */
package com.branelin.skylink.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AccountResetPasswordFragment_ViewBinding implements Unbinder {
  private AccountResetPasswordFragment target;

  /**
   * Holds the tv_reset view so that unbind can detach its click listener after the fragment's
   * fields are nulled.
   */
  private View view2131231125;

  @UiThread
  public AccountResetPasswordFragment_ViewBinding(final AccountResetPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    view2131231125 = view;
    // DebouncingOnClickListener filters out rapid repeat taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountResetPasswordFragment target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.tvReset = null;

    view2131231125.setOnClickListener(null);
    view2131231125 = null;
  }
}
