/*
 * Collects an email and an access period and sends a request granting this account's hub to that
 * user. The rb_temporary radio shows the from/till row. While that row is visible tv_next reads
 * both dates; otherwise it grants from now with no end. The pickers and the parsing both use
 * "yyyy-MM-dd HH:mm", so picked text parses back to milliseconds. On success a dialog is shown
 * whose callback posts an EventBus event with code 140.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.GrantHubToSlaveAccountBean;
import com.branelin.skylink.dialog.DialogUtil;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.util.TimeAndDateUtils;
import com.branelin.skylink.views.CustomDatePicker;
import com.branelin.skylink.views.HomeHeadView;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DeviceAccessNextFragment extends BaseFragment {

  @BindView(R.id.et) EditText et;
  @BindView(R.id.rg) RadioGroup rg;
  @BindView(R.id.tv_next) TextView tvNext;
  @BindView(R.id.ll_temporary) LinearLayout llTemporary;
  @BindView(R.id.home_head) HomeHeadView homeHead;
  @BindView(R.id.tv_from) TextView tvFrom;
  @BindView(R.id.tv_till) TextView tvTill;
  private SkyLinkDevice device;
  private CustomDatePicker customDatePicker2;
  /**
   * Shared by both pickers; each use reapplies the pattern before formatting.
   */
  private SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

  @Override protected void initView() {
    device = (SkyLinkDevice)getArguments().getSerializable("device");
    homeHead.setTitle("Settings");
    homeHead.setOnline(device.isOnline());
    homeHead.setDeviceName(device.getHub_name());
    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only visibility changes; dates already picked stay in tvFrom and tvTill.
        if (checkedId == R.id.rb_temporary) {
          llTemporary.setVisibility(View.VISIBLE);
        } else {
          llTemporary.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override protected int getContentViewId() {
    return R.layout.fragment_device_settings_access_next;
  }

  @OnClick({R.id.tv_from, R.id.tv_next, R.id.tv_till})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_from:
        customDatePicker2 = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
          @Override
          public void handle(String time) {
            tvFrom.setText(time);
          }
        }, "2010-01-01 00:00", "2100-01-01 00:00");
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);
        simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm");
        // The device timestamp is read as epoch milliseconds when present, else the current time
        // is used. Non-numeric text makes Long.valueOf throw NumberFormatException.
        long timesp = TextUtils.isEmpty(device.getTimestamp()) ? System.currentTimeMillis() : Long.valueOf(device.getTimestamp());
        String time = simpleDateFormat.format(timesp);
        customDatePicker2.show(time);

        break;
      case R.id.tv_next:
        // isShown also requires every ancestor to be visible, so the temporary path is taken only
        // while the row is actually on screen.
        if (llTemporary.isShown()) {
          if (et.getText().toString().length() == 0) {
            DialogUtil.showDialog(getActivity(), "", "Invalid email address", "OK", () -> {
            });
            return;
          }
          // Same pattern as the pickers' output, so text set by handle() parses back to
          // milliseconds.
          long start = TimeAndDateUtils.string2Long(tvFrom.getText().toString(), "yyyy-MM-dd HH:mm");
          long end = TimeAndDateUtils.string2Long(tvTill.getText().toString(), "yyyy-MM-dd HH:mm");
          // Equal times pass; for example, from 10:00 till 09:30 is rejected with a toast before
          // any request is built.
          if (end < start){
            Toast.makeText(mContext,"Invalid time duration!",Toast.LENGTH_SHORT).show();
            return;
          }
          getGrantHubToSlaveAccoutData(et.getText().toString(), start, end);

        } else {
          if (et.getText().toString().length() == 0) {
            DialogUtil.showDialog(getActivity(), "", "Invalid email address", "OK", () -> {
            });
            return;
          }
          // Permanent access starts now. An end of -1 marks no end date and causes effect_to to be
          // left out of the request.
          long current = System.currentTimeMillis();
          getGrantHubToSlaveAccoutData(et.getText().toString(), current, -1);
        }
        break;
      case R.id.tv_till:
        customDatePicker2 = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
          @Override
          public void handle(String time) {
            tvTill.setText(time);
          }
        }, "2010-01-01 00:00", "2100-01-01 00:00");
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);
        simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm");
        long timesp2 = TextUtils.isEmpty(device.getTimestamp()) ? System.currentTimeMillis() : Long.valueOf(device.getTimestamp());
        String time2 = simpleDateFormat.format(timesp2);
        customDatePicker2.show(time2);
        break;
    }
  }

  /**
   * Validates the period, builds the JSON body, shows the loading dialog and enqueues the
   * act_hub_grant call. The dialog is dismissed again in onResponse after the base handling.
   */
  private void getGrantHubToSlaveAccoutData(String username, long start, long end) {
    if (!inviteDate(start, end)) {
      DialogUtil.showDialog(getContext(), "Invalid time duration!");
      return;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("acc_no", LinkApplication.getAccNo());
      jsonObject.put("hub_id", device.getHub_id());
      jsonObject.put("hub_name", device.getHub_name());
      jsonObject.put("username", username);
      jsonObject.put("effect_fr", start);
      // Only a bounded grant sends effect_to.
      if (end != -1){
        jsonObject.put("effect_to", end);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    showLoading();
    RetrofitUtil.getService("act_hub_grant", LinkApplication.getAccNo(), getLoadingDialog())
        .getGrantHubToSlaveAccoutData(RequestUtil.getRequestBody(jsonObject)).enqueue(new NetCallback<GrantHubToSlaveAccountBean>(getLoadingDialog()) {
      @Override public void onSuccess(GrantHubToSlaveAccountBean data) {

        DialogUtil.showDialog(getActivity(), "", "Invitation has been sent, user needs to check email for confirmation.", "OK", () -> {
          EventBus.getDefault().post(new BaseEventBusBean(140));
        });

      }

      @Override public void onResponse(@NonNull Call<GrantHubToSlaveAccountBean> call,
          @NonNull Response<GrantHubToSlaveAccountBean> response) {
        super.onResponse(call, response);
        // Runs after NetCallback's own handling so the loading dialog shown before enqueue is
        // closed here.
        dismissLoading();
      }
    });
  }

  /**
   * An end of -1 is always valid. Otherwise a zero start or end, or a start after the end, is
   * invalid. For example, (1000, -1) gives true, (1000, 0) gives false, (2000, 1000) gives false
   * and (1000, 1000) gives true.
   */
  private boolean inviteDate(long start, long end) {
    if (end == -1){
      return true;
    }else if (end == 0 || start > end || start == 0){
      return false;
    }else {
      return true;
    }
  }
}
