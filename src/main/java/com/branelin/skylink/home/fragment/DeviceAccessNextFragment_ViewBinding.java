/*
 * Wires DeviceAccessNextFragment's seven view fields to the source layout by id. Clicks on
 * tv_next, tv_from and tv_till all go to the single onViewClicked(View), which switches on the
 * view id. Each clickable view is cast to TextView for its field and also kept in its own holder
 * so unbind can detach its listener. unbind nulls every field and listener and throws
 * IllegalStateException if called again.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.HomeHeadView;

public class DeviceAccessNextFragment_ViewBinding implements Unbinder {
  private DeviceAccessNextFragment target;

  /**
   * This field and the two below hold the tv_next, tv_from and tv_till views in that order, for
   * listener removal in unbind.
   */
  private View view2131231119;

  private View view2131231105;

  private View view2131231130;

  @UiThread
  public DeviceAccessNextFragment_ViewBinding(final DeviceAccessNextFragment target, View source) {
    this.target = target;

    View view;
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // One lookup serves both the tvNext field and the click binding; castView rejects a view that
    // is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131231119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can dispatch on its id.
        target.onViewClicked(p0);
      }
    });
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
    view = Utils.findRequiredView(source, R.id.tv_from, "field 'tvFrom' and method 'onViewClicked'");
    target.tvFrom = Utils.castView(view, R.id.tv_from, "field 'tvFrom'", TextView.class);
    view2131231105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_till, "field 'tvTill' and method 'onViewClicked'");
    target.tvTill = Utils.castView(view, R.id.tv_till, "field 'tvTill'", TextView.class);
    view2131231130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTemporary = Utils.findRequiredViewAsType(source, R.id.ll_temporary, "field 'llTemporary'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAccessNextFragment target = this.target;
    // The first unbind cleared target, so a repeated call fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.rg = null;
    target.tvNext = null;
    target.homeHead = null;
    target.tvFrom = null;
    target.tvTill = null;
    target.llTemporary = null;

    view2131231119.setOnClickListener(null);
    view2131231119 = null;
    view2131231105.setOnClickListener(null);
    view2131231105 = null;
    view2131231130.setOnClickListener(null);
    view2131231130 = null;
  }
}
