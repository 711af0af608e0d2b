/*
 * Binds each hub event to a list row by parsing its text. The event string is cut at the first "
 * is " into a name and a message. A three-word message has its first word, up to any comma, mapped
 * to a door label when it is open or closed. A time string with exactly one space fills separate
 * date and time views, and any parsing exception is printed, leaving the rest of that row unset.
 */
package com.branelin.skylink.account;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branelin.skylink.R;
import com.branelin.skylink.bean.RetrieveHubEventLogBean;

import java.util.List;

public class EventLogAdapter extends BaseQuickAdapter<RetrieveHubEventLogBean.EventBean, BaseViewHolder> {

    public EventLogAdapter(int layoutResId, @Nullable List<RetrieveHubEventLogBean.EventBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RetrieveHubEventLogBean.EventBean item) {
        try {
            String[] time = item.getTime().split(" ");
            // The limit of 2 splits only at the first " is "; for example, "Garage Door1 is open,
            // by app" gives the name "Garage Door1" and the message "open, by app". Text without "
            // is " leaves the name and message views unset.
            String[] event = item.getEvent().split(" is ", 2);
            if (event.length == 2){
                helper.setText(R.id.tv_name, event[0]);
                String[] message = event[1].trim().split(" ");
                // Only messages of exactly three words get door handling; "open, by app" splits
                // into "open,", "by" and "app", and "open," cut at the comma gives "open", shown
                // as "Door1 open". Any other message shows just its first word.
                if (message.length == 3){
                    String[] openOrClose = message[0].split(",");
                    if (openOrClose[0].equals("open")){
                        helper.setText(R.id.tv_message, setDoorMessage(event[0],"open"));
                    }else if (openOrClose[0].equals("closed")){
                        helper.setText(R.id.tv_message, setDoorMessage(event[0],"closed"));
                    }else {
                        helper.setText(R.id.tv_message, openOrClose[0]);
                    }
                }else {
                    helper.setText(R.id.tv_message, message[0]);
                }
            }
            // The date and time views are filled only when the time splits into exactly two parts,
            // a date part and a clock part.
            if (time.length == 2){
                helper.setText(R.id.tv_yyyyMMdd, time[0]);
                helper.setText(R.id.tv_HHmmss, time[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Door1 is tested before Door2, so an event naming both gets the Door1 label; anything else is
     * labelled plain Door.
     */
    private String setDoorMessage(String event, String doorOpenOrClose) {
        if (event.contains("Door1")) {
            return "Door1 " + doorOpenOrClose;
        } else if (event.contains("Door2")) {
            return "Door2 " + doorOpenOrClose;
        } else {
            return "Door " + doorOpenOrClose;
        }
    }
}
