/*
 * Binds tv_next to both the tvNext field and onViewClicked. It keeps the view in view2131231119 so
 * unbind can detach the listener.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

/**
 * Binds tv_next and routes its taps to onViewClicked through a debouncing listener.
 */
public class ConnectDoorFragment_ViewBinding implements Unbinder {
    private ConnectDoorFragment target;

    private View view2131231119;

    @UiThread
    public ConnectDoorFragment_ViewBinding(final ConnectDoorFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, and it throws if tv_next is
        // missing.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        // castView throws if tv_next is not a TextView.
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        view2131231119 = view;
        // The debouncing listener drops taps that come before the main thread re-enables clicks,
        // so Done posts one event per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectDoorFragment target = this.target;
        // A second unbind fails here because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNext = null;

        // The listener is removed because it holds a reference to target.
        view2131231119.setOnClickListener(null);
        view2131231119 = null;
    }
}
