/*
 * Wires the add-new-device row of the existing-device fragment to its onViewClicked method. No
 * view is stored in the fragment, so unbind only clears the row's listener.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class AddExistingDeviceFragment_ViewBinding implements Unbinder {
    private AddExistingDeviceFragment target;

    /**
     * Kept so unbind can detach the row's listener.
     */
    private View view2131230932;

    @UiThread
    public AddExistingDeviceFragment_ViewBinding(final AddExistingDeviceFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_add_new_device, "method 'onViewClicked'");
        view2131230932 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument handler, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddExistingDeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the listener is cleared, so a repeated unbind fails at the check above.
        this.target = null;


        view2131230932.setOnClickListener(null);
        view2131230932 = null;
    }
}
