/*
 * Runs the second Wi-Fi step of device setup. A click on next hands the stored network SSID, BSSID
 * and password to an EsptouchTask, which runs inside an AsyncTask, and the fragment then reacts to
 * the first result. On success it either registers the hub with the server or shows a completion
 * dialog. Registration retries every three seconds until the shared times counter reaches 30, and
 * for TYPE 2 it also adds a first door. Outcomes reach other screens as EventBus codes. The
 * fragment and its inner task share mProgressDialog, times and handler, and onDetach ends both the
 * search and the retry chain.
 */
package com.branelin.skylink.add.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.EspNetUtil;
import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.AddOrModifyDoorBean;
import com.branelin.skylink.bean.ResendVerificationEmailBean;
import com.branelin.skylink.dialog.DialogUtil;
import com.branelin.skylink.dialog.LoadingDialog;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;

import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddDeviceWifiConnectionTwoFragment extends BaseFragment {

    @BindView(R.id.fragment_add_device_wifi_gdo)
    LinearLayout fragmentAddDeviceWifiGdo;
    @BindView(R.id.fragment_add_device_wifi_nova)
    LinearLayout fragmentAddDeviceWifiNova;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private EsptouchAsyncTask4 mTask;
    String timeZone;
    private String timeZoneId;
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.fragmetn_add_device_wifi_connection_two;
    }

    @Override
    protected void initView() {


        // TYPE 1 shows the GDO instructions and hides NOVA; any other value shows NOVA instead.
        if (AddDeviceView.TYPE == 1) {
            fragmentAddDeviceWifiNova.setVisibility(View.GONE);
            fragmentAddDeviceWifiGdo.setVisibility(View.VISIBLE);
        } else {
            fragmentAddDeviceWifiNova.setVisibility(View.VISIBLE);
            fragmentAddDeviceWifiGdo.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                smartLinkTask();
                break;
        }
    }

    /**
     * Shared by the fragment and the task. It is replaced with a new dialog for each stage,
     * "Connecting Device" and then "Connecting Server", so every dismiss acts on whichever dialog
     * is current.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onDetach() {
        // Stops any running search and closes its dialog.
        if (mTask != null) {
            mTask.cancelEsptouch();
        }
        // Setting 40 ends a pending retry quietly. The runnable raises it to 41, which is past 29,
        // so no request is sent, and past 33, so no toast is shown.
        times = 40;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDetach();
    }

    private void smartLinkTask() {
        // An empty BSSID stops here with a toast, and nothing else is started.
        if (TextUtils.isEmpty(AddDeviceView.wifiBSSID)) {
            Toast.makeText(mActivity, "please connect wifi first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Restarts the attempt count for the hub registration that follows a successful link.
        times = 0;
        String apSsid = AddDeviceView.wifiSSID;
        String apPassword = AddDeviceView.wifiPsw;
        String apBssid = AddDeviceView.wifiBSSID;
        byte[] ssid = ByteUtil.getBytesByString(apSsid);
        byte[] password = ByteUtil.getBytesByString(apPassword);
        byte[] bssid = EspNetUtil.parseBssid2bytes(apBssid);
        byte[] deviceCount = {1};
        Log.e(TAG, "smartLinkTask: " + ssid.toString());
        Log.e(TAG, "smartLinkTask: " + password.toString());
        Log.e(TAG, "smartLinkTask: " + bssid.toString());
        // Only one search runs at a time: the previous one is cancelled and its dialog dismissed
        // before the new task replaces it.
        if (mTask != null) {
            mTask.cancelEsptouch();
        }
        mTask = new EsptouchAsyncTask4(mActivity);
        // The argument order matters, because doInBackground reads the SSID from index 0, the
        // BSSID from 1 and the password from 2.
        mTask.execute(ssid, bssid, password, deviceCount);
    }

    /**
     * A non-static inner AsyncTask, so its callbacks use the fragment's mProgressDialog, times,
     * handler and time-zone fields directly. onPreExecute and onPostExecute run on the main
     * thread, and doInBackground runs on a worker thread.
     */
    private class EsptouchAsyncTask4 extends AsyncTask<byte[], Void, List<IEsptouchResult>> {

        private Activity mActivity;
        /**
         * Guards mEsptouchTask between the worker that creates it and the dialog's cancel
         * listener, which interrupts it on the main thread.
         */
        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;

        EsptouchAsyncTask4(Activity activity) {
            mActivity = activity;
        }

        void cancelEsptouch() {
            // Marks the AsyncTask cancelled and interrupts its worker thread; interrupting
            // mEsptouchTask as well stops the search itself.
            cancel(true);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage("Connecting Device");
            // Touches outside the dialog are ignored, so only an explicit cancel, such as back,
            // reaches the listener below.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    synchronized (mLock) {
                        // The null check covers a cancel that arrives before the worker has
                        // created the task.
                        if (mEsptouchTask != null) {
                            mEsptouchTask.interrupt();
                        }
                    }
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {

            // The task is assigned inside the lock, but the blocking call below runs outside it,
            // so the cancel listener can still take the lock and interrupt while the search runs.
            synchronized (mLock) {

                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, null, mActivity);
            }


            // Asks for a single device result and blocks the worker until the search ends.
            return mEsptouchTask.executeForResults(1);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            Log.e("TAG", "onPostExecute: " + result);
            // Only the first result is inspected, matching the single device requested in
            // doInBackground.
            IEsptouchResult firstResult = result.get(0);
            Log.e("TAG", "onPostExecute: " + firstResult.isSuc());
            Log.e("TAG", "onPostExecute: " + firstResult.getBssid());
            Log.e("TAG", "onPostExecute: " + firstResult.getInetAddress());
            mProgressDialog.dismiss();


            // There are three outcomes. A cancelled result only closes the dialog. A success moves
            // on to the time zone and server steps. A failure closes the dialogs and posts code
            // 10.
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {

                    StringBuilder sb = new StringBuilder();

                    TimeZone defaultTimeZone = TimeZone.getDefault();

                    // The zone id and the offset string are kept in fields and later sent in the
                    // hub registration body.
                    timeZoneId = defaultTimeZone.getID();
                    // The raw offset excludes daylight saving. For example, 28800000 ms becomes
                    // 480 minutes and gives "GMT+0800".
                    timeZone = createGmtOffsetString(true, false, defaultTimeZone.getRawOffset());
                    handler.post(() -> {
                        // Position 2 registers the hub under a new "Connecting Server" dialog. Any
                        // other position only confirms the Wi-Fi setup and posts code 140 when OK
                        // is pressed.
                        if (MainActivity.currentSelectedPosition == 2) {
                            mProgressDialog = new ProgressDialog(mActivity);
                            mProgressDialog.setMessage("Connecting Server");
                            mProgressDialog.setCanceledOnTouchOutside(false);
                            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Setting 50 stops the retries. onResponse no longer schedules
                                    // one, and a run already queued becomes 51, so it sends no
                                    // request and shows no toast.
                                    times = 50;
                                }
                            });
                            mProgressDialog.show();
                            // The device name is sent as both name and location. The type is "GDO"
                            // for TYPE 1 and "NOVA" otherwise, with pn_block "0".
                            getAddOrModifyHubData(AddDeviceView.device_id, AddDeviceView.device_name, AddDeviceView.device_name, AddDeviceView.TYPE == 1 ? "GDO" : "NOVA", "0");

                        } else {

                            DialogUtil.showDialog(mActivity, "", "New Wi-Fi network setup successfully!", "OK", () -> EventBus.getDefault().post(new BaseEventBusBean<>(140)));
                        }
                    });

                } else {
                    mProgressDialog.dismiss();


                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    EventBus.getDefault().post(new BaseEventBusBean<>(10));
                }
            } else {
                mProgressDialog.dismiss();
            }
        }
    }


    /**
     * Formats a millisecond UTC offset as an optional "GMT" prefix, a sign, two-digit hours, an
     * optional colon and two-digit minutes. For example, 19800000 ms is 330 minutes, which gives
     * "GMT+0530" with the prefix and no colon.
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops any seconds. The sign is then split off so hours and minutes come
        // from a positive value: -12600000 gives -210, then '-' with 210, which yields "03" and
        // "30".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Nine characters fit the longest form, "GMT+05:30".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads the value with zeros to count digits, and a value already that long or longer is
     * appended as is. So 5 gives "05" and 12 gives "12".
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Created with the fragment and bound to the Looper of the thread that constructs it. It
     * carries the deferred post-link UI step and the three-second retries.
     */
    private Handler handler = new Handler();
    // Hub registration attempt counter; values of 30 or more stop further retries.
    int times = 0;


    /**
     * Builds the hub registration JSON and sends it as "hub_add". A failed or rejected response
     * schedules runnable, which increments times and calls this method again. Starting from 0,
     * that allows 30 requests, at times 0 through 29, before the runnable gives up.
     */
    private void getAddOrModifyHubData(String device_id, String name, String location, String type, String pNBlock) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("acc_no", LinkApplication.getAccNo());
            jsonObject.put("hub_id", device_id);
            jsonObject.put("name", name);
            jsonObject.put("location", location);
            jsonObject.put("type", type);
            jsonObject.put("pn_block", pNBlock);
            jsonObject.put("timezone_id", timeZoneId);
            jsonObject.put("timezone", timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getService("hub_add", LinkApplication.getAccNo(), loadingDialog)
                .getAddOrModifyHubData(RequestUtil.getRequestBody(jsonObject))
                .enqueue(new NetCallback<ResendVerificationEmailBean>(loadingDialog) {
            @Override
            public void onResponse(@NonNull Call<ResendVerificationEmailBean> call, @NonNull Response<ResendVerificationEmailBean> response) {
                ResendVerificationEmailBean body = response.body();
                // Success needs a body with result 0; a missing body or any other result counts as
                // a failed attempt.
                if (body != null && body.result == 0) {
                    onSuccess(body);

                } else {
                    // At 30 or above, such as after a cancel set 50 or a success set 40, no
                    // further attempt is scheduled.
                    if (times < 30) {
                        handler.postDelayed(runnable, 3000);
                    }

                }
            }

            @Override
            public void onSuccess(ResendVerificationEmailBean bean) {
                dismissLoading();
                Log.e("TAG", "onSuccess: " + bean.message);
                if (bean.result == 0) {
                    // Setting 40 makes any retry already scheduled end without a request or toast,
                    // since the runnable raises it to 41.
                    times = 40;
                    mProgressDialog.dismiss();


                    // TYPE 2 goes on to add a first door named "Door1" to the same hub; other
                    // types finish by posting code 11.
                    if (AddDeviceView.TYPE == 2) {
                        getAddOrModifyDoorData(AddDeviceView.device_id, "Door1", loadingDialog);
                    } else {
                        EventBus.getDefault().post(new BaseEventBusBean<>(11));
                    }
                }
            }


            @Override
            public void onFail(Throwable e) {
                super.onFail(e);

                // Unlike onResponse, this path schedules a retry regardless of times, and the
                // runnable's own check then ends the chain.
                handler.postDelayed(runnable, 3000);
            }
        });
    }

    /**
     * Sends "hub_add_sup" with the account, the hub id and the first door name. It reports back
     * through a toast or through code 21.
     */
    private void getAddOrModifyDoorData(String device_id, String name, LoadingDialog loading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("acc_no", LinkApplication.getAccNo());
            jsonObject.put("hub_id", device_id);
            jsonObject.put("firstdoor_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getService("hub_add_sup", LinkApplication.getAccNo(), loading)
                .getAddOrModifyDoorData(RequestUtil.getRequestBody(jsonObject))
                .enqueue(new NetCallback<AddOrModifyDoorBean>(loading) {
            @Override
            public void onFailure(@NonNull Call<AddOrModifyDoorBean> call, @NonNull Throwable e) {
                super.onFailure(call, e);
                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AddOrModifyDoorBean addOrModifyDoorBean) {

                if (addOrModifyDoorBean.result == 0) {
                    // Code 21 is posted only when the selected position is not 0, so at position 0
                    // a successful door add posts nothing.
                    if (MainActivity.currentSelectedPosition != 0) {
                        EventBus.getDefault().post(new BaseEventBusBean<>(21));
                    }
                } else {

                    Toast.makeText(mActivity, addOrModifyDoorBean.message, Toast.LENGTH_SHORT).show();

                }
            }

        });
    }


    /**
     * Each run counts one attempt: below 30 it sends another hub request, otherwise it closes the
     * dialogs. Only values from 30 to 33, reached by using up all attempts, show the hub-not-found
     * toast, so chains stopped at 40 or 50 end silently.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            times++;
            if (times < 30) {
                getAddOrModifyHubData(AddDeviceView.device_id, AddDeviceView.device_name, AddDeviceView.device_name, AddDeviceView.TYPE == 1 ? "GDO" : "NOVA", "0");
            } else {
                mProgressDialog.dismiss();
                dismissLoading();
                if (times < 34) {
                    Toast.makeText(mContext, "Hub not found. Ensure Hub is plugged in to power. ", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    private String errMsg = "";
}
