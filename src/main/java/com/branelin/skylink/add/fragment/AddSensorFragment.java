/*
 * Step of the add flow that enrolls a door sensor. The Next tap picks which sensor slot to request
 * and keeps it in position, and the EventBus subscriber then watches incoming hub reports until
 * that slot reports GS 1. isClick links the two, so reports that arrive before a tap, or after a
 * match, are ignored.
 */
package com.branelin.skylink.add.fragment;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.google.gson.Gson;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.AddSenserEvent;
import com.branelin.skylink.manager.SkyLinkDevice;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks MainActivity to add sensor A or B to hub AddDeviceView.device_id. It then waits for a
 * report from that hub with GS == 1 on that sensor's door before posting event 26.
 */
public class AddSensorFragment extends BaseFragment {

    @BindView(R.id.fragment_add_nova_sensor_btn)
    Button next_btn;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_nova_sensor;
    }

    //判断当前是否点击了下一步
    boolean isClick = false;

    /**
     * Present when the flow starts from an existing device passed in the device argument; null
     * means a new hub.
     */
    private SkyLinkDevice device;

    // The sensor that the last tap asked for, "A" or "B"
    private String position;

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("device");
            if (serializable != null) {
                // The cast throws if the argument holds another Serializable type.
                device = (SkyLinkDevice) serializable;
            }
        }

        next_btn.setOnClickListener(view -> {
            isClick = true;
            if (device != null) {
                //传感器被重置了  唤醒一个新的
                if (device.isresetgs()) {
                    if (device.getType().equals("NOVA_B")) {
                        ((MainActivity) mContext).addSensor(AddDeviceView.device_id, position = "B");  //添加GS
                    } else if (device.getType().equals("NOVA_A")) {
                        ((MainActivity) mContext).addSensor(AddDeviceView.device_id, position = "A");
                    }
                } else { //传感器没有被重置  唤醒另一个
                    if (device.getType().equals("NOVA_B")) {
                        ((MainActivity) mContext).addSensor(AddDeviceView.device_id, position = "A");
                    } else if (device.getType().equals("NOVA_A")) {
                        ((MainActivity) mContext).addSensor(AddDeviceView.device_id, position = "B");
                    }
                }

            } else {//新设备
                // For a new hub, MainActivity position 0 picks B and any other position picks A.
                if (MainActivity.currentSelectedPosition == 0) {
                    ((MainActivity) mContext).addSensor(AddDeviceView.device_id, position = "B");
                } else {
                    ((MainActivity) mContext).addSensor(AddDeviceView.device_id, position = "A");
                }

            }

        });

    }


    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AddSenserEvent rse) {
        if (rse != null) {
            String data = rse.msg;
            try {
                // A message that is not JSON is logged and dropped, and one without a data field
                // is ignored.
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("data")) {
                    String datas = jsonObject.getString("data");
                    Gson gson = new Gson();
                    SkyLinkDevice skyLinkDevice = gson.fromJson(datas, SkyLinkDevice.class);

                    // Reports from other hubs are ignored, as are all reports while no tap is
                    // pending.
                    if (skyLinkDevice.getHub_id().equals(AddDeviceView.device_id) && isClick) { //是当前加入的hub
                        SkyLinkDevice.ReportedBean.MdevBeanX mdev = skyLinkDevice.getReported().getMdev();
                        // B checks seconddoor, and anything else, including a null position,
                        // checks firstdoor.
                        if (("B".equals(position) ? mdev.getSeconddoor().getGS() : mdev.getFirstdoor().getGS()) == 1) {
                            isClick = false;
                            if (device != null) {
                                // The existing device goes along with event 26 for the next step,
                                // while a new hub posts the bare code.
                                EventBus.getDefault().post(new BaseEventBusBean(26,device));
                            } else {
                                EventBus.getDefault().post(new BaseEventBusBean(26));
                            }
                        }
                    }


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
