/*
 * Device settings menu. It shows a header for the device passed in the "device" argument. A tap on
 * one of six rows posts a BaseEventBusBean carrying an action code and the device on the default
 * EventBus, for another subscriber to act on. A SynDeviceEvent redraws the header from the held
 * device object.
 */
package com.branelin.skylink.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.SynDeviceEvent;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.views.HomeHeadView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:DeviceSettingsFragment
 */

public class DeviceSettingsFragment extends BaseFragment {

    @BindView(R.id.home_head)
    HomeHeadView homeHead;
    @BindView(R.id.ll_rename)
    LinearLayout llRename;
    @BindView(R.id.ll_wifi)
    LinearLayout llWifi;
    @BindView(R.id.ll_access)
    LinearLayout llAccess;
    @BindView(R.id.ll_push)
    LinearLayout llPush;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_general)
    LinearLayout llGeneral;
    private SkyLinkDevice device;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_settings;
    }

    @Override
    protected void initView() {
        device = (SkyLinkDevice) getArguments().getSerializable("device");
        initData();

    }

    private void initData() {
        homeHead.setTitle("Settings");
        homeHead.setOnline(device.isOnline());
        homeHead.setDeviceName(device.getHub_name());
    }

    /**
     * The header is redrawn from the same device reference, so it only changes if that object was
     * updated in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SynDeviceEvent synDeviceEvent) {
        if (synDeviceEvent != null) {
            initData();

        }
    }

    /**
     * Codes posted are rename 105, wifi 107, push 111, delete 113 and general 115; access posts
     * 109 when hub_type is "M" and 112 otherwise, e.g. any other hub_type value tapping access
     * posts 112.
     */
    @OnClick({R.id.ll_rename, R.id.ll_wifi, R.id.ll_access, R.id.ll_push, R.id.ll_delete, R.id.ll_general})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_rename:
                EventBus.getDefault().post(new BaseEventBusBean<>(105, device));
                break;
            case R.id.ll_wifi:
                EventBus.getDefault().post(new BaseEventBusBean<>(107, device));

                break;
            case R.id.ll_access:
                //这里需要判断是否是master
                if (device.getHub_type().equals("M")) {
                    //主账号
                    EventBus.getDefault().post(new BaseEventBusBean<>(109, device));
                } else {
                    //普通
                    BaseEventBusBean baseEventBusBean = new BaseEventBusBean<>(112, device);
                    EventBus.getDefault().post(baseEventBusBean);
                }
                break;
            case R.id.ll_push:
                EventBus.getDefault().post(new BaseEventBusBean<>(111, device));
                break;
            case R.id.ll_delete:
                EventBus.getDefault().post(new BaseEventBusBean<>(113, device));

                break;
            case R.id.ll_general:
                EventBus.getDefault().post(new BaseEventBusBean<>(115, device));

                break;
            default:
                break;
        }
    }

    /**
     * Answers BaseFragment's query with true; onDataSynEvent only receives events while the
     * fragment is registered with EventBus.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }
}
