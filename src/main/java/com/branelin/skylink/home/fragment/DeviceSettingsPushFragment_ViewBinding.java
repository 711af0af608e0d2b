/*
 * Connects the push fragment's five view fields to views in the inflated layout and detaches them
 * again. The constructor looks up each view by id, casts it to the field's type, and fails if a
 * view is missing. unbind nulls the fields.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.HomeHeadView;

public class DeviceSettingsPushFragment_ViewBinding implements Unbinder {
  private DeviceSettingsPushFragment target;

  @UiThread
  public DeviceSettingsPushFragment_ViewBinding(DeviceSettingsPushFragment target, View source) {
    this.target = target;

    target.swAllow = Utils.findRequiredViewAsType(source, R.id.sw_allow, "field 'swAllow'", Switch.class);
    target.swTime = Utils.findRequiredViewAsType(source, R.id.sw_time, "field 'swTime'", Switch.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvTill = Utils.findRequiredViewAsType(source, R.id.tv_till, "field 'tvTill'", TextView.class);
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingsPushFragment target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swAllow = null;
    target.swTime = null;
    target.tvFrom = null;
    target.tvTill = null;
    target.homeHead = null;
  }
}
