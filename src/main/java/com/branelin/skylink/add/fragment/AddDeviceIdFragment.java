/*
 * Collects an 8-character device ID split across two four-character code boxes and moves focus
 * between them as the user types or deletes. The joined ID is published through the static
 * AddDeviceView.device_id. Tapping next posts event code 5 on the default EventBus once the joined
 * ID reaches 8 characters. The hint text and picture follow AddDeviceView.TYPE.
 */
package com.branelin.skylink.add.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.views.editcodeview.EditCodeView;
import com.branelin.skylink.views.editcodeview.EditCodeWatcher;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceIdFragment extends BaseFragment {

    @BindView(R.id.fragment_add_device_deviceid_1_edt)
    EditCodeView deviceId1_edt;
    @BindView(R.id.fragment_add_device_deviceid_2_edt)
    EditCodeView deviceId2_edt;
    @BindView(R.id.add_device_fragment_device_id_iv)
    ImageView deviceId_iv;
    @BindView(R.id.tv)
    TextView tv;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_new_input_id;
    }

    @Override
    protected void initView() {

        // Only TYPE 1 and 2 change the picture and hint; any other value keeps the layout's
        // defaults.
        if (AddDeviceView.TYPE == 1) {
            deviceId_iv.setImageResource(R.mipmap.gdo_id);
            tv.setText("8-digit Device ID on the Wi-Fi stick");
        } else if (AddDeviceView.TYPE == 2) {
            tv.setText("8-digit Device ID on the back of the unit");
            deviceId_iv.setImageResource(R.mipmap.nv_id);
        }
        deviceId1_edt.setEditCodeWatcher(new EditCodeWatcher() {
            @Override
            public void onCodeChanged(String code) {
                Log.e("TAG", "onCodeChanged: " + code);
                // Filling the first box to four characters hands focus to the second, so the ID
                // can be typed in one go.
                if (code.length() == 4) deviceId2_edt.requestFocus();
            }
        });
        deviceId2_edt.setEditCodeWatcher(new EditCodeWatcher() {
            @Override
            public void onCodeChanged(String code) {
                // Emptying the second box returns focus to the first, so deletion can continue
                // backward.
                if (code.length() == 0)
                    deviceId1_edt.requestFocus();
            }
        });

        //对delete和enter键的监听
        deviceId1_edt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Enter hides the keyboard and is consumed; other keys fall through to the view's
                // default handling.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideSoftInput(mActivity);
                    return true;
                } else {
                    return false;
                }
            }
        });
        deviceId2_edt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    Log.i(TAG, "deviceId2_edt: ");
                    KeyboardUtils.hideSoftInput(mActivity);
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL &&
                        deviceId2_edt.getCode().length() == 0) {
                    // Delete on an already empty second box moves focus back to the first, but
                    // returning false leaves the key event unconsumed.
                    deviceId1_edt.requestFocus();
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // The two halves are joined in order, so "1234" + "5678" gives "12345678" with length 8,
        // which passes the check; the static field is written even when the check fails.
        AddDeviceView.device_id = deviceId1_edt.getCode() + deviceId2_edt.getCode();
        if (AddDeviceView.device_id.length() >= 8)
            EventBus.getDefault().post(new BaseEventBusBean<>(5));
    }


}
