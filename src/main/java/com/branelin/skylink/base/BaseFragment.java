/*
 * Gives fragments a fixed view lifecycle. onAttach keeps the host context. onCreateView inflates
 * the layout, binds views, registers with EventBus when isRegisterEventBus returns true, and then
 * calls initView. onDestroyView undoes the registration and the binding. A lazily made loading
 * dialog can be shown on the main thread and dismissed from any thread.
 */
package com.branelin.skylink.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelin.skylink.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected String TAG = getClass().getSimpleName();
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // This cast assumes the fragment is attached to an Activity context.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws on a second register, so the check guards against a recreated view while
        // this instance is still registered. Registration comes before initView, so subscribers
        // can receive events before their fields are set up.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscribers get no events while the view is gone, which matches the register call in
        // onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            // unbind nulls the bound view fields. Clearing unbinder prevents a second unbind,
            // which would throw.
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    public boolean isRegisterEventBus() {
        return false;
    }

    public LoadingDialog getLoadingDialog() {
        // The dialog is created on first use and kept until dismissLoading. Because it is not
        // cancelable, Back and outside taps do not close it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(false);
        }
        return loadingDialog;
    }

    /**
     * Call on the main thread.
     */
    public void showLoading() {
        // getChildFragmentManager throws when the fragment is not added, so showing is skipped
        // then.
        if (!isAdded()) {
            return;
        }
        LoadingDialog dialog = getLoadingDialog();
        // This keeps a second call from adding the same dialog twice.
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), "LoadingDialog");
        }
    }

    /**
     * Any thread. Always posted, so it runs after a pending show; the next showLoading gets a new dialog.
     */
    public void dismissLoading() {
        // The field is cleared before posting, so a showLoading that follows makes a fresh dialog
        // instead of reusing the one being dismissed. dismissAllowingStateLoss does not throw
        // after state has been saved.
        final LoadingDialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).post(dialog::dismissAllowingStateLoss);
        }
    }
}
