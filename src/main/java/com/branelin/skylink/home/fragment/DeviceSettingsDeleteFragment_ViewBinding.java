/*
 * Binds the header, device-name text and next button of the delete fragment, and wires the next
 * button to onViewClicked through a debouncing click listener. unbind nulls the fields and
 * detaches that listener.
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

public class DeviceSettingsDeleteFragment_ViewBinding implements Unbinder {
  private DeviceSettingsDeleteFragment target;

  /**
   * Keeps the next button so unbind can remove its click listener after the tvNext field is
   * cleared.
   */
  private View view2131231119;

  @UiThread
  public DeviceSettingsDeleteFragment_ViewBinding(final DeviceSettingsDeleteFragment target,
      View source) {
    this.target = target;

    View view;
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131231119 = view;
    // ButterKnife's debouncing listener suppresses a second click that follows right after the
    // first, so a quick double tap opens one confirmation dialog.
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
    DeviceSettingsDeleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeHead = null;
    target.tvDeviceName = null;
    target.tvNext = null;

    // Removing the listener ends the button's reference to the fragment through the anonymous
    // listener.
    view2131231119.setOnClickListener(null);
    view2131231119 = null;
  }
}
