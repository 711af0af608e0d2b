/*
 * Base for the app's dialog fragments. Each subclass builds its Dialog in dialog(), which
 * onCreateDialog returns, and may start from getBaseDialog for a title-less window with a
 * translucent status bar. show is overridden to reset DialogFragment's private dismissed and shown
 * flags by reflection and to add the fragment with commitAllowingStateLoss, so a dialog can be
 * shown even after state is saved. dismissAllowingStateLoss does nothing until a dialog exists.
 */
package com.branelin.skylink.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.branelin.skylink.R;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog();
    }
    
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Walks up from the runtime class to DialogFragment, because the private fields are
            // declared there and getDeclaredField does not search superclasses.
            Class clazz = getClass().getSuperclass();
            while (!clazz.equals(DialogFragment.class)) {
                clazz = clazz.getSuperclass();
            }
            // Clearing mDismissed and mShownByMe readies the fragment for showing; if a field
            // lookup fails, the catch swallows it and the dialog never appears.
            Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = clazz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
            FragmentTransaction ft = manager.beginTransaction();
            // Adding only when not yet added avoids the IllegalStateException the fragment manager
            // throws for a fragment added twice.
            if (!this.isAdded()) {
                ft.add(this, tag);
            }
            // Unlike commit, this does not throw when called after onSaveInstanceState.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void dismissAllowingStateLoss() {
        // Skips dismissal while no dialog has been created yet, for example before onCreateDialog
        // has run.
        if (getDialog() != null)
            super.dismissAllowingStateLoss();
    }
    
    /**
     * Called from onCreateDialog; it must return a non-null dialog to honour the NonNull contract
     * there.
     */
    protected abstract Dialog dialog();
    
    protected Dialog getBaseDialog() {
        // Needs the fragment's activity, so call it only while the fragment is attached.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) onward, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        return dialog;
    }
}
