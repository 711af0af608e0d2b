/*
 * Adapts Retrofit's callback to the cloud's result rule. A parsed body with result 0 goes to
 * onSuccess. A null body, a non-zero result or a transport error goes to onFail, which dismisses
 * the given dialog and shows the message when showError is set.
 */
package com.branelin.skylink.net;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.bean.BaseBean;
import com.branelin.skylink.dialog.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetCallback<T extends BaseBean> implements Callback<T> {

    private final LoadingDialog dialog;
    private final boolean showError;

    public NetCallback(LoadingDialog dialog) {
        this(dialog, true);
    }

    public NetCallback(LoadingDialog dialog, boolean showError) {
        this.dialog = dialog;
        this.showError = showError;
    }

    public abstract void onSuccess(T t);

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        T body = response.body();
        // Only onFail touches the dialog, so an onSuccess that was given a dialog must close it
        // itself.
        if (body != null && body.result == 0) {
            onSuccess(body);
        } else {
            // With a body, the server's message is shown. For a non-2xx reply, Retrofit gives a
            // null body, so the HTTP reason phrase is used instead.
            onFail(new Exception(body != null ? body.message : response.message()));
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        onFail(t);
    }

    /**
     * Subclasses can override this, and calling super keeps both the dismissal and the toast.
     */
    public void onFail(Throwable t) {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        if (showError) {
            ToastUtils.showShort(t.getMessage());
        }
    }
}
