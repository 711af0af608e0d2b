/*
 * Binds the two text views AddDeviceQuickConnectFragment uses into its fields by id and clears
 * them on unbind. The fragment sets its own click listeners in initView, so only field references
 * are managed here.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddDeviceQuickConnectFragment_ViewBinding implements Unbinder {
    private AddDeviceQuickConnectFragment target;

    @UiThread
    public AddDeviceQuickConnectFragment_ViewBinding(AddDeviceQuickConnectFragment target, View source) {
        this.target = target;

        target.ap_tv = Utils.findRequiredViewAsType(source, R.id.tv_advanced_WiFi_set, "field 'ap_tv'", TextView.class);
        target.quickConnect_tv = Utils.findRequiredViewAsType(source, R.id.tv_quick_connect, "field 'quickConnect_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceQuickConnectFragment target = this.target;
        // The target is nulled first so a second unbind throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ap_tv = null;
        target.quickConnect_tv = null;
    }
}
