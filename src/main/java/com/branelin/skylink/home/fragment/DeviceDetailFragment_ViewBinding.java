/*
 * Puts the pager view with id vp into DeviceDetailFragment's vp field on construction and clears
 * it on unbind; the lookup fails at once if the layout lacks that view or it is not a
 * NoSlideViewPager.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.NoSlideViewPager;

public class DeviceDetailFragment_ViewBinding implements Unbinder {
  private DeviceDetailFragment target;

  @UiThread
  public DeviceDetailFragment_ViewBinding(DeviceDetailFragment target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", NoSlideViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailFragment target = this.target;
    // unbind may run only once; a second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
  }
}
