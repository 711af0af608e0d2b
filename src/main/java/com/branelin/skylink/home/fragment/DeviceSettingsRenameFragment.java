/*
 * Renames a hub. The edit field starts with the current name, and the next button sends the hub
 * record with the new name through the "hub_add" request. On success the name is written to the
 * local device, stored through DeviceManager, announced with a SynDeviceEvent on EventBus, and
 * shown in the header.
 */
package com.branelin.skylink.home.fragment;

import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.ResendVerificationEmailBean;
import com.branelin.skylink.bean.SynDeviceEvent;
import com.branelin.skylink.manager.DeviceManager;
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

public class DeviceSettingsRenameFragment extends BaseFragment {
    @BindView(R.id.home_head)
    HomeHeadView homeHead;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private SkyLinkDevice device;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_settings_rename;
    }

    @Override
    protected void initView() {
        // Requires a serialized SkyLinkDevice under "device"; initData below reads it right away.
        device = (SkyLinkDevice) getArguments().getSerializable("device");
        initData();
        et.setText(device.getHub_name());
    }

    private void initData() {
        homeHead.setTitle("Settings");
        homeHead.setOnline(device.isOnline());
        homeHead.setDeviceName(device.getHub_name());
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        String newName = et.getText().toString();
        // An unchanged name is rejected with a toast. There is no trimming, so "Hub " counts as
        // different from "Hub".
        if (device.getHub_name().equals(newName)) {
            Toast.makeText(mContext, "Invalid input", Toast.LENGTH_SHORT).show();

        } else {
            getAddOrModifyHubData(device.getHub_id(), newName, device.getLocation(),
                    device.getType(), device.getPn_block(), device.getTimestamp());
        }

    }


    /**
     * The type is matched case-insensitively. A type starting with "gdo" is sent unchanged, one
     * starting with "no" is sent as "NOVA", and any other type leaves the "type" field out.
     */
    private void getAddOrModifyHubData(String hub_id, final String name, String location, String type, String pnBlock, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("acc_no", LinkApplication.getAccNo());
            jsonObject.put("hub_id", hub_id);
            jsonObject.put("name", name);
            jsonObject.put("location", location);
            if (type.toLowerCase().startsWith("gdo")) {
                jsonObject.put("type", type);
            } else if (type.toLowerCase().startsWith("no")) {
                jsonObject.put("type", "NOVA");
            }
            jsonObject.put("pn_block", pnBlock);
            // The hub keeps its own timezone.
            jsonObject.put("timezone", device.getTimezone());
            jsonObject.put("timezone_id", device.getTimezone_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        RetrofitUtil.getService("hub_add", LinkApplication.getAccNo(), getLoadingDialog())
                .getAddOrModifyHubData(RequestUtil.getRequestBody(jsonObject))
                .enqueue(new NetCallback<ResendVerificationEmailBean>(getLoadingDialog(), false) {
                    @Override
                    public void onSuccess(ResendVerificationEmailBean mBean) {
                        dismissLoading();
                        // The name is set before updateDevice and the event, so both carry the new
                        // name.
                        device.setHub_name(name);
                        DeviceManager.getInstance().updateDevice(device.getHub_id(), device);
                        EventBus.getDefault().post(new SynDeviceEvent(device));
                        homeHead.setDeviceName(device.getHub_name());
                    }

                    @Override
                    public void onResponse(@NonNull Call<ResendVerificationEmailBean> call, @NonNull Response<ResendVerificationEmailBean> response) {
                        super.onResponse(call, response);
                        // The dialog also closes here, so it closes even when onSuccess is not
                        // reached.
                        dismissLoading();
                    }

                    @Override
                    public void onFail(Throwable t) {
                        super.onFail(t);
                        // A failed request shows the same toast as an unchanged name.
                        Toast.makeText(mContext, "Invalid input", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
