/*
 * Binds AddDeviceNameFragment's name input and next button by id into the fragment's fields, and
 * clears both on unbind. Each lookup is required, so a missing id or a view of another type fails
 * while the binding is built.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddDeviceNameFragment_ViewBinding implements Unbinder {
    private AddDeviceNameFragment target;

    @UiThread
    public AddDeviceNameFragment_ViewBinding(AddDeviceNameFragment target, View source) {
        this.target = target;

        target.deviceName = Utils.findRequiredViewAsType(source, R.id.fragment_add_device_devicename_edt, "field 'deviceName'", EditText.class);
        target.next_btn = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'next_btn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceNameFragment target = this.target;
        // Unbind is one-shot: the target is cleared first, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceName = null;
        target.next_btn = null;
    }
}
