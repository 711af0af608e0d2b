/*
 * Offers two choices before Wi-Fi setup: next checks that the phone is on Wi-Fi and posts an
 * EventBus code, while Improve Wi-Fi posts a different code. For both buttons,
 * MainActivity.currentSelectedPosition 0 selects one code and any other position selects another.
 */
package com.branelin.skylink.add.fragment;

import android.view.View;

import butterknife.OnClick;

import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.dialog.DialogUtil;
import com.branelin.skylink.util.WifiUtil;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceWifiConnetionSettingFragment extends BaseFragment {


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_device_wifi_setting;
    }

    @Override
    protected void initView() {

    }

    private WifiUtil wifiUtil;

    @OnClick({R.id.tv_next, R.id.tv_Improve_Wi_Fi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:


                // A new WifiUtil is made on each click, and the field only holds the latest one.
                wifiUtil = new WifiUtil(mContext);
                if (wifiUtil.isWifi(getContext())) {

                    // Position 0 posts 120 and any other position posts 7. Without Wi-Fi nothing
                    // is posted, and a dialog explains why.
                    if (MainActivity.currentSelectedPosition == 0) {
                        EventBus.getDefault().post(new BaseEventBusBean<>(120));
                    } else {
                        EventBus.getDefault().post(new BaseEventBusBean<>(7));
                    }
                } else {
                    DialogUtil.showDialog(mActivity, "Phone is not connected to Wi-Fi.");
                }
                break;
            case R.id.tv_Improve_Wi_Fi:


                // The same split as above: 119 at position 0, and 8 otherwise.
                if (MainActivity.currentSelectedPosition == 0) {
                    EventBus.getDefault().post(new BaseEventBusBean<>(119));
                } else {
                    EventBus.getDefault().post(new BaseEventBusBean<>(8));
                }


                break;
        }
    }


}
