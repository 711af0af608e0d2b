/*
 * Loading dialog fragment that shows the dialog_loading layout on the base dialog and runs an
 * optional callback when the user cancels it.
 */
package com.branelin.skylink.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;

import com.branelin.skylink.R;

public class LoadingDialog extends BaseDialogFragment {
    
    /**
     * Runs after the base onCancel, and only if the fragment was made cancelable.
     */
    public Runnable rCancel;
    
    @SuppressLint("InflateParams")
    @Override
    protected Dialog dialog() {
        Dialog dialog = getBaseDialog();
        // DialogFragment later applies the fragment's own cancelable setting to the dialog, which
        // overrides this line.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_loading);
        return dialog;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (rCancel != null)
            rCancel.run();
    }
}
