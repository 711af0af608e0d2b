/*
 * Wires both buttons of the Wi-Fi setting fragment, next and Improve Wi-Fi, to its single
 * onViewClicked handler, which tells them apart by view id. No views are stored in the fragment,
 * so unbind only has to remove the two listeners.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddDeviceWifiConnetionSettingFragment_ViewBinding implements Unbinder {
    private AddDeviceWifiConnetionSettingFragment target;

    /**
     * Both views are kept only so unbind can remove their listeners.
     */
    private View view2131231119;
    private View view2131231085;

    @UiThread
    public AddDeviceWifiConnetionSettingFragment_ViewBinding(final AddDeviceWifiConnetionSettingFragment target, View source) {
        this.target = target;

        View view;
        // Butterknife throws if either id is missing from the layout, naming the bound method in
        // the message.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        view2131231119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_Improve_Wi_Fi, "method 'onViewClicked'");
        view2131231085 = view;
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
        AddDeviceWifiConnetionSettingFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        view2131231119.setOnClickListener(null);
        view2131231119 = null;
        view2131231085.setOnClickListener(null);
        view2131231085 = null;
    }
}
