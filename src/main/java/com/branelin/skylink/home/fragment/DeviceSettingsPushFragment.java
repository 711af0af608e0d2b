/*
 * Shows and edits the push-notification settings of one hub, which arrives as a serialized
 * SkyLinkDevice in the fragment arguments. initView fills the allow switch, the time switch and
 * the from/till labels from the device, then wires the listeners. The allow switch resends the hub
 * record with a new pn_block value. The time switch adds or deletes a from/till window using the
 * label texts. Each request shows the loading dialog, and its success callback updates the same
 * device object in memory, so later toggles and requests see the latest state. Labels hold
 * "HH:mm", while the device and the requests use "HHmm".
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.AddPushNotificationBean;
import com.branelin.skylink.bean.DeletePushNotificationBean;
import com.branelin.skylink.bean.ResendVerificationEmailBean;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.util.TimeAndDateUtils;
import com.branelin.skylink.views.CustomDatePicker;
import com.branelin.skylink.views.HomeHeadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DeviceSettingsPushFragment extends BaseFragment {
    @BindView(R.id.sw_allow)
    Switch swAllow;
    @BindView(R.id.sw_time)
    Switch swTime;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_till)
    TextView tvTill;
    @BindView(R.id.home_head)
    HomeHeadView homeHead;


    //初始化选择器
    private CustomDatePicker customDatePicker2;
    /**
     * Set once in initView and shared by every request callback, which mutates it after a request
     * succeeds.
     */
    private SkyLinkDevice device;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_settings_push;
    }

    @Override
    protected void initView() {
        // The arguments bundle must hold a SkyLinkDevice under "device"; if the entry is missing,
        // device is null and the next line throws NullPointerException.
        device = (SkyLinkDevice) getArguments().getSerializable( "device");
        homeHead.setTitle("Settings");
        homeHead.setOnline(device.isOnline());
        homeHead.setDeviceName(device.getHub_name());

        // pn_block "0" means push notifications are allowed
        boolean pushAllowed = device.getPn_block().equals("0");
        // If pushes are blocked, the time switch and both labels start disabled; any pn_block
        // other than "0" counts as blocked.
        swAllow.setChecked(pushAllowed);
        swTime.setEnabled(pushAllowed);
        tvFrom.setEnabled(pushAllowed);
        tvTill.setEnabled(pushAllowed);

        // Only the first window is shown; a non-empty list marks the time switch on. The stored
        // times must be at least two characters long, because insert(2, ":") throws on shorter
        // strings. Example: "2230" becomes "22:30".
        if (device.getPntf() != null && device.getPntf().size() > 0) {
            // This runs before the listener is attached further down, so restoring the state here
            // sends no add request.
            swTime.setChecked(true);
            SkyLinkDevice.PntfBean pntfBean = device.getPntf().get(0);
            String fr_time = pntfBean.getFr_time();
            if (!TextUtils.isEmpty(fr_time)) {
                StringBuilder stringBuilder = new StringBuilder(fr_time);
                stringBuilder.insert(2, ":");
                tvFrom.setText(stringBuilder.toString());
            }
            String to_time = pntfBean.getTo_time();
            if (!TextUtils.isEmpty(to_time)) {
                StringBuilder stringBuilder = new StringBuilder(to_time);
                stringBuilder.insert(2, ":");
                tvTill.setText(stringBuilder.toString());
            }
        }
        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择时间：时分
                //回调接口，获得选中的时间
                customDatePicker2 = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picker returns "HH:mm" because of setOutDateFormat below;
                        // checkEnabled then re-evaluates the time switch now that this label may
                        // be filled.
                        tvFrom.setText(time);
                        checkEnabled();
                    }
                }, "2010-01-01 00:00", "2100-01-01 00:00"); // 初始化
                customDatePicker2.showSpecificTime(true); // 显示时和分
                customDatePicker2.setIsLoop(true); // 允许循环滚动
                customDatePicker2.showYearTime(false);
                customDatePicker2.setOutDateFormat("HH:mm");
                // The picker opens at the current time, formatted to match the range strings.
                customDatePicker2.show(TimeAndDateUtils.long2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));    // 日期格式为yyyy-MM-dd HH:mm
            }
        });
        tvTill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择时间：时分
                //回调接口，获得选中的时间
                customDatePicker2 = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        tvTill.setText(time);
                        checkEnabled();
                    }
                }, "2010-01-01 00:00", "2100-01-01 00:00"); // 初始化
                customDatePicker2.showSpecificTime(true); // 显示时和分
                customDatePicker2.setIsLoop(true); // 允许循环滚动
                customDatePicker2.showYearTime(false);
                customDatePicker2.setOutDateFormat("HH:mm");
                customDatePicker2.show(TimeAndDateUtils.long2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));    // 日期格式为yyyy-MM-dd HH:mm
            }
        });
        // checkEnabled looks only at the label texts, so it can override the time switch's enabled
        // state set from pn_block above, for example by enabling it when both labels are filled.
        checkEnabled();
        swAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkEnabled();
                tvFrom.setEnabled(b);
                tvTill.setEnabled(b);
                // A checked switch maps to "0" (allowed) and an unchecked one to "1", matching the
                // "0" test in initView.
                getAddOrModifyHubData(b ? "0" : "1");
            }
        });
        swTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The times are read as displayed, for example "22:30"; the request methods strip
                // the colon.
                String fromTime = tvFrom.getText().toString();
                String tillTime = tvTill.getText().toString();
                // Checking adds the window and unchecking deletes it, both using the labels'
                // current times.
                if (b) {
                    getAddPushNotificationBeanData(fromTime, tillTime);
                } else {
                    getDeletePushNotificationData(fromTime, tillTime);
                }
            }
        });
    }

    /**
     * The time switch is enabled only when both labels have text. For example, from "22:30" with
     * an empty till keeps it disabled.
     */
    private void checkEnabled() {
        if (!TextUtils.isEmpty(tvFrom.getText().toString())
                && !TextUtils.isEmpty(tvTill.getText().toString())) {
            swTime.setEnabled(true);
        } else {
            swTime.setEnabled(false);
        }

    }

    /**
     * Resends the hub's name, location, type and timezone along with the new pn_block, all through
     * the "hub_add" request. A type of exactly "GDO" is sent as is; any other type is sent as
     * "NOVA".
     */
    private void getAddOrModifyHubData(final String pnBlock) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("acc_no", LinkApplication.getAccNo());
            jsonObject.put("hub_id", device.getHub_id());
            jsonObject.put("name", device.getHub_name());
            jsonObject.put("location", device.getLocation());
            if (device.getType().equals("GDO")) {
                jsonObject.put("type", device.getType());
            } else {
                jsonObject.put("type", "NOVA");
            }
            jsonObject.put("pn_block", pnBlock);
            jsonObject.put("timezone", device.getTimezone());
            jsonObject.put("timezone_id", device.getTimezone_id());
        } catch (JSONException e) {
            // A JSONException is only logged, and the request below is still sent with whatever
            // fields were put before the failure.
            e.printStackTrace();
        }
        showLoading();
        RetrofitUtil.getService("hub_add", LinkApplication.getAccNo(), getLoadingDialog())
                .getAddOrModifyHubData(RequestUtil.getRequestBody(jsonObject))
                .enqueue(new NetCallback<ResendVerificationEmailBean>(getLoadingDialog(),false) {
                    @Override
                    public void onSuccess(ResendVerificationEmailBean mBean) {
                        dismissLoading();
                        // The local pn_block changes only when the request succeeds; on failure
                        // the device keeps its old value.
                        device.setPn_block(pnBlock);
                    }

                    @Override
                    public void onFail(Throwable t) {
                        // The base handling runs first, then the loading dialog is closed.
                        super.onFail(t);
                        dismissLoading();
                    }
                });

    }


    private void getAddPushNotificationBeanData(String fr_time, String to_time) {
        showLoading();
        // Converts the label format to the stored format, for example "07:05" to "0705".
        final String finalFrTime = fr_time.replace(":", "");
        final String finalToTime = to_time.replace(":", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("acc_no", LinkApplication.getAccNo());
            jsonObject.put("hub_id", device.getHub_id());
            jsonObject.put("fr_time", finalFrTime);
            jsonObject.put("to_time", finalToTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getService("hub_add_pntf", LinkApplication.getAccNo(), getLoadingDialog())
                .getAddPushNotificationBeanData(RequestUtil.getRequestBody(jsonObject))
                .enqueue(new NetCallback<AddPushNotificationBean>(getLoadingDialog()) {
                    @Override
                    public void onSuccess(AddPushNotificationBean mBean) {
                        // Replaces the device's list with a single entry holding the times just
                        // sent, which is the entry initView reads back.
                        List<SkyLinkDevice.PntfBean> list = new ArrayList<>();
                        SkyLinkDevice.PntfBean pntfBean = new SkyLinkDevice.PntfBean();
                        pntfBean.setFr_time(finalFrTime);
                        pntfBean.setTo_time(finalToTime);
                        list.add(pntfBean);
                        device.setPntf(list);
                    }

                    @Override
                    public void onResponse(@NonNull Call<AddPushNotificationBean> call, @NonNull Response<AddPushNotificationBean> response) {
                        super.onResponse(call, response);
                        // Closing the dialog in onResponse means it closes for any HTTP response,
                        // not only the ones that reach onSuccess.
                        dismissLoading();
                    }
                });
    }

    private void getDeletePushNotificationData(String fr_time, String to_time) {
        showLoading();
        // The delete request sends the same fields and format as the add request.
        final String finalFrTime = fr_time.replace(":", "");
        final String finalToTime = to_time.replace(":", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("acc_no", LinkApplication.getAccNo());
            jsonObject.put("hub_id", device.getHub_id());
            jsonObject.put("fr_time", finalFrTime);
            jsonObject.put("to_time", finalToTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getService("hub_del_pntf", LinkApplication.getAccNo(), getLoadingDialog())
                .getDeletePushNotificationData(RequestUtil.getRequestBody(jsonObject))
                .enqueue(new NetCallback<DeletePushNotificationBean>(getLoadingDialog()) {
                    @Override
                    public void onSuccess(DeletePushNotificationBean mBean) {
                        // The list is cleared in place, and a null list is skipped. An empty list
                        // makes initView leave the time switch unchecked.
                        List<SkyLinkDevice.PntfBean> pntf = device.getPntf();
                        if (pntf != null) {
                            pntf.clear();
                        }
                        ToastUtils.showShort("successfully set");
                    }

                    @Override
                    public void onResponse(@NonNull Call<DeletePushNotificationBean> call, @NonNull Response<DeletePushNotificationBean> response) {
                        super.onResponse(call, response);
                        dismissLoading();
                    }
                });
    }
}
