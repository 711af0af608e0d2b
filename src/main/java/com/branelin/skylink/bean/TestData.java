/*
 * Gson target for the hub list. getData returns null when the JSON has no data key.
 */
package com.branelin.skylink.bean;

import com.branelin.skylink.manager.SkyLinkDevice;

import java.util.List;

/**
 * The .../get/result payload: {"data":[hubs]}.
 */
public class TestData {

    private List<SkyLinkDevice> data;

    public List<SkyLinkDevice> getData() {
        return data;
    }
}
