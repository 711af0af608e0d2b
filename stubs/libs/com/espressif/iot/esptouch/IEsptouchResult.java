// Stand-in for Espressif ESPTouch (com.espressif.iot.esptouch): the result interface its callers use.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

    boolean isSuc();

    /** The hub's BSSID and address, null unless isSuc(). */
    String getBssid();

    InetAddress getInetAddress();

    boolean isCancelled();
}
