/*
 * Shows the Wi-Fi network name the hub reports, and on a tap of the change button posts a
 * BaseEventBusBean with code 118 on EventBus for a subscriber to handle.
 */
package com.branelin.skylink.home.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.views.HomeHeadView;

import org.greenrobot.eventbus.EventBus;

public class DeviceSettingsWifiFragment extends BaseFragment {
    @BindView(R.id.home_head)
    HomeHeadView homeHead;
    private SkyLinkDevice device;

    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.tv_change_wifi)
    TextView tvChangeWifi;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_settings_wifi;
    }

    @Override
    protected void initView() {
        device = (SkyLinkDevice) getArguments().getSerializable("device");
        homeHead.setTitle("Settings");
        homeHead.setOnline(device.isOnline());
        homeHead.setDeviceName(device.getHub_name());
        // Requires the device to carry reported data with an mdev entry; a null at either step
        // throws NullPointerException here.
        tvWifiName.setText(device.getReported().getMdev().getSsid());
    }

    @OnClick(R.id.tv_change_wifi)
    public void onViewClicked() {
        EventBus.getDefault().post(new BaseEventBusBean<>(118));
    }
}
