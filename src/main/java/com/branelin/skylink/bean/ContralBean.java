/*
 * Gson target for one hub command. It has only getters, so its values come from parsed JSON, and
 * data or desired stay null when the JSON lacks them.
 */
package com.branelin.skylink.bean;

import com.branelin.skylink.manager.SkyLinkDevice;

/**
 * A desired command for one hub: {"data":{"hub_id":..,"desired":{"mdev":{"ctrlgdo":{"cmd":..}}}}}.
 */
public class ContralBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * hub_id names the hub the desired command is meant for.
     */
    public static class DataBean {
        private String hub_id;
        private SkyLinkDevice.DesiredBean desired;

        public String getHub_id() {
            return hub_id;
        }

        public SkyLinkDevice.DesiredBean getDesired() {
            return desired;
        }
    }
}
