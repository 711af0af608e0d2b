/*
 * Connects AddNewDeviceWiFiListFragment to its layout. The RecyclerView and the refresh icon are
 * found by id, and the RecyclerView is stored in the fragment. Refresh clicks go to onViewClicked
 * with the clicked view, whose id the fragment switches on, and unbind clears both and fails if
 * run twice.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddNewDeviceWiFiListFragment_ViewBinding implements Unbinder {
  private AddNewDeviceWiFiListFragment target;

  private View ivRefreshView;

  @UiThread
  public AddNewDeviceWiFiListFragment_ViewBinding(final AddNewDeviceWiFiListFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragemtn_ap_wifi_list_rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewDeviceWiFiListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is removed so the view no longer routes clicks to a fragment whose bindings are
    // gone.
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
  }
}
