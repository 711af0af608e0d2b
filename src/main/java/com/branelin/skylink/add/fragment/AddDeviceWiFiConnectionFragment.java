/*
 * Collects the home Wi-Fi credentials for a new device. It shows the current network name and
 * takes a password. On next it copies the BSSID, SSID and password into static AddDeviceView
 * fields, then posts event code 27 on the default EventBus. Each resume rechecks the Wi-Fi state
 * and enables next only while Wi-Fi is connected.
 */
package com.branelin.skylink.add.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.util.WifiUtil;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceWiFiConnectionFragment extends BaseFragment {

    @BindView(R.id.et_password)
    EditText password_edt;
    @BindView(R.id.tv_next)
    TextView next_btn;
    @BindView(R.id.tv_wifi_name)
    TextView ssid_tv;
    @BindView(R.id.fragment_add_wifi_test_to_ap)
    TextView test_to_ap;

    WifiUtil wifiUtil;

    ConnectivityManager connectivityManager;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_device_wifi_connection;
    }

    @Override
    protected void initView() {
        wifiUtil = new WifiUtil(mContext);
        String ssid = wifiUtil.getmWifiInfo().getSSID();
        // Android reports an SSID in double quotes when it decodes as text, so a quoted "HomeNet"
        // is shown as HomeNet; an unquoted value is shown as is.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        ssid_tv.setText(ssid);
    }

    private static void postEvent10(View view) {
        EventBus.getDefault().post(new BaseEventBusBean<>(10));
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // The SSID is read back from the displayed text, which onResume may have
                // refreshed, while the BSSID is taken from the current connection at click time.
                AddDeviceView.wifiBSSID = wifiUtil.getmWifiInfo().getBSSID();
                AddDeviceView.wifiSSID = ssid_tv.getText().toString();
                AddDeviceView.wifiPsw = password_edt.getText().toString();
                EventBus.getDefault().post(new BaseEventBusBean<>(27));
                break;
        }
    }

    WifiManager mWifiManager;

    @Override
    public void onResume() {
        super.onResume();
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.startScan();
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // When Wi-Fi is not connected, the name is cleared and next is disabled, so the
        // credentials step cannot be tapped through.
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            next_btn.setEnabled(true);
            Log.e("ssid", mWifiManager.getConnectionInfo().getSSID());
            // The Wi-Fi NetworkInfo extra info is used as the displayed network name, with every
            // double quote removed.
            ssid_tv.setText(wifiInfo.getExtraInfo().replaceAll("\"", ""));
        } else {
            ssid_tv.setText("");
            next_btn.setEnabled(false);
        }
    }
}
