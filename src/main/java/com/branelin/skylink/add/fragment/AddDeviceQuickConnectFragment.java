/*
 * Offers two ways to connect a new device, both through the default EventBus. Tapping quick
 * connect posts event code 23 and tapping the advanced Wi-Fi text posts event code 22. The next
 * step is left to whichever subscriber handles those codes.
 */
package com.branelin.skylink.add.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceQuickConnectFragment extends BaseFragment {

    @BindView(R.id.tv_advanced_WiFi_set)
    TextView ap_tv;
    @BindView(R.id.tv_quick_connect)
    TextView quickConnect_tv;


    @Override
    protected void initView() {

        quickConnect_tv.setOnClickListener(view -> {
            EventBus.getDefault().post(new BaseEventBusBean<>(23));
        });

        ap_tv.setOnClickListener(view -> {
            EventBus.getDefault().post(new BaseEventBusBean<>(22));
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_new_device_quick_connect;
    }
}
