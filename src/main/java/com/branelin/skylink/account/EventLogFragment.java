/*
 * Shows a hub's event log. initView reads the SkyLinkDevice stored under the "device" argument,
 * fills the header with its name and online state, attaches an empty EventLogAdapter and asks the
 * hub_event_log service for up to 200 events. On success the response list replaces the adapter's
 * data, and the loading dialog shown before the call is dismissed in onResponse.
 */
package com.branelin.skylink.account;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.RetrieveHubEventLogBean;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.views.HomeHeadView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Event Log界面
 */
public class EventLogFragment extends BaseFragment {
    @BindView(R.id.home_head)
    HomeHeadView homeHead;
    @BindView(R.id.rcv_event_log)
    RecyclerView rcvEventLog;
    private EventLogAdapter adapter;
    private SkyLinkDevice device;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_event_log;
    }

    @Override
    protected void initView() {
        device = (SkyLinkDevice) getArguments().getSerializable("device");

        homeHead.setTitle("Event Log");
        homeHead.setOnline(device.isOnline());
        homeHead.setDeviceName(device.getHub_name());
        rcvEventLog.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with null data and is filled only when the request succeeds.
        adapter = new EventLogAdapter(R.layout.item_event_log, null);
        rcvEventLog.setAdapter(adapter);

        //网络请求
        getRetrieveHubEventLogData(200);
    }

    /**
     * retrieve_hub_event_log_data (Log的日志Event)
     * @param numOfEvent 一次性尝试Load的最大数据量.
     */
    private void getRetrieveHubEventLogData(long numOfEvent) {
        // The body carries acc_no, hub_id and num_of_event, which is the most events the server is
        // asked to return in one load; a JSONException is only printed.
        JSONObject json = new JSONObject();
        try {
            json.put("acc_no", LinkApplication.getAccNo());
            json.put("hub_id", device.getHub_id());
            json.put("num_of_event", numOfEvent);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        showLoading();

        RetrofitUtil.getService("hub_event_log",LinkApplication.getAccNo(),getLoadingDialog())
                .getRetrieveHubEventLogData(RequestUtil.getRequestBody(json))
                .enqueue(new NetCallback<RetrieveHubEventLogBean>(getLoadingDialog()) {
                    @Override
                    public void onSuccess(RetrieveHubEventLogBean retrieveHubEventLogBean) {
                        List<RetrieveHubEventLogBean.EventBean> list = retrieveHubEventLogBean.getEvent();
                        // setNewData replaces the whole list rather than appending to it, so each
                        // load shows only the latest result.
                        adapter.setNewData(list);
                    }

                    @Override
                    public void onResponse(@NonNull Call<RetrieveHubEventLogBean> call, @NonNull Response<RetrieveHubEventLogBean> response) {
                        // Runs NetCallback's own response handling first, then dismisses loading
                        // for every response that reaches this method.
                        super.onResponse(call, response);
                        dismissLoading();
                    }
                });
    }
}
