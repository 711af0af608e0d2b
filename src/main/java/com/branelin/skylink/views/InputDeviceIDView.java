package com.branelin.skylink.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.branelin.skylink.R;

public class InputDeviceIDView extends LinearLayout{
    public InputDeviceIDView(Context context) {
        super(context);
    }

    public InputDeviceIDView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout; the XML constructor comes here too, the one-argument one leaves the view
     * without children.
     */
    public InputDeviceIDView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_home_head, this);
    }
}
