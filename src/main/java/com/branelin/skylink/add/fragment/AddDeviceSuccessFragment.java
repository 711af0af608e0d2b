/*
 * Shows the screen that follows a successful device add; its home text takes the user back to the
 * home tab.
 */
package com.branelin.skylink.add.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceSuccessFragment extends BaseFragment {


    @BindView(R.id.tv_home)
    TextView home_tv;

    @Override
    protected void initView() {

        home_tv.setOnClickListener(view -> {
            // Position 0 is already home, so only event 140 is posted. Otherwise event 20 is
            // posted, and the MainActivity radio buttons, currentSelectedPosition and home views
            // are switched by hand.
            if (MainActivity.currentSelectedPosition == 0) {
                EventBus.getDefault().post(new BaseEventBusBean<>(140));
            } else {
                EventBus.getDefault().post(new BaseEventBusBean<>(20));
                // The cast requires the fragment to be hosted by MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.accountRb.setChecked(false);
                mainActivity.homeRb.setChecked(true);
                boolean checked = mainActivity.accountRb.isChecked();
                MainActivity.currentSelectedPosition = 0;
                mainActivity.handTvBackShowOrHide(mainActivity.homeView.isShow);
                mainActivity.clHome();
            }

        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_device_success;
    }
}
