/*
 * Shows one hub's firmware and follows an upgrade of it. initView fills the header and firmware
 * texts from the hub passed as the Serializable "device" argument. A tap remembers the current
 * version and asks the host MainActivity to upgrade. Each SynDeviceEvent redraws the firmware. The
 * first reported version that differs from the remembered one ends the pending upgrade.
 */
package com.branelin.skylink.home.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.SynDeviceEvent;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.views.HomeHeadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings -> General: the hub's firmware type and version, and its upgrade through
 * MainActivity.updateDevice. A SynDeviceEvent with a new version ends the upgrade dialog.
 */
public class DeviceSettingsGeneralFragment extends BaseFragment {
    @BindView(R.id.home_head)
    HomeHeadView homeHead;
    @BindView(R.id.tv_fw_type)
    TextView tvFwType;
    @BindView(R.id.tv_fw_version)
    TextView tvFwVersion;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private SkyLinkDevice device;
    /** Version shown when the upgrade was asked for; null when no upgrade is pending. */
    private String upgradeFromVer;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_settings_general;
    }

    @Override
    protected void initView() {
        // The arguments must hold a "device". Without it, getArguments or device is null, and the
        // next lines throw.
        device = (SkyLinkDevice) getArguments().getSerializable("device");
        homeHead.setTitle("General");
        homeHead.setOnline(device.isOnline());
        homeHead.setDeviceName(device.getHub_name());
        showFw(getFw(device));
    }

    private static SkyLinkDevice.ReportedBean.MdevBeanX.FwBean getFw(SkyLinkDevice d) {
        // Any missing level returns null instead of throwing, and showFw then prints "-" for both
        // fields.
        if (d == null || d.getReported() == null || d.getReported().getMdev() == null) {
            return null;
        }
        return d.getReported().getMdev().getFw();
    }

    private void showFw(SkyLinkDevice.ReportedBean.MdevBeanX.FwBean fw) {
        // A null fw or null part shows "-". For example, type "hub" with a null ver shows "hub"
        // and "-".
        tvFwType.setText(fw == null || fw.getType() == null ? "-" : fw.getType());
        tvFwVersion.setText(fw == null || fw.getVer() == null ? "-" : fw.getVer());
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        SkyLinkDevice.ReportedBean.MdevBeanX.FwBean fw = getFw(device);
        // Without a firmware type there is nothing to name in the upgrade request, so only a toast
        // is shown.
        if (fw == null || fw.getType() == null) {
            ToastUtils.showShort("No firmware information for this device");
            return;
        }
        // A null version is recorded as "", so any reported version later counts as new. The cast
        // below requires the host to be MainActivity.
        upgradeFromVer = fw.getVer() == null ? "" : fw.getVer();
        ((MainActivity) mContext).updateDevice(device, fw.getType());
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynDeviceEvent event) {
        // BaseFragment registers before initView and unbinds views later, so events can arrive
        // while device or the views are not set.
        if (event == null || device == null || tvFwVersion == null) {
            return;
        }
        SkyLinkDevice synced = event.device;
        // For an event about no hub or another hub, the fragment falls back to DeviceManager's
        // copy of its own hub, so it still gets redrawn.
        if (synced == null || !device.getHub_id().equals(synced.getHub_id())) {
            synced = DeviceManager.getInstance().getDevice(device.getHub_id());
        }
        SkyLinkDevice.ReportedBean.MdevBeanX.FwBean fw = getFw(synced);
        // Without firmware data, the current text and any pending upgrade stay as they are.
        if (fw == null) {
            return;
        }
        showFw(fw);
        // Example: upgradeFromVer is "1.0". A sync with "1.0" keeps waiting. A sync with "1.1"
        // clears the field and closes the dialog. Clearing it first stops later syncs from closing
        // the dialog again.
        if (upgradeFromVer != null && fw.getVer() != null && !fw.getVer().equals(upgradeFromVer)) {
            upgradeFromVer = null;
            ((MainActivity) mContext).dismissUpdateDeviceDialog();
        }
    }
}
