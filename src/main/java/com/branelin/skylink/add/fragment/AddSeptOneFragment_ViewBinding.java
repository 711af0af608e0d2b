/*
 * Connects AddSeptOneFragment to its layout. Each of the two rows is found by id, cast to
 * LinearLayout into its field and kept for later unbinding. Each row also gets a click listener
 * that passes the row to onViewClicked, and unbind clears the fields and listeners and throws if
 * called twice.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddSeptOneFragment_ViewBinding implements Unbinder {
  private AddSeptOneFragment target;

  private View llAddNewDeviceView;

  private View llAddExistingDeviceView;

  @UiThread
  public AddSeptOneFragment_ViewBinding(final AddSeptOneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent and castView fails if the view is not a
    // LinearLayout; the messages name both the field and the method that need the view.
    view = Utils.findRequiredView(source, R.id.ll_add_new_device, "field 'llAddNewDevice' and method 'onViewClicked'");
    target.llAddNewDevice = Utils.castView(view, R.id.ll_add_new_device, "field 'llAddNewDevice'", LinearLayout.class);
    llAddNewDeviceView = view;
    // The debouncing listener ignores further clicks until a re-enable task it posts to the view
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the one handler tell the two rows apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_existing_device, "field 'llAddExistingDevice' and method 'onViewClicked'");
    target.llAddExistingDevice = Utils.castView(view, R.id.ll_add_existing_device, "field 'llAddExistingDevice'", LinearLayout.class);
    llAddExistingDeviceView = view;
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
    AddSeptOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddNewDevice = null;
    target.llAddExistingDevice = null;

    // Both listeners are removed so neither row keeps a reference to the fragment after unbind.
    llAddNewDeviceView.setOnClickListener(null);
    llAddNewDeviceView = null;
    llAddExistingDeviceView.setOnClickListener(null);
    llAddExistingDeviceView = null;
  }
}
