/*
 * Binds each access-point entry to the item_ap_wifi_list row, parsing its text RSSI into a
 * three-step signal icon.
 */
package com.branelin.skylink.add.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branelin.skylink.R;
import com.branelin.skylink.bean.APWiFiBean;

import java.util.List;

public class WiFiListAdapter extends BaseQuickAdapter<APWiFiBean.DataBean, BaseViewHolder> {
    public WiFiListAdapter(@Nullable List<APWiFiBean.DataBean> data) {
        super(R.layout.item_ap_wifi_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, APWiFiBean.DataBean item) {
        helper.setText(R.id.item_ap_wifi_list_tv,item.getSsid());
        // -100 sits below both thresholds; Integer.parseInt also throws NumberFormatException on
        // null, so a missing RSSI ends up here too.
        int level = -100;
        try {
           level =  Integer.parseInt(item.getRssi());
        }catch (NumberFormatException e){
            // unparseable RSSI keeps the weakest level
        }

        // Above -65 gives wifi_100, above -74 gives wifi_50, otherwise wifi_25; for example -70
        // gives wifi_50 and -74 gives wifi_25.
        helper.setImageResource(R.id.item_ap_wifi_list_strong_iv,level>-65?R.mipmap.wifi_100:(level>-74?R.mipmap.wifi_50:R.mipmap.wifi_25));
    }
}
