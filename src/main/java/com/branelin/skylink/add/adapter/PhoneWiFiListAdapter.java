/*
 * Binds each phone Wi-Fi scan result to an item_ap_wifi_list row, showing its SSID and a two-step
 * signal-strength icon.
 */
package com.branelin.skylink.add.adapter;

import android.net.wifi.ScanResult;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branelin.skylink.R;

import java.util.List;

public class PhoneWiFiListAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {
    public PhoneWiFiListAdapter(@Nullable List<ScanResult> data) {
        super(R.layout.item_ap_wifi_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanResult item) {
        helper.setText(R.id.item_ap_wifi_list_tv,item.SSID);
        int level = item.level;

        // Level is in dBm, so above -65 shows wifi_100 and anything else, such as -65 or -80,
        // shows wifi_50.
        helper.setImageResource(R.id.item_ap_wifi_list_strong_iv,level>-65?R.mipmap.wifi_100:R.mipmap.wifi_50);


    }
}
