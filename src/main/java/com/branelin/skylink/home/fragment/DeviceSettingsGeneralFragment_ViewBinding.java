/*
 * Binds the header, both firmware texts and tv_next into the fragment. Taps on tv_next reach
 * onViewClicked, and the view is kept in view2131231119 so unbind can detach its listener.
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

/**
 * Binds the header and firmware texts, and routes tv_next taps to onViewClicked through a
 * debouncing listener.
 */
public class DeviceSettingsGeneralFragment_ViewBinding implements Unbinder {
  private DeviceSettingsGeneralFragment target;

  private View view2131231119;

  @UiThread
  public DeviceSettingsGeneralFragment_ViewBinding(final DeviceSettingsGeneralFragment target,
      View source) {
    this.target = target;

    View view;
    // Each of these lookups throws if the id is missing or the view has another type, naming the
    // field in the error.
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
    target.tvFwType = Utils.findRequiredViewAsType(source, R.id.tv_fw_type, "field 'tvFwType'", TextView.class);
    target.tvFwVersion = Utils.findRequiredViewAsType(source, R.id.tv_fw_version, "field 'tvFwVersion'", TextView.class);
    // One lookup serves both the tvNext field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131231119 = view;
    // The debouncing listener drops taps that come before the main thread re-enables clicks, so
    // one burst of taps sends one upgrade request.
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
    DeviceSettingsGeneralFragment target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeHead = null;
    target.tvFwType = null;
    target.tvFwVersion = null;
    target.tvNext = null;

    // The listener holds a reference to target, so it is removed before the view reference is
    // dropped.
    view2131231119.setOnClickListener(null);
    view2131231119 = null;
  }
}
