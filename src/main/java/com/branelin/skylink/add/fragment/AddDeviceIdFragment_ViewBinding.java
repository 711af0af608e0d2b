/*
 * Binds AddDeviceIdFragment to its layout. Four required views go into the fragment's fields, and
 * the next view gets a debouncing click listener that calls onViewClicked. The next view is kept
 * in nextView so unbind can detach that listener as well as clear the fields.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.editcodeview.EditCodeView;

public class AddDeviceIdFragment_ViewBinding implements Unbinder {
    private AddDeviceIdFragment target;

    /**
     * Held only so unbind can remove the click listener; it is not a fragment field.
     */
    private View nextView;

    @UiThread
    public AddDeviceIdFragment_ViewBinding(AddDeviceIdFragment target, View source) {
        this.target = target;

        target.deviceId_iv = Utils.findRequiredViewAsType(source, R.id.add_device_fragment_device_id_iv, "field 'deviceId_iv'", ImageView.class);
        target.deviceId1_edt = Utils.findRequiredViewAsType(source, R.id.fragment_add_device_deviceid_1_edt, "field 'deviceId1_edt'", EditCodeView.class);
        target.deviceId2_edt = Utils.findRequiredViewAsType(source, R.id.fragment_add_device_deviceid_2_edt, "field 'deviceId2_edt'", EditCodeView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        nextView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceIdFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceId_iv = null;
        target.deviceId1_edt = null;
        target.deviceId2_edt = null;
        target.tv = null;

        // Removing the listener drops the view's reference to the anonymous listener, which
        // captures the fragment.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
