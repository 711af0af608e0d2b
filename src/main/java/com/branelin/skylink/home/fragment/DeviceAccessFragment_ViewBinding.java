/*
 * Binds DeviceAccessFragment's header and RecyclerView fields to views in the given source layout.
 * Clicks on tv_next are forwarded to onViewClicked through a debouncing listener. unbind reverses
 * this, clearing the fields and the listener, and may be called only once.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.HomeHeadView;

public class DeviceAccessFragment_ViewBinding implements Unbinder {
  private DeviceAccessFragment target;

  /**
   * Holds the tv_next view so unbind can detach its click listener.
   */
  private View view2131231119;

  @UiThread
  public DeviceAccessFragment_ViewBinding(final DeviceAccessFragment target, View source) {
    this.target = target;

    View view;
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.ll_active_users, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    view2131231119 = view;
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
    DeviceAccessFragment target = this.target;
    // After a first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeHead = null;
    target.rv = null;

    view2131231119.setOnClickListener(null);
    view2131231119 = null;
  }
}
