/*
 * Reply of the hub event log call: BaseBean status plus a list of entries, each with a time and a
 * text, filled in by Gson.
 */
package com.branelin.skylink.bean;

import java.util.List;

public class RetrieveHubEventLogBean extends BaseBean {

    /**
     * Gson leaves this null, not empty, when the reply has no event key.
     */
    private List<EventBean> event;

    public List<EventBean> getEvent() {
        return event;
    }

    public static class EventBean {
        /**
         * time : yyyy-MM-dd HH:mm:ss
         * event : Door1 is open, by app
         */
        private String time;
        private String event;

        public String getTime() {
            return time;
        }

        public String getEvent() {
            return event;
        }
    }
}
