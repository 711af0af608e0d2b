/*
 * Wraps the system Wi-Fi service, taken from the application context, to read the current
 * connection, the DHCP gateway and scan results. startScan only requests a scan. getScanResult
 * returns whatever results the system holds at that moment, which can be from an older scan.
 */
package com.branelin.skylink.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: current connection, gateway address and scan results.
 */
public class WifiUtil {
    private final WifiManager mWifiManager;

    public WifiUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getmWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Gives false when there is no active network, and also when the active network is mobile
        // data.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The gateway of the current Wi-Fi network, e.g. "192.168.4.1" (DhcpInfo holds it low byte first).
     */
    public String getRoterIpAddress() {
        int ip = mWifiManager.getDhcpInfo().gateway;
        // Example: gateway 0x0104A8C0 gives 192.168.4.1. Using >>> on the top byte keeps values of
        // 128 and above positive without a mask.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    public ArrayList<ScanResult> getScanResult() {
        List<ScanResult> results = mWifiManager.getScanResults();
        // Returns a new list, so callers may change it. A null from the system becomes an empty
        // list.
        return results == null ? new ArrayList<>() : new ArrayList<>(results);
    }
}
