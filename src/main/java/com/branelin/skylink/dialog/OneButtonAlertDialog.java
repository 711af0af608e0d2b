/*
 * Alert fragment with one button. Its public fields are set before show and read in dialog(),
 * which fills in defaults for empty values. Under an AppCompatActivity it builds an appcompat
 * AlertDialog; otherwise it uses the dialog_alert_one layout on the base dialog. Both paths end in
 * confirm, which runs rConfirm and then dismisses.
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

public class OneButtonAlertDialog extends BaseDialogFragment {
    
    public String title;
    public String message;
    /**
     * Only the custom layout applies this; the AlertDialog path ignores it.
     */
    public int messageGravity = Gravity.CENTER;
    public String confirmBtnTxt;
    public Runnable rConfirm;
    
    @SuppressLint("InflateParams")
    @Override
    protected Dialog dialog() {
        // A null or empty title becomes "", a null message becomes "", and an empty button text
        // becomes "Confirm".
        if (TextUtils.isEmpty(title))
            title = "";
        if (message == null)
            message = "";
        if (TextUtils.isEmpty(confirmBtnTxt))
            confirmBtnTxt = "Confirm";
        // The fields are not kept in saved state, so a fragment recreated by the system shows
        // these defaults.
        if (getActivity() instanceof AppCompatActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(confirmBtnTxt, (dialog, which) -> confirm());
            return builder.create();
        }
        Dialog dialog = getBaseDialog();
        dialog.setContentView(R.layout.dialog_alert_one);
        ((TextView) dialog.findViewById(R.id.dialog_alert_one_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_alert_one_message)).setGravity(messageGravity);
        ((TextView) dialog.findViewById(R.id.dialog_alert_one_message)).setText(message);
        ((TextView) dialog.findViewById(R.id.dialog_alert_one_confirm)).setText(confirmBtnTxt);
        dialog.findViewById(R.id.dialog_alert_one_confirm).setOnClickListener(v -> confirm());
        return dialog;
    }
    
    /**
     * rConfirm runs before dismissal, so if it throws, the dialog stays open.
     */
    private void confirm() {
        if (rConfirm != null)
            rConfirm.run();
        dismissAllowingStateLoss();
    }
}
