/*
 * Two-button counterpart of the one-button alert fragment. After defaults are filled in, dialog()
 * builds an appcompat AlertDialog under an AppCompatActivity, or otherwise the dialog_alert_two
 * layout. The positive button leads to confirm and the negative button to cancel; each runs its
 * optional callback and then dismisses.
 */
package com.branelin.skylink.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.branelin.skylink.R;

public class TwoButtonAlertDialog extends BaseDialogFragment {
    
    public String title;
    public String message;
    /**
     * Used only by the custom layout, not by the AlertDialog path.
     */
    public int messageGravity = Gravity.CENTER;
    public String confirmBtnTxt;
    public Runnable rConfirm;
    public String cancelBtnTxt;
    public Runnable rCancel;
    
    @SuppressLint("InflateParams")
    @Override
    protected Dialog dialog() {
        // Null or empty texts get defaults: "" for the title, "" for a null message, "Confirm" and
        // "Cancel" for the buttons.
        if (TextUtils.isEmpty(title))
            title = "";
        if (message == null)
            message = "";
        if (TextUtils.isEmpty(confirmBtnTxt))
            confirmBtnTxt = "Confirm";
        if (TextUtils.isEmpty(cancelBtnTxt))
            cancelBtnTxt = "Cancel";
        // The fields are not kept in saved state, so after recreation by the system the dialog
        // shows these defaults and runs no callbacks.
        if (getActivity() instanceof AppCompatActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(confirmBtnTxt, (dialog, which) -> confirm());
            // The negative button calls cancel() directly, so rCancel runs only from this button
            // and not from the back key.
            builder.setNegativeButton(cancelBtnTxt, (dialog, which) -> cancel());
            return builder.create();
        }
        Dialog dialog = getBaseDialog();
        dialog.setContentView(R.layout.dialog_alert_two);
        ((TextView) dialog.findViewById(R.id.dialog_alert_two_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_alert_two_message)).setGravity(messageGravity);
        ((TextView) dialog.findViewById(R.id.dialog_alert_two_message)).setText(message);
        ((TextView) dialog.findViewById(R.id.dialog_alert_two_confirm)).setText(confirmBtnTxt);
        // Listeners on both custom buttons route to the same two methods the AlertDialog path
        // uses, so the two paths behave alike.
        dialog.findViewById(R.id.dialog_alert_two_confirm).setOnClickListener(v -> confirm());
        ((TextView) dialog.findViewById(R.id.dialog_alert_two_cancel)).setText(cancelBtnTxt);
        dialog.findViewById(R.id.dialog_alert_two_cancel).setOnClickListener(v -> cancel());
        return dialog;
    }
    
    /**
     * Protected so subclasses can change what the confirm button does; the callback runs before
     * dismissal.
     */
    protected void confirm() {
        if (rConfirm != null)
            rConfirm.run();
        dismissAllowingStateLoss();
    }
    
    /**
     * Runs rCancel and then dismisses; if rCancel throws, the dialog stays open.
     */
    protected void cancel() {
        if (rCancel != null)
            rCancel.run();
        dismissAllowingStateLoss();
    }
}
