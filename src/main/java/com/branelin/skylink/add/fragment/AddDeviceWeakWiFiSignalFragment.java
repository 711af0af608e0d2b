/*
 * Shows the weak Wi-Fi signal notice; its back text hands control to the host activity's back
 * handling.
 */
package com.branelin.skylink.add.fragment;

import butterknife.OnClick;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;

public class AddDeviceWeakWiFiSignalFragment extends BaseFragment {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_device_weak_wifi_signal;
    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        getActivity().onBackPressed();
    }
}
