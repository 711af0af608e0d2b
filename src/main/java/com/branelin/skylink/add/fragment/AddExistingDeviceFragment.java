/*
 * Shows the existing-device screen; tapping the add-new-device row posts EventBus code 3 and does
 * nothing else.
 */
package com.branelin.skylink.add.fragment;

import butterknife.OnClick;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class AddExistingDeviceFragment extends BaseFragment {


    @Override
    protected int getContentViewId() {
        return R.layout.fragement_add_existing_device;
    }

    @Override
    protected void initView() {

    }

    /**
     * The handler takes no view because only one row is bound to it.
     */
    @OnClick(R.id.ll_add_new_device)
    public void onViewClicked() {
        EventBus.getDefault().post(new BaseEventBusBean<>(3));
    }
}
