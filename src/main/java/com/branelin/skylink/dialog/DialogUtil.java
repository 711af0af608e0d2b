/*
 * Static helpers that create, configure and show the dialog fragments. Each returns the shown
 * instance so the caller can dismiss it later. Every fragment helper needs a FragmentActivity
 * context and returns null otherwise. Titles, messages, button texts and callbacks are written
 * straight into the fragment's public fields before show, and its dialog() reads them when the
 * dialog is built. The resource-ID overloads resolve the strings and delegate to the one-button
 * String form; getDialog and showSnackbar work without fragments.
 */
package com.branelin.skylink.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {


    @SuppressLint("ObsoleteSdkInt")
    public static Dialog getDialog(Context context, int layoutResID) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    public static LoadingDialog showLoadingDialog(Context context) {
        // Other contexts, such as an application context, yield null, so callers must check the
        // result.
        if (!(context instanceof FragmentActivity))
            return null;
        FragmentActivity activity = (FragmentActivity) context;
        LoadingDialog ld = new LoadingDialog();
        // Not cancelable, so the back key does not close it; the caller must dismiss the returned
        // fragment.
        ld.setCancelable(false);
        ld.show(activity.getSupportFragmentManager(), "LoadingDialog");
        return ld;
    }

    public static LoadingDialog showLoadingDialog(Context context, boolean cancelable, Runnable r) {
        if (!(context instanceof FragmentActivity))
            return null;
        FragmentActivity activity = (FragmentActivity) context;
        LoadingDialog ld = new LoadingDialog();
        // With cancelable true, the back key cancels the dialog and LoadingDialog.onCancel runs r.
        ld.setCancelable(cancelable);
        ld.rCancel = r;
        ld.show(activity.getSupportFragmentManager(), "LoadingDialog");
        return ld;
    }

    /**
     * Builds exactly the same fragment as showLoadingDialog(context, cancelable, r); nothing here
     * counts.
     */
    public static LoadingDialog showCountingLoadingDialog(Context context, boolean cancelable, Runnable r) {
        if (!(context instanceof FragmentActivity))
            return null;
        FragmentActivity activity = (FragmentActivity) context;
        LoadingDialog ld = new LoadingDialog();
        ld.setCancelable(cancelable);
        ld.rCancel = r;
        ld.show(activity.getSupportFragmentManager(), "LoadingDialog");
        return ld;
    }

    public static OneButtonAlertDialog showDialog(Context context, String title, String message, String ok, Runnable rConfirm) {
        if (!(context instanceof FragmentActivity))
            return null;
        FragmentActivity activity = (FragmentActivity) context;
        OneButtonAlertDialog ad = new OneButtonAlertDialog();
        // Not cancelable, so only the button closes it; rConfirm runs first and then the fragment
        // dismisses itself.
        ad.setCancelable(false);
        ad.title = title;
        ad.message = message;
        ad.confirmBtnTxt = ok;
        ad.rConfirm = rConfirm;
        ad.show(activity.getSupportFragmentManager(), "AlertDialog");
        return ad;
    }

    public static OneButtonAlertDialog showDialog(Context context, String title, String message) {
        if (!(context instanceof FragmentActivity))
            return null;
        FragmentActivity activity = (FragmentActivity) context;
        // Passing null text and callback makes the button read "Confirm" and only dismiss.
        return showDialog(activity, title, message, null, null);
    }

    public static OneButtonAlertDialog showDialog(Context context, String message) {
        if (!(context instanceof FragmentActivity))
            return null;
        FragmentActivity activity = (FragmentActivity) context;
        return showDialog(activity,null, message, null, null);
    }

    public static TwoButtonAlertDialog showDialog(Context context, String title, String message, String ok, Runnable rOk, String cancel, Runnable rCancel) {
        if (!(context instanceof FragmentActivity))
            return null;
        FragmentActivity activity = (FragmentActivity) context;
        TwoButtonAlertDialog ad = new TwoButtonAlertDialog();
        // Cancelable, unlike the one-button form; the back key closes it without running rCancel,
        // which only the cancel button triggers.
        ad.setCancelable(true);
        ad.title = title;
        ad.message = message;
        ad.confirmBtnTxt = ok;
        ad.rConfirm = rOk;
        ad.cancelBtnTxt = cancel;
        ad.rCancel = rCancel;
        ad.show(activity.getSupportFragmentManager(), "AlertDialog");
        return ad;
    }

    public static BaseDialogFragment showDialog(Context context, int titleStringResID, int messageStringResID) {
        // A title ID of -1 means no title; for example, showDialog(ctx, -1, R.string.x) passes ""
        // as the title and shows only the message. Strings are resolved before the
        // FragmentActivity check.
        return showDialog(context, titleStringResID == -1 ? "" : context.getString(titleStringResID), context.getString(messageStringResID), null, null);
    }

    public static BaseDialogFragment showDialog(Context context, int messageStringResID) {
        return showDialog(context, null, context.getString(messageStringResID), null, null);
    }

    /**
     * The title argument is shown as the message, and confirming finishes the activity through
     * rConfirm before the dialog dismisses.
     */
    public static BaseDialogFragment showBackDialog(Activity activity, String title) {
        if (!(activity instanceof FragmentActivity))
            return null;
        return showDialog(activity, "", title, null, activity::finish);
    }

    public static void showSnackbar(View anchor, String msg) {
        // Short snackbar; Snackbar.make searches up from the anchor view for a suitable parent.
        Snackbar.make(anchor, msg, Snackbar.LENGTH_SHORT).show();
    }
}
