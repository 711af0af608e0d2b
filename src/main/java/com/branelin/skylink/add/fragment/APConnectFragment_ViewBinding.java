/*
 * Wires an APConnectFragment to its inflated layout through ButterKnife: the constructor looks up
 * three required views by id and stores them in the fragment's fields, and unbind releases them.
 * The binding keeps a reference to the fragment until unbind, and unbind may run only once.
 */
package com.branelin.skylink.add.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;

public class APConnectFragment_ViewBinding implements Unbinder {
    private APConnectFragment target;

    @UiThread
    public APConnectFragment_ViewBinding(APConnectFragment target, View source) {
        this.target = target;

        target.ssid_Tv = Utils.findRequiredViewAsType(source, R.id.fragment_apconnect_ssid_tv, "field 'ssid_Tv'", TextView.class);
        target.wifiPsw_edt = Utils.findRequiredViewAsType(source, R.id.fragment_apconnect_psw_edt, "field 'wifiPsw_edt'", EditText.class);
        target.next_btn = Utils.findRequiredViewAsType(source, R.id.fragment_apconnect_next_btn, "field 'next_btn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        APConnectFragment target = this.target;
        // A second unbind finds target already null and fails here, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ssid_Tv = null;
        target.wifiPsw_edt = null;
        target.next_btn = null;
    }
}
