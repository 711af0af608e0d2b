/*
 * Lists the Wi-Fi networks that a device reports over UDP and lets the user pick one for the add
 * flow. initView builds the list, then initDatagramSocket shows a loading dialog, starts a 15 s
 * timer that closes it, and starts UdpReceiveThread and UdpSendThread. The send thread broadcasts
 * a scan request to port 1130 of the subnet's broadcast address, from the same socket on port 8888
 * that the receive thread listens on. Received entries are parsed on the receive thread and added
 * to list through handler. Refresh resends the request, and onDetach stops the listener by closing
 * that socket.
 */
package com.branelin.skylink.add.fragment;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.add.adapter.WiFiListAdapter;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.APWiFiBean;
import com.branelin.skylink.util.WifiUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AddNewDeviceWiFiListFragment extends BaseFragment {
    /**
     * Destination port of the scan request; replies are read on local port 8888, the port the
     * shared socket binds to.
     */
    private static final int SEND_PORT = 1130;
    private static final int RECEIVE_PORT = 1130;
    /**
     * Replaced by initDatagramSocket with the x.y.z.255 address of the current Wi-Fi subnet before
     * the first send; being static, the value outlives this fragment instance.
     */
    private static String SEND_IP = "255.255.255.255";
    @BindView(R.id.fragemtn_ap_wifi_list_rv)
    RecyclerView recyclerView;

    /**
     * Networks shown by the adapter; filled only through handler posts from UdpReceiveThread and
     * cleared on refresh.
     */
    ArrayList<APWiFiBean.DataBean> list;
    BaseQuickAdapter wiFiListAdapter;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment; the UDP threads use it to touch list, timer and the adapter there.
     */
    private Handler handler = new Handler();
    DatagramSocket mDatagramRecevieSocket = null;
    /**
     * Cleared in onDetach; the receive loop checks it between datagrams, and the socket close that
     * follows wakes a blocked receive.
     */
    private boolean listenStatus = true;
    private ReceiveHandler receiveHandler = new ReceiveHandler();
    /**
     * Dismisses the loading dialog after 15 s without a reply; any reply or a ]} ending cancels it
     * first. A cancelled Timer cannot schedule again, so each refresh makes a new one.
     */
    Timer timer;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_new_device_wifi_list;
    }

    private WifiUtil wifiUtil;
    private ArrayList<ScanResult> wifiSacnResult;

    @Override
    protected void initView() {

        list = new ArrayList<>();
        wifiSacnResult = new ArrayList<ScanResult>();
        wifiUtil = new WifiUtil(mContext);


        wiFiListAdapter = new WiFiListAdapter(list);
        recyclerView.setAdapter(wiFiListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // position indexes list, the same list the adapter shows and the receive thread fills
        // through the handler.
        wiFiListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //设置设备的选定的ssid
                AddDeviceView.apSsid = list.get(position).getSsid();
                // Position 0 in MainActivity leads to event 130 and any other position to event
                // 25; the chosen SSID travels through the static AddDeviceView.apSsid, not through
                // the event.
                if (MainActivity.currentSelectedPosition == 0) {
                    EventBus.getDefault().post(new BaseEventBusBean(130));
                } else {
                    EventBus.getDefault().post(new BaseEventBusBean(25));
                }
            }
        });

        initDatagramSocket();

    }

    /**
     * The receive thread is started before the first broadcast. Both threads create the 8888
     * socket under the fragment lock if it is missing, so whichever runs first binds it and the
     * other reuses it.
     */
    public void initDatagramSocket() {
        //15秒内搜索不到wifi则关闭加载框
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                dismissLoading();
            }
        }, 15000);


        showLoading();
        new UdpReceiveThread().start();


        //向当前网段的广播地址发送udp
        SEND_IP = intToIpServer(getConnectWifiIP());
        new UdpSendThread().start();
    }

    @OnClick(R.id.iv_refresh)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:

                Log.e(TAG, "onViewClicked: ");
                //15秒内搜索不到wifi则关闭加载框
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        dismissLoading();
                    }
                }, 15000);

                showLoading();
                // Old entries are dropped before resending; the receive thread is still running
                // and fills list again from the new replies.
                list.clear();
                wiFiListAdapter.notifyDataSetChanged();
                // No new receive thread is started here; the one from initDatagramSocket keeps
                // listening while listenStatus is true and its socket is open.
                new UdpSendThread().start();
                break;

        }


    }

    /**
     * Loops until onDetach sets listenStatus to false or a receive fails. Each datagram is handled
     * on its own, and only a "]}" ending marks the end of the list.
     */
    public class UdpReceiveThread extends Thread {
        @Override
        public void run() {
            try {
                // Locked on the fragment because UdpSendThread may create the same socket at the
                // same time; the null check under the lock leaves a single socket bound to 8888.
                // Reuse-address has to be set before bind, hence the unbound DatagramSocket(null)
                // constructor.
                synchronized (AddNewDeviceWiFiListFragment.this) {
                    if (receiveSocket == null) {
                        receiveSocket = new DatagramSocket(null);
                        receiveSocket.setReuseAddress(true);
                        receiveSocket.bind(new InetSocketAddress(8888));
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // One buffer and packet are reused for every datagram; receive cuts anything longer
            // than 1024 bytes to 1024.
            byte data[] = new byte[1024];
            // 创建接收类型的报文
            DatagramPacket packet = new DatagramPacket(data, data.length);
            while (listenStatus) {
                // 使用接收方法将接收到的UDP数据存储和报文中
                try {
                    // Blocks until a datagram arrives; closing the socket in onDetach makes it
                    // throw, which ends the loop through the break.
                    receiveSocket.receive(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                receiveInfo = packet.getData();
                String str = new String(packet.getData(), packet.getOffset(), packet
                        .getLength());

                Log.e("zziafyc", "收到的内容为：" + str);

                // Only datagrams under 200 chars that start with {"ssid are taken as a network
                // entry. One ending in }, has its last char cut so Gson sees a single object, e.g.
                // {"ssid":"Home"}, becomes {"ssid":"Home"}; one without that ending is not added
                // but still refreshes the view.
                if (str.length() < 200) {
                    Log.e("TAG", "run: " + str);
                    if (str.startsWith("{\"ssid")) {
                        if (str.endsWith("},")) {
                            APWiFiBean.DataBean bean = new Gson().fromJson(str.substring(0, str.length() - 1), APWiFiBean.DataBean.class);
                            // The bean is added on the handler's thread, the same thread where the
                            // adapter reads list.
                            handler.post(() -> list.add(bean));
                        }

                        // Any entry, parsed or not, counts as a reply: the timeout is cancelled,
                        // the list redrawn and the loading dialog closed.
                        handler.post(() -> {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            wiFiListAdapter.notifyDataSetChanged();
                            dismissLoading();
                        });
                    }
                }

                // A datagram ending in ]}, with or without trailing whitespace, marks the end of
                // the list and closes the dialog; this check runs whatever the datagram's length
                // or prefix.
                if (str.endsWith("]}") || str.trim().endsWith("]}")) {
                    Log.e("TAG", "run: " + "listenStatus=" + listenStatus);
                    handler.post(() -> {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        dismissLoading();
                    });
                }
                // 每次接收完UDP数据后，重置长度，否则可能会导致下次收到数据包被截断。
                if (packet != null) {
                    packet.setLength(data.length);
                }
            }
        }
    }

    /**
     * Scan request sent as the UDP payload; getBytes encodes it with the platform default charset.
     */
    private static final String APP_SET_SEND_MSG = "{\"op\":\"skscanwifi\"}";
    private byte[] buf;

    volatile boolean tag = true;

    private InetAddress serverAddr;
    DatagramSocket mDatagramSocket = null;

    public class UdpSendThread extends Thread {

        @Override
        public void run() {
            try {
                // Sends from the shared socket bound to 8888 so the device's reply returns to the
                // port UdpReceiveThread reads; creating the socket here too covers the case where
                // this thread runs first.
                buf = APP_SET_SEND_MSG.getBytes();

                synchronized (AddNewDeviceWiFiListFragment.this) {
                    if (receiveSocket == null) {
                        receiveSocket = new DatagramSocket(null);
                        receiveSocket.setReuseAddress(true);
                        receiveSocket.bind(new InetSocketAddress(8888));
                    }
                }
                // getByName parses a dotted address without a DNS lookup. Any failure here or in
                // send is only logged, and then the 15 s timer is what closes the dialog.
                serverAddr = InetAddress.getByName(SEND_IP);
                DatagramPacket packet = new DatagramPacket(buf, buf.length, serverAddr, SEND_PORT);
                receiveSocket.send(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void getByUDP() {
    }

    class ReceiveHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private DatagramSocket sendSocket, receiveSocket;
    private byte[] receiveInfo;

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDatagramSocket != null && mDatagramSocket.isConnected()) {
            mDatagramSocket.disconnect();
            mDatagramSocket.close();
            mDatagramSocket = null;
            tag = false;
        }
        // listenStatus is cleared and the socket closed so a blocked receive throws and
        // UdpReceiveThread exits; the timer is cancelled so it cannot dismiss a dialog after
        // detach.
        listenStatus = false;
        receiveSocket.close();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Starts a phone-side scan through WifiUtil, logs each result and copies the latest results
     * into wifiSacnResult.
     */
    private void getByPhone() {
        wifiUtil.startScan();
        ArrayList<ScanResult> scanResult = wifiUtil.getScanResult();
        for (ScanResult result : scanResult) {
            Log.e("TAG", "initListener: " + result.toString());
        }

        wifiSacnResult.clear();
        wifiSacnResult.addAll(scanResult);
        wiFiListAdapter.notifyDataSetChanged();
    }


    /**
     * POSTs data to uriAPI with 10 s connect and read timeouts and returns the whole response body
     * as a string on HTTP 200; any other status, a malformed URL or an I/O error yields null. The
     * call blocks on the network, so it must run off the main thread.
     */
    private String sendMessageToDevice(String uriAPI, String data) {
        HttpURLConnection httpURLConnection;
        URL url = null;
        Log.e(TAG, "toPost:urlString= " + uriAPI);
        Log.e(TAG, "toPost: body=" + data);
        try {
            url = new URL(uriAPI);
            // 建立链接
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestProperty("Authorization", "Bearer GuestGuestGuest");
            // 设置连接方法
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes sends only the low byte of each char, so data must be ASCII to arrive
            // unchanged.
            dos.writeBytes(data);
            dos.flush();
            dos.close();
            Log.e("TAG", "httpURLConnection.getResponseCode() " + httpURLConnection.getResponseCode());
            //获取到200,说明请求成功并且成功返回，否则失败
            String res = "";
            if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {
                BufferedInputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                    byteArrayOutputStream.flush();
                }
                // The body is decoded with the platform default charset.
                res = byteArrayOutputStream.toString();
                byteArrayOutputStream.close();
                inputStream.close();
                Log.e("TAG", "res==" + res);
                return res;
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException " + e.getMessage());
            e.printStackTrace();

        } catch (IOException e) {
            Log.e(TAG, " IOException" + e.getMessage());
            e.printStackTrace();
        }
        Log.e("TAG", " end");
        return null;
    }


    /**
     * Turns Wi-Fi on if it is off, then returns the IPv4 address as WifiManager reports it, with
     * the first octet in the lowest byte. It is 0 when there is no connection, which intToIpServer
     * turns into 0.0.0.255.
     */
    private int getConnectWifiIP() {
        int ipAddress = 0;
        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        ipAddress = wm.getConnectionInfo().getIpAddress();
        return ipAddress;

    }

    /**
     * 由ip地址得到所在网段的广播地址
     *
     * @param i
     * @return String
     */
    private String intToIpServer(int i) {
        // Reads the three low bytes as the first three octets and fixes the last at 255, the
        // broadcast address of a /24 network; e.g. 0x1701A8C0 gives 192.168.1.255.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                "255";
    }


}
