/*
 * Connects the Wi-Fi fragment's three view fields to layout views and sends tv_change_wifi taps to
 * onViewClicked. The tapped view is kept in view2131231094, so unbind can detach its listener
 * after nulling the fields.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.HomeHeadView;

public class DeviceSettingsWifiFragment_ViewBinding implements Unbinder {
  private DeviceSettingsWifiFragment target;

  private View view2131231094;

  @UiThread
  public DeviceSettingsWifiFragment_ViewBinding(final DeviceSettingsWifiFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    // A single lookup serves both the field and the click listener; a missing id fails with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.tv_change_wifi, "field 'tvChangeWifi' and method 'onViewClicked'");
    target.tvChangeWifi = Utils.castView(view, R.id.tv_change_wifi, "field 'tvChangeWifi'", TextView.class);
    view2131231094 = view;
    // Rapid repeat taps are dropped, so one tap posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // homeHead is bound last, but every binding finishes before the constructor returns, so the
    // order does not matter to initView.
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingsWifiFragment target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiName = null;
    target.tvChangeWifi = null;
    target.homeHead = null;

    // Removing the listener drops its reference to the fragment before the view reference is
    // cleared.
    view2131231094.setOnClickListener(null);
    view2131231094 = null;
  }
}
