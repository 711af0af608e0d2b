/*
 * Attaches a debouncing click listener to the back view that calls the fragment's onViewClicked.
 * The view is kept so unbind can detach the listener. No fragment fields are bound.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddDeviceWeakWiFiSignalFragment_ViewBinding implements Unbinder {
    private AddDeviceWeakWiFiSignalFragment target;

    /**
     * Stored so unbind can reach the view whose listener it must clear.
     */
    private View backView;

    @UiThread
    public AddDeviceWeakWiFiSignalFragment_ViewBinding(AddDeviceWeakWiFiSignalFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        backView = view;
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
        // Unbind is one-shot; once target is null, a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
