/*
 * Binds the home text view of AddDeviceSuccessFragment by id into its field and clears it on
 * unbind; the fragment attaches its own click listener.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddDeviceSuccessFragment_ViewBinding implements Unbinder {
    private AddDeviceSuccessFragment target;

    @UiThread
    public AddDeviceSuccessFragment_ViewBinding(AddDeviceSuccessFragment target, View source) {
        this.target = target;

        target.home_tv = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'home_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceSuccessFragment target = this.target;
        // Unbind may run once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home_tv = null;
    }
}
