// Stand-in for Espressif ESPTouch (com.espressif.iot.esptouch): a plain result holder.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

class EsptouchResult implements IEsptouchResult {

    private final boolean suc;
    private final String bssid;
    private final InetAddress inetAddress;
    private final boolean cancelled;

    /**
     * Here cancellation is fixed when the result is built; the ESPTouch class sets it afterwards
     * through a setter.
     */
    EsptouchResult(boolean suc, String bssid, InetAddress inetAddress, boolean cancelled) {
        this.suc = suc;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
        this.cancelled = cancelled;
    }

    @Override
    public boolean isSuc() {
        return suc;
    }

    @Override
    public String getBssid() {
        return bssid;
    }

    @Override
    public InetAddress getInetAddress() {
        return inetAddress;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
