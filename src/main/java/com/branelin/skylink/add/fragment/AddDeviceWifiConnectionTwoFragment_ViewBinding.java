/*
 * Connects the second Wi-Fi step fragment to its layout. The constructor looks up the GDO and NOVA
 * instruction containers and the next button, stores them in the fragment and routes next-button
 * clicks to onViewClicked. unbind must run once afterwards to null those fields and remove the
 * listener.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddDeviceWifiConnectionTwoFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind sees null and throws.
     */
    private AddDeviceWifiConnectionTwoFragment target;

    /**
     * Kept only so unbind can detach the next button's listener.
     */
    private View view2131231119;

    @UiThread
    public AddDeviceWifiConnectionTwoFragment_ViewBinding(final AddDeviceWifiConnectionTwoFragment target, View source) {
        this.target = target;

        View view;
        target.fragmentAddDeviceWifiGdo = Utils.findRequiredViewAsType(source, R.id.fragment_add_device_wifi_gdo, "field 'fragmentAddDeviceWifiGdo'", LinearLayout.class);
        target.fragmentAddDeviceWifiNova = Utils.findRequiredViewAsType(source, R.id.fragment_add_device_wifi_nova, "field 'fragmentAddDeviceWifiNova'", LinearLayout.class);
        // This description string ends up in the exception Butterknife throws when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        view2131231119 = view;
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
        AddDeviceWifiConnectionTwoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the check above catches a repeated unbind.
        this.target = null;

        target.fragmentAddDeviceWifiGdo = null;
        target.fragmentAddDeviceWifiNova = null;
        target.tvNext = null;

        view2131231119.setOnClickListener(null);
        view2131231119 = null;
    }
}
