// Stand-in for Espressif ESPTouch (com.espressif.iot.esptouch): sends the SSID, BSSID and password
// as one JSON datagram of its own, {"op":"esptouch","ssid","bssid","psw"}, to the broadcast address
// of the phone's Wi-Fi network, port 18266, and waits for a hub's {"rsp":"ok","bssid"} or {"rsp":"pwderr"}.
package com.espressif.iot.esptouch;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {

    static final int PORT = 18266;
    private static final long TIMEOUT_MS = 20000;
    private static final int RESEND_MS = 500;

    private final byte[] apSsid;
    private final byte[] apBssid;
    private final byte[] apPassword;
    private final Context context;
    private DatagramSocket socket;
    private volatile boolean interrupted;

    /** The fourth argument is not used. */
    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, byte[] unused, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
        this.context = context;
    }

    @Override
    public void interrupt() {
        interrupted = true;
        close();
    }

    private synchronized void close() {
        if (socket != null) {
            socket.close();
        }
    }

    /** Always one result, whatever the expected count; the network is taken as a /24. */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        String broadcast = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + ".255";
        return Collections.singletonList(execute(broadcast));
    }

    IEsptouchResult execute(String broadcast) {
        try {
            synchronized (this) {
                if (interrupted) {
                    return new EsptouchResult(false, null, null, true);
                }
                socket = new DatagramSocket();
            }
            socket.setBroadcast(true);
            socket.setSoTimeout(RESEND_MS);
            // The library hides the SSID and password in the lengths of a long run of UDP packets
            // that a device not yet on the network can sniff; here they go out as readable JSON
            // text, so only a receiver already joined to this network and listening on PORT can
            // read them.
            byte[] out = new JSONObject().put("op", "esptouch")
                    .put("ssid", new String(apSsid, StandardCharsets.UTF_8))
                    .put("bssid", bssidString())
                    .put("psw", new String(apPassword, StandardCharsets.UTF_8))
                    .toString().getBytes(StandardCharsets.UTF_8);
            DatagramPacket request = new DatagramPacket(out, out.length, InetAddress.getByName(broadcast), PORT);
            byte[] buffer = new byte[1024];
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (System.currentTimeMillis() < end) {
                socket.send(request);
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                JSONObject rsp = new JSONObject(new String(buffer, 0, reply.getLength(), StandardCharsets.UTF_8));
                if ("ok".equals(rsp.optString("rsp"))) {
                    return new EsptouchResult(true, rsp.optString("bssid"), reply.getAddress(), false);
                }
                if ("pwderr".equals(rsp.optString("rsp"))) {
                    break;
                }
            }
        } catch (IOException | JSONException e) {
            // A socket closed by interrupt() ends here; the result below says so.
        } finally {
            close();
        }
        return new EsptouchResult(false, null, null, interrupted);
    }

    private String bssidString() {
        byte[] b = apBssid;
        return String.format("%02x:%02x:%02x:%02x:%02x:%02x", b[0], b[1], b[2], b[3], b[4], b[5]);
    }
}
