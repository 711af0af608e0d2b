/*
 * Binds AddSensorFragment's Next button by id into next_btn and clears it again in unbind, which
 * throws if called a second time. Click handling is set up by the fragment itself, not here.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddSensorFragment_ViewBinding implements Unbinder {
  private AddSensorFragment target;

  @UiThread
  public AddSensorFragment_ViewBinding(AddSensorFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view is not a Button.
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.fragment_add_nova_sensor_btn, "field 'next_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSensorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next_btn = null;
  }
}
