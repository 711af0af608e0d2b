/*
 * Binds seven views from the account fragment's layout into its fields when constructed, looking
 * each up by id and type. unbind sets the same fields back to null so the fragment no longer
 * references them.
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

public class DeviceManageAccountFragment_ViewBinding implements Unbinder {
  private DeviceManageAccountFragment target;

  @UiThread
  public DeviceManageAccountFragment_ViewBinding(DeviceManageAccountFragment target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type,
    // so layout and field types must match.
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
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
    DeviceManageAccountFragment target = this.target;
    // Guards against a second unbind: target is nulled before the fields are cleared, so a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeHead = null;
    target.tvTemporary = null;
    target.tvFrom = null;
    target.tvTill = null;
    target.tvEDate = null;
    target.llFrom = null;
    target.llTill = null;
  }
}
