/*
 * Binds the header and six setting rows of DeviceSettingsFragment to its fields and hangs one
 * debouncing click listener on each row. Every listener calls onViewClicked with the tapped view,
 * so the fragment can switch on its id. Each row view is also kept in its own field so unbind can
 * detach the listeners after nulling the fragment's fields. Lookups fail at once if a row id is
 * missing or the view is not a LinearLayout.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.HomeHeadView;

public class DeviceSettingsFragment_ViewBinding implements Unbinder {
  private DeviceSettingsFragment target;

  /**
   * One field per clickable row, held only so unbind can remove that row's listener.
   */
  private View view2131230952;

  private View view2131230956;

  private View view2131230929;

  private View view2131230951;

  private View view2131230937;

  private View view2131230943;

  @UiThread
  public DeviceSettingsFragment_ViewBinding(final DeviceSettingsFragment target, View source) {
    this.target = target;

    // Reused for each row in turn: found by id, cast into the fragment field, stored, then given
    // its listener.
    View view;
    // The header has no click handler, so it is only bound and not kept in a separate field.
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
    view = Utils.findRequiredView(source, R.id.ll_rename, "field 'llRename' and method 'onViewClicked'");
    target.llRename = Utils.castView(view, R.id.ll_rename, "field 'llRename'", LinearLayout.class);
    view2131230952 = view;
    // Passes the clicked view through, since the fragment tells the six rows apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wifi, "field 'llWifi' and method 'onViewClicked'");
    target.llWifi = Utils.castView(view, R.id.ll_wifi, "field 'llWifi'", LinearLayout.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_access, "field 'llAccess' and method 'onViewClicked'");
    target.llAccess = Utils.castView(view, R.id.ll_access, "field 'llAccess'", LinearLayout.class);
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_push, "field 'llPush' and method 'onViewClicked'");
    target.llPush = Utils.castView(view, R.id.ll_push, "field 'llPush'", LinearLayout.class);
    view2131230951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_general, "field 'llGeneral' and method 'onViewClicked'");
    target.llGeneral = Utils.castView(view, R.id.ll_general, "field 'llGeneral'", LinearLayout.class);
    view2131230943 = view;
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
    DeviceSettingsFragment target = this.target;
    // A second unbind throws, as target is cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeHead = null;
    target.llRename = null;
    target.llWifi = null;
    target.llAccess = null;
    target.llPush = null;
    target.llDelete = null;
    target.llGeneral = null;

    // Listeners are removed row by row so no row still points at the fragment after unbind; each
    // stored field is then nulled.
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;
    view2131230951.setOnClickListener(null);
    view2131230951 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
  }
}
