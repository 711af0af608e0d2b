/*
 * Binds the six views that AddDeviceAdvancedWIFISettingFragment uses, looking each up by id in the
 * inflated layout and casting it to the declared type; unbind later clears them so the fragment
 * keeps no stale view references. Each lookup is required, so a layout missing one of these ids
 * fails while the binding is built rather than later in initView.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.youth.banner.Banner;

public class AddDeviceAdvancedWIFISettingFragment_ViewBinding implements Unbinder {
    private AddDeviceAdvancedWIFISettingFragment target;

    @UiThread
    public AddDeviceAdvancedWIFISettingFragment_ViewBinding(AddDeviceAdvancedWIFISettingFragment target, View source) {
        this.target = target;

        target.select_wifi_tv = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'select_wifi_tv'", TextView.class);
        target.gdo_rllt = Utils.findRequiredViewAsType(source, R.id.fragment_advance_gdo_view, "field 'gdo_rllt'", RelativeLayout.class);
        target.navo_rllt = Utils.findRequiredViewAsType(source, R.id.fragment_advance_navo_view, "field 'navo_rllt'", LinearLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceAdvancedWIFISettingFragment target = this.target;
        // Nulling target before clearing the fields makes any later unbind call fail here instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.select_wifi_tv = null;
        target.gdo_rllt = null;
        target.navo_rllt = null;
        target.banner = null;
        target.tv = null;
        target.rl = null;
    }
}
