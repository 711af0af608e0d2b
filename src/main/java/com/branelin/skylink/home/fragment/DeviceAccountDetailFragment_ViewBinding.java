/*
 * Assigns the eight view fields of DeviceAccountDetailFragment from the source layout by id and
 * clears them again on unbind. Each lookup is required, so a layout missing an id, or holding a
 * view of another type, fails at bind time rather than leaving a null field. No click listeners
 * are bound, so unbind only has fields to reset.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.HomeHeadView;

public class DeviceAccountDetailFragment_ViewBinding implements Unbinder {
  private DeviceAccountDetailFragment target;

  @UiThread
  public DeviceAccountDetailFragment_ViewBinding(DeviceAccountDetailFragment target,
      View source) {
    this.target = target;

    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTemporary = Utils.findRequiredViewAsType(source, R.id.tv_temporary, "field 'tvTemporary'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvTill = Utils.findRequiredViewAsType(source, R.id.tv_till, "field 'tvTill'", TextView.class);
    target.tvEDate = Utils.findRequiredViewAsType(source, R.id.tv_e_date, "field 'tvEDate'", TextView.class);
    target.llFrom = Utils.findRequiredViewAsType(source, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
    target.llTill = Utils.findRequiredViewAsType(source, R.id.ll_till, "field 'llTill'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAccountDetailFragment target = this.target;
    // Guards against a second unbind: the first one nulled target, so this throws
    // IllegalStateException instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeHead = null;
    target.tvUserName = null;
    target.tvTemporary = null;
    target.tvFrom = null;
    target.tvTill = null;
    target.tvEDate = null;
    target.llFrom = null;
    target.llTill = null;
  }
}
