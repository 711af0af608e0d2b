// Stand-in for a new SkyLink hub on the local network: answers the app's UDP requests on port 1130
// and the ESPTouch stand-in's datagram on port 18266, from a JSON file of the Wi-Fi networks it can
// see ([{"ssid","rssi","password"}]). Args: [data file], default stubs/hub/networks.json.
package skylink.hub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HubServer {

    static final int PORT = 1130;
    static final int ESPTOUCH_PORT = 18266;
    static final String BSSID = "18:fe:34:00:00:01";
    // The phone (127.0.0.1) broadcasts to 127.0.0.255: a socket on 127.0.0.1 misses that, one on
    // 127.0.0.255 gets it and nothing from other machines.
    static final String LISTEN_ADDRESS = "127.0.0.255";

    private static JsonArray networks;
    private static DatagramSocket replySocket;

    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/hub/networks.json";
        networks = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), JsonArray.class);
        // Replies come from the hub's own address, 127.0.0.1.
        replySocket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        DatagramSocket appSocket = new DatagramSocket(new InetSocketAddress(LISTEN_ADDRESS, PORT));
        DatagramSocket esptouchSocket = new DatagramSocket(new InetSocketAddress(LISTEN_ADDRESS, ESPTOUCH_PORT));
        new Thread(() -> serve(esptouchSocket)).start();
        System.out.println("hub stand-in ready");
        serve(appSocket);
    }

    private static void serve(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                JsonObject request = new Gson().fromJson(new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8), JsonObject.class);
                if (request != null && request.has("op")) {
                    answer(request, packet.getSocketAddress());
                }
            } catch (Exception e) {
                System.out.println("hub stand-in: " + e);
            }
        }
    }

    private static void answer(JsonObject request, SocketAddress to) throws IOException {
        String op = request.get("op").getAsString();
        JsonObject network = find(request.has("ssid") ? request.get("ssid").getAsString() : null);
        boolean pswOk = network != null && request.has("psw")
                && network.get("password").getAsString().equals(request.get("psw").getAsString());
        if (op.equals("skscanwifi")) {
            // One datagram per network ending in "},", then "]}" to end the list.
            for (JsonElement element : networks) {
                JsonObject item = new JsonObject();
                item.addProperty("ssid", element.getAsJsonObject().get("ssid").getAsString());
                item.addProperty("rssi", element.getAsJsonObject().get("rssi").getAsString());
                send(item + ",", to);
            }
            send("]}", to);
        } else if (op.equals("sksetwifi")) {
            if (network == null) {
                send("{\"rsp\":\"noap\"}", to);
            } else if (!pswOk) {
                send("{\"rsp\":\"pwderr\"}", to);
            } else {
                // A real hub answers only after it tries to join the network; here a matching
                // password gets "pending" then "success" at once, with no connection attempted.
                send("{\"rsp\":\"pending\"}", to);
                send("{\"rsp\":\"success\"}", to);
            }
        } else if (op.equals("esptouch") && network != null) {
            send(pswOk ? "{\"rsp\":\"ok\",\"bssid\":\"" + BSSID + "\"}" : "{\"rsp\":\"pwderr\"}", to);
        }
    }

    private static JsonObject find(String ssid) {
        for (JsonElement element : networks) {
            if (element.getAsJsonObject().get("ssid").getAsString().equals(ssid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void send(String text, SocketAddress to) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        replySocket.send(new DatagramPacket(bytes, bytes.length, to));
    }
}
