/*
 * Binds a RegisterAgreementActivity's layout. The back, disagree and agree views are each looked
 * up once, cast into the matching activity field and given a debounced click listener that calls
 * onViewClicked. The plain text view is looked up straight into its field. unbind nulls every
 * field and listener and can succeed only once.
 */
package com.branelin.skylink.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class RegisterAgreementActivity_ViewBinding implements Unbinder {
    private RegisterAgreementActivity target;

    /**
     * Kept apart from the activity fields so unbind can still reach the views after those fields
     * are cleared.
     */
    private View tvBackView;
    private View tvDisagreeView;
    private View tvAgreeView;

    @UiThread
    public RegisterAgreementActivity_ViewBinding(RegisterAgreementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterAgreementActivity_ViewBinding(final RegisterAgreementActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener; the description names both uses so a
        // missing view reports which binding failed.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        // castView throws if the found view is not a TextView, naming the field in the message.
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text view has no click handler, so no copy is kept for unbind.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'tvDisagree' and method 'onViewClicked'");
        target.tvDisagree = Utils.castView(view, R.id.tv_disagree, "field 'tvDisagree'", TextView.class);
        tvDisagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
        target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        tvAgreeView = view;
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
        RegisterAgreementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;

        target.tvBack = null;
        target.tv = null;
        target.tvDisagree = null;
        target.tvAgree = null;

        // Listeners are detached through the saved views because the activity fields were nulled
        // just above.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvDisagreeView.setOnClickListener(null);
        tvDisagreeView = null;
        tvAgreeView.setOnClickListener(null);
        tvAgreeView = null;
    }
}
