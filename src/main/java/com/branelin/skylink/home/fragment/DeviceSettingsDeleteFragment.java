/*
 * Settings page that deletes a device after the user confirms. initView shows the header and a
 * display name for the passed device. The click handler opens a confirmation dialog whose Delete
 * action picks, by device type, between deleting the whole hub through the "hub_del" service and
 * deleting one door through "hub_del_sup"; for NOVA_A and NOVA_B it also asks MainActivity to
 * delete the matching sensor. Both requests show the loading dialog first and dismiss it in
 * onResponse. On success a dialog posts event code 140 once confirmed.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.DeleteDoorBean;
import com.branelin.skylink.bean.DeteleHubData;
import com.branelin.skylink.dialog.DialogUtil;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.views.HomeHeadView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @description:DeviceSettingsDeleteFragment
 */

public class DeviceSettingsDeleteFragment extends BaseFragment {

    @BindView(R.id.home_head)
    HomeHeadView homeHead;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Read from the "device" argument in initView and used again by the click handler, so initView
     * must have run before a click.
     */
    private SkyLinkDevice device;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_settings_delete;
    }

    @Override
    protected void initView() {
        device = (SkyLinkDevice) getArguments().getSerializable("device");
        homeHead.setTitle("Settings");
        homeHead.setOnline(device.isOnline());
        homeHead.setDeviceName(device.getHub_name());
        // Starts from the hub name; the NOVA_B and NOVA_A branches below may replace it with a
        // door name, and any other type keeps it.
        String name = device.getHub_name();
        //这里判断是否是双开门，按照我们把名称更换到doorname

        //type区分是双开门还是单开门

        if (device.getType().equals("NOVA_B")) {
            name = TextUtils.isEmpty(device.getFirstdoor_name()) ? device.getHub_name() :
                    device.getSeconddoor_name();
        } else if (device.getType().equals("NOVA_A")) {
            name = TextUtils.isEmpty(device.getSeconddoor_name()) ? device.getHub_name() :
                    device.getFirstdoor_name();
        }

        tvDeviceName.setText(name);


    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {


        //删除，提示不可恢复，要先弹出dialog
        DialogUtil.showDialog(mContext, "Confirmation", "Are you sure want to delete this device?"
                , "Cancel", () -> {
                }, "Delete", () -> {
                    // Dispatch by type: GDO deletes the whole hub; NOVA_A deletes the hub when it
                    // has no second door name and otherwise only the first door; NOVA_B deletes
                    // the hub when it has no first door name and otherwise only the second door.
                    // Any other type does nothing, and getType() must be non-null for equals to
                    // run.
                    if (device.getType().equals("GDO")) {
                        //单开门直接删除设备
                        snedDeleteHubData(device.getHub_id());
                    } else if (device.getType().equals("NOVA_A")) {
                        // mContext must be a MainActivity, because the sensor deletion after this
                        // if/else casts it; that call runs whichever branch is taken, without
                        // waiting for the network request.
                        if (TextUtils.isEmpty(device.getSeconddoor_name())) {
                            //只有一个门直接删除设备
                            snedDeleteHubData(device.getHub_id());
                        } else {
                            //删除第一个门
                            getDeleteDoorData(device.getHub_id(), "firstdoor");
                        }
                        ((MainActivity) mContext).deleteSensor(device.getHub_id(), "A");
                    } else if (device.getType().equals("NOVA_B")) {
                        if (TextUtils.isEmpty(device.getFirstdoor_name())) {
                            //只有一个门直接删除设备
                            snedDeleteHubData(device.getHub_id());
                        } else {
                            //删除第二个门
                            getDeleteDoorData(device.getHub_id(), "seconddoor");

                        }
                        ((MainActivity) mContext).deleteSensor(device.getHub_id(), "B");

                    }

                });


    }

    /**
     * Builds {hub_id, acc_no} and posts it to the "hub_del" service; a JSONException from put is
     * only printed, so the body may then lack fields.
     */
    private void snedDeleteHubData(String hub_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("hub_id", hub_id);
            object.put("acc_no", LinkApplication.getAccNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is shown before enqueue and is the same one handed to getService and
        // NetCallback; onResponse below dismisses it.
        showLoading();
        RetrofitUtil.getService("hub_del", LinkApplication.getAccNo(), getLoadingDialog())
                .getDeteleHubData(RequestUtil.getRequestBody(object))
                .enqueue(new NetCallback<DeteleHubData>(getLoadingDialog()) {
                    // The post of code 140 waits for the user to tap Confirm in the success
                    // dialog.
                    @Override
                    public void onSuccess(DeteleHubData deteleHubData) {
                        //删除成功直接发送刷新列表的eventbus
                        DialogUtil.showDialog(mContext, "", "Device Deleted Successfully",
                                "Confirm", () -> {
                                    //返回列表刷新
                                    EventBus.getDefault().post(new BaseEventBusBean<>(140));
                                });
                    }


                    // Retrofit calls onResponse for any HTTP response, successful or not, so the
                    // loading dialog is dismissed after super.onResponse returns in both cases.
                    @Override
                    public void onResponse(@NonNull Call<DeteleHubData> call, @NonNull Response<DeteleHubData> response) {
                        super.onResponse(call, response);
                        dismissLoading();

                    }
                });
    }


    /**
     * Same flow as snedDeleteHubData but against "hub_del_sup", with position naming the door,
     * e.g. {acc_no, hub_id, position:"seconddoor"} for a two-door NOVA_B.
     */
    private void getDeleteDoorData(String hub_id, String position) {
        JSONObject object = new JSONObject();
        try {
            object.put("acc_no", LinkApplication.getAccNo());
            object.put("hub_id", hub_id);
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        RetrofitUtil.getService("hub_del_sup", LinkApplication.getAccNo(), getLoadingDialog())
                .getDeleteDoorData(RequestUtil.getRequestBody(object))
                .enqueue(new NetCallback<DeleteDoorBean>(getLoadingDialog()) {
                    @Override
                    public void onSuccess(DeleteDoorBean deleteDoorBean) {
                        //删除成功直接发送刷新列表的eventbus
                        DialogUtil.showDialog(mContext, "", "Device Deleted Successfully",
                                "Confirm", () -> {
                                    //返回列表刷新
                                    EventBus.getDefault().post(new BaseEventBusBean<>(140));
                                });
                    }

                    // Dismisses the loading dialog after the parent handling, for every HTTP
                    // response.
                    @Override
                    public void onResponse(@NonNull Call<DeleteDoorBean> call, @NonNull Response<DeleteDoorBean> response) {
                        super.onResponse(call, response);
                        dismissLoading();

                    }
                });


    }
}
