/*
 * Second screen of adding a new device. It shows either the gdo block or the nova block, chosen by
 * the static AddDeviceView.TYPE when the view is built. On Next it posts event 4 over EventBus,
 * and whoever drives the add flow uses that to move on.
 */
package com.branelin.skylink.add.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class AddNewDeviceFragment extends BaseFragment {


    @BindView(R.id.ll_gdo)
    LinearLayout llGdo;
    @BindView(R.id.ll_nova)
    LinearLayout llNova;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_new_device;
    }

    @Override
    protected void initView() {

        // Only the value 1 selects the gdo block; 0, 2 or any other value falls to the nova block.
        if (AddDeviceView.TYPE == 1) {   //设备类型 1 为gdo  其他为nova
            llGdo.setVisibility(View.VISIBLE);
            llNova.setVisibility(View.GONE);
        }else{
            llGdo.setVisibility(View.GONE);
            llNova.setVisibility(View.VISIBLE);
        }


    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {   //点击下一步

        // The event carries only the code 4 and no data about which block was shown.
        EventBus.getDefault().post(new BaseEventBusBean(4));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
