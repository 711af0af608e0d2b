// Stand-in for the SkyLink cloud, on this machine only: REST (POST http://broker.example:8089/<action>,
// JSON body) and an in-process Moquette MQTT broker with TLS on port 1889 whose responder answers
// skylink/things/client/<acc>/get and .../desire. State is in memory, seeded from seed.json.
// Args: [dir holding seed.json and broker.jks], default stubs/cloud. Prints "cloud stand-in ready".
package skylink.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Properties;

public class CloudServer {

    static final String HOST = "127.0.0.1";
    static final int REST_PORT = 8089;
    static final int MQTT_TLS_PORT = 1889;
    static final String BROKER_KEYSTORE_PASSWORD = "brokerpass";
    static final String TOPIC_PREFIX = "skylink/things/client/";

    private final Gson gson = new Gson();
    private Cloud cloud;
    private HttpServer http;
    private Server broker;

    public static void main(String[] args) throws Exception {
        CloudServer server = new CloudServer();
        server.start(Paths.get(args.length > 0 ? args[0] : "stubs/cloud"));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("cloud stand-in ready");
    }

    public void start(Path dir) throws IOException {
        String seed = new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8);
        cloud = new Cloud(gson.fromJson(seed, JsonObject.class));

        http = HttpServer.create(new InetSocketAddress(HOST, REST_PORT), 0);
        http.createContext("/", this::handleRest);
        http.start();

        Properties p = new Properties();
        p.setProperty("host", HOST);
        p.setProperty("port", "disabled");
        p.setProperty("ssl_port", String.valueOf(MQTT_TLS_PORT));
        p.setProperty("jks_path", dir.resolve("broker.jks").toAbsolutePath().toString());
        p.setProperty("key_store_type", "jks");
        p.setProperty("key_store_password", BROKER_KEYSTORE_PASSWORD);
        p.setProperty("key_manager_password", BROKER_KEYSTORE_PASSWORD);
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new Responder()), null,
                (clientId, username, password) -> password != null
                        && cloud.checkPassword(username, new String(password, StandardCharsets.UTF_8)),
                null);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (broker != null) {
            broker.stopServer();
        }
    }

    private void handleRest(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        JsonObject reply;
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : gson.fromJson(text, JsonObject.class);
            reply = cloud.rest(action, ex.getRequestHeaders().getFirst("acc_no"), body);
        } catch (RuntimeException e) {
            reply = Cloud.fail("Bad request: " + e.getMessage());
        }
        System.out.println("REST " + action + " -> " + reply.get("result") + " " + reply.get("message"));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void publish(String topic, JsonObject payload) {
        byte[] bytes = payload.toString().getBytes(StandardCharsets.UTF_8);
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_MOST_ONCE).payload(Unpooled.copiedBuffer(bytes)).build(), "skylink-cloud");
    }

    /** Answers .../get with .../get/result and .../desire with .../update/result for every viewer. */
    private class Responder extends AbstractInterceptHandler {

        @Override
        public String getID() {
            return "skylink-cloud-responder";
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            // The broker releases the message after the handlers run: copy the payload, keep no reference.
            String topic = msg.getTopicName();
            String payload = msg.getPayload().toString(StandardCharsets.UTF_8);
            if (!topic.startsWith(TOPIC_PREFIX)) {
                return;
            }
            String[] parts = topic.substring(TOPIC_PREFIX.length()).split("/");
            String acc = parts[0];
            if (parts.length != 2 || !acc.equals(msg.getUsername())) {
                return;
            }
            System.out.println("MQTT " + topic + " " + payload);
            try {
                if (parts[1].equals("get")) {
                    publish(TOPIC_PREFIX + acc + "/get/result", cloud.hubList(acc));
                } else if (parts[1].equals("desire")) {
                    JsonObject hub = cloud.desire(acc, gson.fromJson(payload, JsonObject.class));
                    if (hub != null) {
                        for (String viewer : cloud.viewers(hub)) {
                            JsonObject reply = new JsonObject();
                            reply.add("data", cloud.view(hub, viewer));
                            publish(TOPIC_PREFIX + viewer + "/update/result", reply);
                        }
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("MQTT " + topic + " ignored: " + e);
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            System.out.println("MQTT session error: " + error);
        }
    }
}
