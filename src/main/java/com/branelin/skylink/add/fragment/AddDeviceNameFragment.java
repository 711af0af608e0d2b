/*
 * Collects the hub name during device setup. A non-blank name is stored in a static field of
 * AddDeviceView, and an EventBus event then moves the flow on.
 */
package com.branelin.skylink.add.fragment;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Add-device step after the ID: the hub's name goes to AddDeviceView.device_name, then event 6.
 */
public class AddDeviceNameFragment extends BaseFragment {

    @BindView(R.id.fragment_add_device_devicename_edt)
    EditText deviceName;
    @BindView(R.id.tv_next)
    Button next_btn;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_device_name;
    }

    @Override
    protected void initView() {
        // The checked-in binding attaches no click listener, so it is set here.
        next_btn.setOnClickListener(view -> {
            // The name is trimmed, so input of spaces alone is rejected like empty input.
            String name = deviceName.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtils.showShort("Please enter the device name");
                return;
            }
            // The keyboard is hidden before the event so it does not stay over the next step.
            KeyboardUtils.hideSoftInput(mActivity);
            // The name is kept in a static field, so it outlives this fragment, and the next step
            // can read it.
            AddDeviceView.device_name = name;
            EventBus.getDefault().post(new BaseEventBusBean<>(6));
        });
    }
}
