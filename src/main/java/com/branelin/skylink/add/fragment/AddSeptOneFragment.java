/*
 * First screen of adding a device: the user picks between a new device and an existing one. The
 * choice is posted over EventBus as event 3 or 9 for the surrounding flow to act on.
 */
package com.branelin.skylink.add.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class AddSeptOneFragment extends BaseFragment {


    @BindView(R.id.ll_add_new_device)
    LinearLayout llAddNewDevice;
    @BindView(R.id.ll_add_existing_device)
    LinearLayout llAddExistingDevice;

    /**
     * Nothing to set up; the two rows are wired only through the click binding.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_divice_two_type;
    }

    @OnClick({R.id.ll_add_new_device, R.id.ll_add_existing_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_new_device:  //添加新设备

                EventBus.getDefault().post(new BaseEventBusBean(3));
                break;
            case R.id.ll_add_existing_device:  //添加现有设备
                EventBus.getDefault().post(new BaseEventBusBean(9));
                break;
        }
    }
}
