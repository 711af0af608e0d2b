/*
 * Shows a device's access period on a settings screen. It reads the SkyLinkDevice passed as the
 * serializable "device" argument and fills the header with title, online state and hub name. It
 * then either marks access as permanent or reveals the from/till rows holding the device's effect
 * dates.
 */
package com.branelin.skylink.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.views.HomeHeadView;

/**
 * @description:DeviceManageAccountFragment
 */

public class DeviceManageAccountFragment extends BaseFragment {

    @BindView(R.id.home_head)
    HomeHeadView homeHead;
    @BindView(R.id.tv_temporary)
    TextView tvTemporary;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_till)
    TextView tvTill;
    @BindView(R.id.tv_e_date)
    TextView tvEDate;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.ll_till)
    LinearLayout llTill;
    private SkyLinkDevice device;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_settings_manager_account;
    }

    @Override
    protected void initView() {
        // The "device" argument must be present; a null here fails at the first device call in
        // initHeader.
        device = (SkyLinkDevice) getArguments().getSerializable("device");
        initHeader();
        // An empty or null effect_to counts as permanent; otherwise, e.g. with effect_to set,
        // tvEDate, llFrom and llTill become visible and effect_fr and effect_to are copied into
        // the two date texts.
        if (TextUtils.isEmpty(device.getEffect_to())) {
            tvTemporary.setText("Permanent");
            tvTemporary.setBackgroundResource(R.drawable.shape_btn_bg_0bff2d_corners_6dp);
        } else {
            tvEDate.setVisibility(View.VISIBLE);
            llFrom.setVisibility(View.VISIBLE);
            llTill.setVisibility(View.VISIBLE);

            tvFrom.setText(device.getEffect_fr());
            tvTill.setText(device.getEffect_to());
        }

    }

    private void initHeader() {
        homeHead.setTitle("Settings");
        homeHead.setOnline(device.isOnline());
        homeHead.setDeviceName(device.getHub_name());
    }
}
