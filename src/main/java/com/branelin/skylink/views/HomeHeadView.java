/*
 * Header view that combines a title TextView with a nested DeviceOnlineIndicator, both inflated
 * from layout_home_head. The online and device-name setters delegate to the indicator, and the
 * title setters write the TextView directly. Every constructor chains into the three-argument one,
 * which fills both fields.
 */
package com.branelin.skylink.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelin.skylink.R;

public class HomeHeadView extends RelativeLayout{
    private DeviceOnlineIndicator doi;
    private TextView tvTitle;

    public HomeHeadView(Context context) {
        // Passes a null AttributeSet and default style 0, so a view built in code gets the same
        // children as one inflated from XML.
        this(context,null);
    }

    public HomeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = inflate(context, R.layout.layout_home_head, this);
        tvTitle = inflate.findViewById(R.id.tv_title);
        // The layout must hold a DeviceOnlineIndicator under this id, otherwise the assignment
        // throws ClassCastException, or a missing view gives null and later calls throw
        // NullPointerException.
        doi = inflate.findViewById(R.id.doi);
    }
    public void setOnline(boolean status){
        // Only forwards to the indicator, which turns the flag into its marker's enabled state.
        doi.setOnline(status);
    }
    public void setTitle(String title){
        tvTitle.setText(title);
    }
    public void setTitle(@StringRes int restitle){
        tvTitle.setText(restitle);
    }

    public void setDeviceName(String name){
        doi.setText(name);
    }
    public void setDeviceName(@StringRes int restitle){
        doi.setText(restitle);
    }
}
