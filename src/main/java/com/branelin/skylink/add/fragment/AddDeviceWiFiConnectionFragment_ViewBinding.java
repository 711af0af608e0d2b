/*
 * Connects the Wi-Fi connection fragment's layout to its fields and to its next-button click
 * handler. The constructor looks up four required views in the inflated source view, stores them
 * in the fragment and routes next-button clicks to onViewClicked. unbind must run exactly once
 * afterwards to null those fields and detach the listener.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddDeviceWiFiConnectionFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private AddDeviceWiFiConnectionFragment target;

    /**
     * Kept only so unbind can remove the click listener from the next button.
     */
    private View view2131231119;

    @UiThread
    public AddDeviceWiFiConnectionFragment_ViewBinding(final AddDeviceWiFiConnectionFragment target, View source) {
        this.target = target;

        View view;
        target.ssid_tv = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'ssid_tv'", TextView.class);
        target.test_to_ap = Utils.findRequiredViewAsType(source, R.id.fragment_add_wifi_test_to_ap, "field 'test_to_ap'", TextView.class);
        target.password_edt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password_edt'", EditText.class);
        // If this id is missing from the layout, Butterknife throws, and this description string
        // appears in the exception message.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'next_btn' and method 'onViewClicked'");
        target.next_btn = Utils.castView(view, R.id.tv_next, "field 'next_btn'", TextView.class);
        view2131231119 = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap reaches
        // onViewClicked once.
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
        AddDeviceWiFiConnectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails at the check above.
        this.target = null;

        target.ssid_tv = null;
        target.test_to_ap = null;
        target.password_edt = null;
        target.next_btn = null;

        view2131231119.setOnClickListener(null);
        view2131231119 = null;
    }
}
