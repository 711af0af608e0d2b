package com.branelin.skylink.bean;

public class APWiFiBean {

    /**
     * One network from the hub's skscanwifi reply: {"ssid":..,"rssi":".."}
     */
    public static class DataBean {
        private String ssid;
        private String rssi;

        public String getSsid() {
            return ssid;
        }

        public String getRssi() {
            return rssi;
        }
    }
}
