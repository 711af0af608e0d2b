package com.branelin.skylink.bean;

import com.branelin.skylink.manager.SkyLinkDevice;

/**
 * Posted when a hub's data changed; subscribers redraw.
 */
public class SynDeviceEvent {

    public SkyLinkDevice device;

    public SynDeviceEvent() {
    }

    public SynDeviceEvent(SkyLinkDevice device) {
        this.device = device;
    }
}
