/*
 * Displays one grant of a device as read-only. The header comes from the "device" argument, and
 * the user name and period come from "Grant_to". A grant with no effect_to is shown as Permanent
 * with its own background. Otherwise the date label and the from/till rows are made visible and
 * filled with the grant's effect_fr and effect_to strings.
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

public class DeviceAccountDetailFragment extends BaseFragment {

  @BindView(R.id.home_head) HomeHeadView homeHead;
  @BindView(R.id.tv_user_name) TextView tvUserName;
  @BindView(R.id.tv_temporary) TextView tvTemporary;
  @BindView(R.id.tv_from) TextView tvFrom;
  @BindView(R.id.tv_till) TextView tvTill;
  @BindView(R.id.tv_e_date) TextView tvEDate;
  @BindView(R.id.ll_from) LinearLayout llFrom;
  @BindView(R.id.ll_till) LinearLayout llTill;
  private SkyLinkDevice device;
  private SkyLinkDevice.GrantToBean grant;

  @Override protected void initView() {
    device = (SkyLinkDevice)getArguments().getSerializable("device");
    grant = (SkyLinkDevice.GrantToBean)getArguments().getSerializable("Grant_to");
    initHeader();
    tvUserName.setText(grant.username);
    // Both a null and a zero-length effect_to count as permanent here.
    if (TextUtils.isEmpty(grant.effect_to)) {
      tvTemporary.setText("Permanent");
      tvTemporary.setBackgroundResource(R.drawable.shape_btn_bg_0bff2d_corners_6dp);
    } else {
      tvEDate.setVisibility(View.VISIBLE);
      llFrom.setVisibility(View.VISIBLE);
      llTill.setVisibility(View.VISIBLE);

      // The values are shown exactly as stored in the grant, without date reformatting.
      tvFrom.setText(grant.effect_fr);
      tvTill.setText(grant.effect_to);
    }
  }

  private void initHeader() {
    homeHead.setTitle("Settings");
    homeHead.setOnline(device.isOnline());
    homeHead.setDeviceName(device.getHub_name());
  }

  @Override protected int getContentViewId() {
    return R.layout.fragment_device_settings_account_detail;
  }
}
