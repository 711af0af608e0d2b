/*
 * Closes the add-sensor flow with a Done button. Which event it posts depends on the tab currently
 * selected in MainActivity.
 */
package com.branelin.skylink.add.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Last step after a NOVA sensor is paired: Done posts 11 (success) on the Add tab, 140 on home.
 */
public class ConnectDoorFragment extends BaseFragment {

    @BindView(R.id.tv_next)
    TextView tvNext;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_connect_door;
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // Any position other than 0 posts 11, so a new tab index would also take that path.
        if (MainActivity.currentSelectedPosition != 0) {
            EventBus.getDefault().post(new BaseEventBusBean<>(11));
        } else {
            EventBus.getDefault().post(new BaseEventBusBean<>(140));
        }
    }
}
