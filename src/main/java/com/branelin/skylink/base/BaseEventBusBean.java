/*
 * An EventBus message identified by an integer code. It carries an optional typed payload t, and a
 * grant field that no constructor sets and only direct assignment fills.
 */
package com.branelin.skylink.base;

import com.branelin.skylink.manager.SkyLinkDevice;

public class BaseEventBusBean<T> {

    private int eventCode;
    public T t;
    public SkyLinkDevice.GrantToBean grant;

    public BaseEventBusBean(int code) {
        this.eventCode = code;
    }

    public BaseEventBusBean(int code, T t) {
        this.eventCode = code;
        this.t = t;
    }

    public int getEventCode() {
        return eventCode;
    }
}
