/*
 * Compound view that pairs a device name label with an online marker, both inflated from
 * layout_device_online_indicator into this RelativeLayout. The shorter constructors chain to the
 * three-argument one, which caches the two children, and the setters then forward to them.
 */
package com.branelin.skylink.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelin.skylink.R;

public class DeviceOnlineIndicator extends RelativeLayout{
    private TextView tvDeviceName;
    private View ivOnlineSwitch;
    public DeviceOnlineIndicator(Context context) {
        this(context,null);
    }

    public DeviceOnlineIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DeviceOnlineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate attaches the layout to this view and returns this view, so the lookups below
        // search its new children.
        View inflate = inflate(context, R.layout.layout_device_online_indicator, this);
        tvDeviceName = inflate.findViewById(R.id.tv_name);
        ivOnlineSwitch = inflate.findViewById(R.id.iv_online_switch);
    }

    public void setOnline(boolean status){
        // Online state is shown only through the marker's enabled flag, so its look depends on how
        // that view styles the disabled state.
        ivOnlineSwitch.setEnabled(status);
    }
    public void setText(String name){
        tvDeviceName.setText(name);
    }
    public void setText(@StringRes int stringRes){
        tvDeviceName.setText(stringRes);
    }
}
