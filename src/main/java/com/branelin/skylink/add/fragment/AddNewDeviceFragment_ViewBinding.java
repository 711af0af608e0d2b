/*
 * Connects AddNewDeviceFragment to its inflated layout. The constructor finds the two
 * LinearLayouts and the Next view by id, stores the layouts in the fragment's fields, and routes a
 * click on Next to onViewClicked. unbind reverses this and may run only once.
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

public class AddNewDeviceFragment_ViewBinding implements Unbinder {
  private AddNewDeviceFragment target;

  private View tvNextView;

  @UiThread
  public AddNewDeviceFragment_ViewBinding(final AddNewDeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view is not a LinearLayout,
    // so the layout and these fields must stay in step.
    target.llGdo = Utils.findRequiredViewAsType(source, R.id.ll_gdo, "field 'llGdo'", LinearLayout.class);
    target.llNova = Utils.findRequiredViewAsType(source, R.id.ll_nova, "field 'llNova'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
    // The debouncing listener ignores further clicks until a re-enable task it posts to the view
    // has run.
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
    AddNewDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGdo = null;
    target.llNova = null;

    // Removing the listener drops the anonymous listener's hold on the fragment.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
