/*
 * Sends Wi-Fi credentials to a device as a UDP datagram and reads its JSON reply. On success it
 * registers the hub with the server, retrying if the request fails. initView starts a receive
 * thread, sets the broadcast address and sends an empty datagram, and each Next click sends the
 * sksetwifi command. The receive thread and every UdpSendThread share one socket bound to local
 * port 8888, created under a lock on the fragment by whichever thread gets there first. The
 * progress dialog, the 3-minute timer, the listenStatus flag and the times retry counter link the
 * threads, the Handler callbacks and the network callbacks, and onDetach stops all of them.
 */
package com.branelin.skylink.add.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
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
import com.branelin.skylink.util.WifiUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class APConnectFragment extends BaseFragment {

    @BindView(R.id.fragment_apconnect_psw_edt)
    EditText wifiPsw_edt;

    @BindView(R.id.fragment_apconnect_ssid_tv)
    TextView ssid_Tv;

    @BindView(R.id.fragment_apconnect_next_btn)
    Button next_btn;

    /**
     * Socket and loop flag of the UDPmethod exchange; tag is volatile because the dialog's cancel
     * listener clears it on the UI thread while the worker thread loops on it.
     */
    DatagramSocket mDatagramSocket = null;
    volatile boolean tag = true;
    private WifiUtil wifiUtil;
    private ProgressDialog mProgressDialog;
    private LoadingDialog loadingDialog;
    /**
     * GMT offset text such as "GMT+0530", set in initView and sent with each hub registration next
     * to timeZoneId.
     */
    String timeZone = "";
    private String timeZoneId;

    /**
     * Counts registration retries: runnable gives up once it reaches 15, and onSuccess sets 20 and
     * the "Connecting Server" cancel listener sets 50 so any later retry stops at once.
     */
    int times = 0;
    /**
     * True from a Next click until the next registration request; NetworkConnectChangedReceiver
     * acts only while it is set.
     */
    boolean isClick = false;

    /**
     * Created with the no-argument constructor, so it runs posted work on the Looper of the thread
     * that builds the fragment; the UDP receive thread reaches the dialogs through its
     * postDelayed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = new Bundle();
            bundle = msg.getData();
        }
    };

    /**
     * Retry step posted 3 seconds after each failed registration; it resends the same request
     * while the counter stays below 15.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The counter rises before the test: runs that raise it to 1 through 14 resend, so
            // there are at most 14 retries, and the run that raises it to 15 ends them.
            times++;
            if (times < 15) {
                getAddOrModifyHubData(AddDeviceView.device_id, AddDeviceView.device_name, AddDeviceView.device_name, AddDeviceView.TYPE == 1 ? "GDO" : "NOVA", "0");
            } else {
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "Hub is Not Ready", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_device_ap_connect;
    }

    @Override
    protected void initView() {
        // Builds the broadcast helper and the time zone fields first, because
        // getAddOrModifyHubData reads both fields later.
        wifiUtil = new WifiUtil(mContext);

        TimeZone tz = TimeZone.getDefault();
        // Uses the raw offset, so daylight saving is not included; for a raw offset of -18000000
        // ms the value is "GMT-0500".
        timeZone = createGmtOffsetString(true, false, tz.getRawOffset());
        timeZoneId = tz.getID();

        // Every double quote is removed, so the label and the ssid later read back from it carry
        // the bare network name.
        ssid_Tv.setText(AddDeviceView.apSsid.replaceAll("\"", ""));
        // The receive thread must be listening before any Next click can send the command, so it
        // starts here during view setup.
        initDatagramSocket();
        // Each click resets the retry counter, opens a fresh progress dialog and sends the
        // credentials to the broadcast address.
        next_btn.setOnClickListener(view -> {
            isClick = true;
            times = 0;
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage("Connecting Device");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
            mProgressDialog.show();
            // With ssid Ho"me and password a\b the payload is
            // {"op":"sksetwifi","ssid":"Ho\"me","psw":"a\\b"}.
            String mgs = "{\"op\":\"sksetwifi\",\"ssid\":\"" + escapeJson(ssid_Tv.getText().toString()) +
                    "\",\"psw\":\"" + escapeJson(wifiPsw_edt.getText().toString()) + "\"}";
            // A cancelled Timer cannot take new tasks, so each click cancels the earlier timeout
            // and schedules on a new Timer, leaving only one timeout pending.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // Runs on the Timer's own thread after 180000 ms unless a success reply or onDetach
            // cancels it first.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismissLoading();
                    mProgressDialog.dismiss();
                    ToastUtils.showShort("Time Out.");
                }
            }, 60 * 3 * 1000);


            // Goes to SEND_IP, which initDatagramSocket already set to the subnet broadcast
            // address.
            new UdpSendThread(mgs).start();
        });
    }

    /**
     * 转义JSON字符串中的反斜杠和引号
     */
    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order a"b would become
        // a\"b and then a\\\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Gets whole minutes by integer division and splits them into two-digit hours and minutes;
     * 19800000 ms gives "GMT+0530", or "GMT+05:30" with the separator flag.
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        // The sign is taken off first, so the division and remainder below work on a non-negative
        // value.
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Nine characters hold the longest result, "GMT+hh:mm".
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
     * Left-pads value with zeros to count digits: count 2 and value 5 give "05", while a value
     * longer than count, such as 123, is appended whole.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }


    /**
     * 接收端
     */
    private DatagramSocket receiveSocket;
    /**
     * 发送端
     */
    private DatagramSocket sendSocket;
    /**
     * 发送的数据
     */
    private byte[] buf;
    /**
     * Address resolved from SEND_IP on each send; buf above holds the bytes of the latest outgoing
     * message, and every send thread overwrites it.
     */
    private InetAddress serverAddr; //发送的地址
    private InetAddress inetAddress;
    /**
     * Backing array of the most recent received datagram, set on each pass of the receive loop.
     */
    private byte[] receiveInfo;

    private static String SEND_IP = "255.255.255.255";
    /**
     * Destination port of every UdpSendThread datagram; replies are read on local port 8888.
     */
    private static final int SEND_PORT = 1130;
    private static final int RECEIVE_PORT = 1130;

    /**
     * 初始化数据传输需要的Socket
     */
    public void initDatagramSocket() {
        // The receiver starts first so it is already bound when the empty datagram below goes out,
        // and the shared lock keeps the two threads from creating two sockets.
        new UdpReceiveThread().start();
        SEND_IP = intToIpServer(getConnectWifiIP());
        new UdpSendThread("").start();
    }

    /**
     * Turns Wi-Fi on if it is off, then returns the current IPv4 address as an int with its first
     * octet in the low byte; with no address the int is 0.
     */
    private int getConnectWifiIP() {
        WifiManager mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
        int localIp = wifiinfo.getIpAddress();
        return localIp;
    }

    private String intToIpServer(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + 255;
    }

    /**
     * 接收数据的线程
     */
    public class UdpReceiveThread extends Thread {

        @Override
        public void run() {
            try {
                // Shared lazy creation: UdpSendThread runs the same block, and whichever thread
                // enters first binds the one socket that both use.
                synchronized (APConnectFragment.this) {
                    if (receiveSocket == null) {
                        // Created unbound so that address reuse can be turned on before the bind,
                        // which has to happen in that order.
                        receiveSocket = new DatagramSocket(null);
                        receiveSocket.setReuseAddress(true);
                        receiveSocket.bind(new InetSocketAddress(8888));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Datagrams longer than 1024 bytes are cut off; the packet object is reused on each
            // pass.
            byte[] buffer = new byte[1024];
            DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
            // Ends when listenStatus is cleared after a success reply or in onDetach, or when
            // receive throws, for example after onDetach closes the socket.
            while (listenStatus) {
                try {
                    receiveSocket.receive(datagramPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                receiveInfo = datagramPacket.getData();
                String info = new String(datagramPacket.getData(), datagramPacket.getOffset(), datagramPacket.getLength());

                Log.e("udpdemo", "收到的内容为：" + info);
                // Only text ending in a closing brace, with or without trailing whitespace, is
                // parsed as a reply; anything else goes straight to the next receive.
                if (info.endsWith("}") || info.trim().endsWith("}")) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A datagram that is not JSON or has no rsp (a late scan line) is no answer.
                    String rsp = object == null ? "" : object.optString("rsp");
                    Log.e("TAG", "run: rsp=" + rsp);
                    // Keep listening: the device has not answered yet, or the datagram was not a
                    // reply.
                    if (rsp.equals("pending") || rsp.isEmpty()) {
                        Log.e(TAG, "run: pending");
                    } else if (rsp.equals("success")) {
                        Log.e(TAG, "run: success");
                        // Cancelling the timeout first keeps its "Time Out." toast from showing
                        // after a success.
                        if (timer != null) {
                            timer.cancel();
                        }
                        listenStatus = false;
                        // The 2-second delay runs on the handler; position 2 starts the server
                        // registration with a cancelable dialog, and any other position shows a
                        // confirmation that posts event 140.
                        handler.postDelayed(() -> {
                            if (MainActivity.currentSelectedPosition == 2) {
                                mProgressDialog.dismiss();
                                mProgressDialog = new ProgressDialog(mActivity);
                                mProgressDialog.setMessage("Connecting Server");
                                mProgressDialog.setCanceledOnTouchOutside(false);
                                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        // Setting 50 makes the next retry run skip the request and
                                        // give up.
                                        times = 50;
                                    }
                                });
                                mProgressDialog.show();
                                getAddOrModifyHubData(AddDeviceView.device_id, AddDeviceView.device_name, AddDeviceView.device_name, AddDeviceView.TYPE == 1 ? "GDO" : "NOVA", "0");
                            } else {
                                mProgressDialog.dismiss();
                                DialogUtil.showDialog(mActivity, "", "New Wi-Fi network setup successfully!", "OK", () -> {
                                    EventBus.getDefault().post(new BaseEventBusBean(140));
                                });
                            }
                        }, 2 * 1000);

                    } else if (rsp.replaceAll(" ", "").equals("noap")) {
                        Log.e(TAG, "run: no ap");
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        ToastUtils.showShort("device could not find the ssid");
                    } else if (rsp.equals("pwderr")) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        ToastUtils.showShort("Wi-Fi Password is incorrect. ");
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        ToastUtils.showShort(rsp);
                    }
                }

                // receive shrinks the packet length to the last datagram's size, so it is restored
                // to 1024 here; without this a longer later reply would be cut short.
                if (datagramPacket != null) {
                    datagramPacket.setLength(buffer.length);
                }
            }
        }
    }


    /**
     * 发送数据的线程
     */
    public class UdpSendThread extends Thread {
        /**
         * Payload text; initDatagramSocket sends an empty one, and Next clicks send the sksetwifi
         * JSON.
         */
        private String msg = ""; //要发送的内容

        public UdpSendThread(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            try {
                buf = msg.getBytes();
                // Sending from the bound receive socket makes the datagram leave from local port
                // 8888, the port the receive thread reads.
                synchronized (APConnectFragment.this) {
                    if (receiveSocket == null) {
                        receiveSocket = new DatagramSocket(null);
                        receiveSocket.setReuseAddress(true);
                        receiveSocket.bind(new InetSocketAddress(8888));
                    }
                }
                //设置接收数据的ip地址
                serverAddr = InetAddress.getByName(SEND_IP);
                DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length, serverAddr, SEND_PORT);
                // Errors are only printed; the dialog then stays until a reply or the 3-minute
                // timeout.
                receiveSocket.send(datagramPacket);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Loop flag for UdpReceiveThread, cleared on success and in onDetach.
     */
    private boolean listenStatus = true;

    @Override
    public void onDetach() {
        super.onDetach();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        listenStatus = false;
        if (receiveSocket != null) {
            receiveSocket.close();
        }
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Destination port for the datagram UDPmethod sends to the router address.
     */
    private int PORT = 1130;

    /**
     * Sends the same sksetwifi command from a new unbound socket to the address that wifiUtil
     * reports, then waits for replies on that socket in 3-second slices.
     */
    private void UDPmethod() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage("Connecting Device");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                tag = false;
                if (mDatagramSocket != null && mDatagramSocket.isConnected()) {
                    mDatagramSocket.disconnect();
                    mDatagramSocket.close();
                    mDatagramSocket = null;
                }
            }
        });
        mProgressDialog.show();
        if (mDatagramSocket != null && mDatagramSocket.isConnected()) {
            mDatagramSocket.disconnect();
            mDatagramSocket.close();
            mDatagramSocket = null;
            tag = false;
        }
        new Thread(new Runnable() {//发送udp数据
            @Override
            public void run() {
                try {
                    mDatagramSocket = new DatagramSocket();
                    mDatagramSocket.setSoTimeout(300);


                    String mgs = "{\"op\":\"sksetwifi\",\"ssid\":\"" + escapeJson(ssid_Tv.getText().toString()) +
                            "\",\"psw\":\"" + escapeJson(wifiPsw_edt.getText().toString()) + "\"}";
                    Log.e("TAG", "run: msg ssid=" + ssid_Tv.getText().toString());
                    Log.e("TAG", "send: add=" + wifiUtil.getRoterIpAddress());
                    byte[] buffer = mgs.getBytes();
                    //设置发包的信息
                    DatagramPacket sender = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(wifiUtil.getRoterIpAddress()), PORT);
                    mDatagramSocket.send(sender);

                    tag = true;
                    // After a timeout the packet keeps its full 1024 length, so result is 1024 NUL
                    // characters; trim strips them to an empty string, which fails the brace test
                    // and the loop waits again.
                    mDatagramSocket.setSoTimeout(3000); // 设置超时时间
                    //接受udp返回的包，如果为空的话，则会进入超时异常，会接着循环
                    while (tag) {
                        byte[] buffer2 = new byte[1024];
                        DatagramPacket receive = new DatagramPacket(buffer2, buffer2.length);
                        try {
                            //接受服务器返回的包
                            mDatagramSocket.receive(receive);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        byte[] data = receive.getData();

                        String result = new String(data, 0, receive.getLength()); //转为String类型打印需要
                        Log.e("TAG", "onViewClicked: result" + result);
                        if (result.endsWith("}") || result.trim().endsWith("}")) {
                            JSONObject object = new JSONObject(result);
                            // A reply without rsp makes opt return null and toString throw, and
                            // the outer catch ends the loop and closes the dialog; invalid JSON
                            // ends it the same way.
                            String rsp = object.opt("rsp").toString();
                            Log.e("TAG", "run: rsp=" + rsp);
                            if (rsp.equals("pending")) {
                                Log.e(TAG, "run: pending");
                            } else if (rsp.equals("success")) {
                                Log.e(TAG, "run: success");
                                // Clearing tag stops the loop after this pass; the delayed step
                                // matches the receive thread's success branch.
                                tag = false;
                                handler.postDelayed(() -> {
                                    if (MainActivity.currentSelectedPosition == 2) {
                                        mProgressDialog.dismiss();
                                        mProgressDialog = new ProgressDialog(mActivity);
                                        mProgressDialog.setMessage("Connecting Server");
                                        mProgressDialog.setCanceledOnTouchOutside(false);
                                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialogInterface) {
                                                times = 50;
                                            }
                                        });
                                        mProgressDialog.show();
                                        getAddOrModifyHubData(AddDeviceView.device_id, AddDeviceView.device_name, AddDeviceView.device_name, AddDeviceView.TYPE == 1 ? "GDO" : "NOVA", "0");
                                    } else {
                                        DialogUtil.showDialog(mActivity, "", "New Wi-Fi network setup successfully!", "OK", () -> {
                                            EventBus.getDefault().post(new BaseEventBusBean(140));
                                        });
                                    }
                                }, 2 * 1000);
                            } else if (rsp.replaceAll(" ", "").equals("noap")) {
                                Log.e(TAG, "run: no ap");
                                tag = false;
                                mProgressDialog.dismiss();
                                ToastUtils.showShort("device could not find the ssid");
                            } else if (rsp.equals("pwderr")) {
                                tag = false;
                                mProgressDialog.dismiss();
                                ToastUtils.showShort("Wi-Fi Password is incorrect. ");
                            } else {
                                tag = false;
                                mProgressDialog.dismiss();
                                ToastUtils.showShort(rsp);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "run: Exception=" + e.getMessage());
                    mProgressDialog.dismiss();
                }

            }
        }).

                start();
    }


    /**
     * 将添加的设备或修改设备数据发送到服务器
     */
    private void getAddOrModifyHubData(String hub_id, String name, String location, String type, String pn_block) {
        // Cleared before the request so network-change broadcasts do not start a second
        // registration.
        isClick = false;
        Log.e(TAG, "getAddOrModifyHubData: send");
        // location is a separate field, but every shown call passes device_name for both name and
        // location.
        JSONObject object = new JSONObject();
        try {
            object.put("acc_no", LinkApplication.getAccNo());
            object.put("hub_id", hub_id);
            object.put("name", name);
            object.put("location", location);
            object.put("type", type);
            object.put("pn_block", pn_block);
            object.put("timezone_id", timeZoneId);
            object.put("timezone", timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onResponse is overridden here: result 0 goes on to onSuccess, and a null body or any
        // other result posts the retry runnable after 3 seconds, as onFail does.
        RetrofitUtil.getService("hub_add", LinkApplication.getAccNo(), getLoadingDialog()).getAddOrModifyHubData(RequestUtil.getRequestBody(object)).enqueue(new NetCallback<ResendVerificationEmailBean>(getLoadingDialog(), false) {
            @Override
            public void onResponse(@NonNull Call<ResendVerificationEmailBean> call, @NonNull Response<ResendVerificationEmailBean> response) {
                ResendVerificationEmailBean bean = response.body();
                if (bean != null && bean.result == 0) {
                    ToastUtils.showShort("Success");
                    onSuccess(bean);
                } else {
                    handler.postDelayed(runnable, 3000);
                }
            }

            @Override
            public void onSuccess(ResendVerificationEmailBean bean) {
                // Sets times to 20 so a retry that is still queued gives up instead of registering
                // again, then asks MainActivity to connect.
                if (bean.result == 0) {
                    times = 20;
                    mProgressDialog.dismiss();
                    dismissLoading();
                    if (getContext() != null) {
                        ((MainActivity) getContext()).connect();
                    }
                    // TYPE 2, the "NOVA" type, also needs its first door registered, named
                    // "Door1"; other types finish by posting event 11.
                    if (AddDeviceView.TYPE == 2) {
                        getAddOrModifyDoorData(AddDeviceView.device_id, "Door1");
                    } else {
                        dismissLoading();
                        EventBus.getDefault().post(new BaseEventBusBean(11));
                    }
                }
            }

            @Override
            public void onFail(Throwable th) {
                super.onFail(th);
                handler.postDelayed(runnable, 3000);
            }
        });
    }


    WifiManager.MulticastLock multicastLock;
    NetworkConnectChangedReceiver networkConnectChangedReceiver = null;
    /**
     * 3-minute timeout for the credential exchange; each click replaces it, and it is cancelled by
     * a success reply or in onDetach.
     */
    Timer timer;

    //监听网络状态 的广播
    private void registerNetworkConnectChangeReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        mContext.registerReceiver(networkConnectChangedReceiver, intentFilter);
    }

    class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // 获取当前网络连接信息
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                if (isClick) {
                    if (!TextUtils.isEmpty(bssid)) {
                        // This check also requires the BSSID not to contain "esp" before the
                        // loading view is dismissed.
                        if (!bssid.toLowerCase().startsWith("skylink") && !bssid.toLowerCase().contains("esp")) {   //success
                            dismissLoading();
                        }
                    }
                }

                // 获取 NetworkInfo.State这个对象
                NetworkInfo.State mstate = ((NetworkInfo) parcelableExtra).getState();
                if (mstate == NetworkInfo.State.CONNECTED)
                //判断网络是否已经连接
                {
                    Log.e(TAG, "onReceive: state=" + mstate);
                    if (isClick) {
                        if (!TextUtils.isEmpty(bssid)) {
                            if (!bssid.toLowerCase().startsWith("skylink")) {
                                Log.e(TAG, "onReceive: getAddOrModifyHubData=");
                                dismissLoading();
                                handler.postDelayed(() -> {
                                    showLoading();
                                    getAddOrModifyHubData(AddDeviceView.device_id, AddDeviceView.device_name, AddDeviceView.device_name, AddDeviceView.TYPE == 1 ? "GDO" : "NOVA", "0");
                                }, 2 * 1000);
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Sends acc_no, hub_id and firstdoor_name to "hub_add_sup"; result 0 posts event 21 unless
     * position 0 is selected, and any other result shows the server's message.
     */
    private void getAddOrModifyDoorData(String hub_id, String door_name) {
        JSONObject object = new JSONObject();
        try {
            object.put("acc_no", LinkApplication.getAccNo());
            object.put("hub_id", hub_id);
            object.put("firstdoor_name", door_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getService("hub_add_sup", LinkApplication.getAccNo(), getLoadingDialog()).getAddOrModifyDoorData(RequestUtil.getRequestBody(object)).enqueue(new NetCallback<AddOrModifyDoorBean>(getLoadingDialog()) {
            @Override
            public void onSuccess(AddOrModifyDoorBean bean) {
                dismissLoading();
                if (bean.result == 0) {
                    if (MainActivity.currentSelectedPosition != 0) {
                        EventBus.getDefault().post(new BaseEventBusBean(21));
                    }
                } else {
                    Toast.makeText(mActivity, bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddOrModifyDoorBean> call, @NonNull Throwable t) {
                // Runs the base failure handling first, then shows the error message as a toast.
                super.onFailure(call, t);
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
