// Stand-in for the SkyLink cloud's state: accounts and hubs held in memory, seeded from
// stubs/cloud/seed.json. Each hub is kept in the app's SkyLinkDevice JSON form plus two private
// keys, "owner" (acc_no) and "events" (the event log, newest first).
package skylink.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Cloud {

    static final int DOOR_OPEN = 1, DOOR_CLOSED = 4;
    static final List<String> HUB_ACTIONS = Arrays.asList("hub_add_sup", "hub_del", "hub_del_sup",
            "hub_add_pntf", "hub_del_pntf", "act_hub_grant", "hub_event_log");

    private final List<JsonObject> accounts = new ArrayList<>();
    private final Map<String, JsonObject> hubs = new LinkedHashMap<>();

    Cloud(JsonObject seed) {
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            accounts.add(a.getAsJsonObject());
        }
        for (JsonElement h : seed.getAsJsonArray("hubs")) {
            hubs.put(str(h.getAsJsonObject(), "hub_id"), h.getAsJsonObject());
        }
    }

    // ---- REST: one JSON body in, one JSON reply out ----

    synchronized JsonObject rest(String action, String headerAccNo, JsonObject body) {
        if (action.equals("act_login")) {
            JsonObject acc = account("email", str(body, "email"));
            if (acc == null || !str(acc, "password").equals(str(body, "password"))) {
                return fail("Incorrect email or password");
            }
            return login(acc);
        }
        if (action.equals("act_reg")) {
            if (str(body, "name").isEmpty() || str(body, "email").isEmpty() || str(body, "password").isEmpty()) {
                return fail("Name, email and password are required");
            }
            if (account("email", str(body, "email")) != null) {
                return fail("This email is already registered");
            }
            JsonObject acc = new JsonObject();
            acc.addProperty("acc_no", String.valueOf(10001 + accounts.size()));
            acc.addProperty("name", str(body, "name"));
            acc.addProperty("email", str(body, "email"));
            acc.addProperty("password", str(body, "password"));
            accounts.add(acc);
            return login(acc);
        }
        String accNo = body.has("acc_no") ? str(body, "acc_no") : headerAccNo;
        JsonObject acc = account("acc_no", accNo);
        if (acc == null) {
            return fail("Unknown account");
        }
        switch (action) {
            case "act_chg_pwd":
                if (!str(acc, "password").equals(str(body, "o_password"))) {
                    return fail("The old password is incorrect");
                }
                acc.addProperty("password", str(body, "n_password"));
                return ok();
            case "act_del_pn_token":
                return ok();
            case "hub_add":
                return hubAdd(accNo, body);
            default:
                break;
        }
        if (!HUB_ACTIONS.contains(action)) {
            return fail("Unknown action " + action);
        }
        JsonObject hub = hubs.get(str(body, "hub_id"));
        if (hub == null || !canSee(hub, accNo)) {
            return fail("Hub not found");
        }
        switch (action) {
            case "hub_add_sup":
                for (String pos : new String[]{"firstdoor", "seconddoor"}) {
                    if (body.has(pos + "_name")) {
                        hub.addProperty(pos + "_name", str(body, pos + "_name"));
                        door(hub, pos).addProperty("visable", 1);
                    }
                }
                return ok();
            case "hub_del":
                if (str(hub, "owner").equals(accNo)) {
                    hubs.remove(str(hub, "hub_id"));
                } else {
                    hub.getAsJsonArray("grant_to").remove(grant(hub, accNo));
                }
                return ok();
            case "hub_del_sup": {
                String pos = str(body, "position");
                if (!pos.equals("firstdoor") && !pos.equals("seconddoor")) {
                    return fail("Unknown door position");
                }
                hub.addProperty(pos + "_name", "");
                door(hub, pos).addProperty("GS", 0);
                door(hub, pos).addProperty("visable", 0);
                return ok();
            }
            case "hub_add_pntf":
            case "hub_del_pntf": {
                JsonObject window = new JsonObject();
                window.addProperty("fr_time", str(body, "fr_time"));
                window.addProperty("to_time", str(body, "to_time"));
                JsonArray pntf = array(hub, "pntf");
                while (pntf.remove(window)) {
                    // drop any copy first, so adding twice keeps one entry
                }
                if (action.equals("hub_add_pntf")) {
                    pntf.add(window);
                }
                return ok();
            }
            case "act_hub_grant":
                return grantHub(hub, accNo, body);
            default: { // hub_event_log
                JsonArray events = array(hub, "events");
                int max = body.has("num_of_event") ? body.get("num_of_event").getAsInt() : events.size();
                JsonArray list = new JsonArray();
                for (int i = 0; i < events.size() && i < max; i++) {
                    list.add(events.get(i));
                }
                JsonObject reply = ok();
                reply.add("event", list);
                return reply;
            }
        }
    }

    private JsonObject login(JsonObject acc) {
        JsonObject reply = ok();
        reply.addProperty("acc_no", str(acc, "acc_no"));
        reply.addProperty("name", str(acc, "name"));
        return reply;
    }

    // hub_add: an existing hub_id changes that hub's settings; a new one registers a hub for the account.
    private JsonObject hubAdd(String accNo, JsonObject body) {
        String id = str(body, "hub_id");
        if (id.isEmpty()) {
            return fail("Invalid hub ID");
        }
        JsonObject hub = hubs.get(id);
        if (hub == null) {
            hub = newHub(id, accNo, str(body, "type").toUpperCase().startsWith("NOVA") ? "NOVA" : "GDO");
            hubs.put(id, hub);
        } else if (!canSee(hub, accNo)) {
            return fail("This hub belongs to another account");
        }
        String[][] keys = {{"name", "hub_name"}, {"location", "location"}, {"pn_block", "pn_block"},
                {"timezone", "timezone"}, {"timezone_id", "timezone_id"}};
        for (String[] k : keys) {
            if (body.has(k[0])) {
                hub.addProperty(k[1], str(body, k[0]));
            }
        }
        return ok();
    }

    private JsonObject newHub(String id, String owner, String type) {
        JsonObject fw = new JsonObject();
        fw.addProperty("type", type);
        fw.addProperty("ver", "1.0");
        JsonObject mdev = new JsonObject();
        mdev.addProperty("door", DOOR_CLOSED);
        mdev.addProperty("rssi", -55);
        mdev.add("fw", fw);
        mdev.addProperty("light", 0);
        mdev.addProperty("ssid", "HomeWiFi");
        mdev.addProperty("autoclose_en", 0);
        mdev.addProperty("autoclose_tick", 0);
        JsonObject link = new JsonObject();
        link.addProperty("online", true);
        JsonObject reported = new JsonObject();
        reported.add("link", link);
        reported.add("mdev", mdev);
        JsonObject hub = new JsonObject();
        hub.addProperty("hub_id", id);
        hub.addProperty("owner", owner);
        hub.addProperty("type", type);
        hub.addProperty("online", true);
        hub.addProperty("hub_name", id);
        hub.addProperty("location", "");
        hub.addProperty("pn_block", "0");
        hub.addProperty("resetgs", false);
        hub.add("reported", reported);
        hub.add("pntf", new JsonArray());
        hub.add("grant_to", new JsonArray());
        hub.add("events", new JsonArray());
        if (type.equals("NOVA")) {
            door(hub, "firstdoor").addProperty("visable", 0);
            door(hub, "seconddoor").addProperty("visable", 0);
        }
        return hub;
    }

    // act_hub_grant: the master shares the hub with an existing account, named by its email.
    private JsonObject grantHub(JsonObject hub, String accNo, JsonObject body) {
        if (!str(hub, "owner").equals(accNo)) {
            return fail("Only the hub's master can grant access");
        }
        JsonObject user = account("email", str(body, "username"));
        if (user == null) {
            return fail("This user does not exist");
        }
        if (str(user, "acc_no").equals(accNo)) {
            return fail("You cannot invite yourself");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonObject g = new JsonObject();
        g.addProperty("acc_no", str(user, "acc_no"));
        g.addProperty("username", str(user, "email"));
        long from = body.has("effect_fr") ? body.get("effect_fr").getAsLong() : System.currentTimeMillis();
        g.addProperty("effect_fr", format.format(new Date(from)));
        if (body.has("effect_to")) {
            g.addProperty("effect_to", format.format(new Date(body.get("effect_to").getAsLong())));
        }
        JsonArray grants = array(hub, "grant_to");
        grants.remove(grant(hub, str(user, "acc_no")));
        grants.add(g);
        return ok();
    }

    // ---- MQTT ----

    synchronized boolean checkPassword(String accNo, String password) {
        JsonObject acc = account("acc_no", accNo);
        return acc != null && str(acc, "password").equals(password);
    }

    /** The reply to .../get: {"data":[every hub the account sees]}. */
    synchronized JsonObject hubList(String accNo) {
        JsonArray list = new JsonArray();
        for (JsonObject hub : hubs.values()) {
            if (canSee(hub, accNo)) {
                list.add(view(hub, accNo));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", list);
        return reply;
    }

    /** Applies one .../desire message; returns the hub it changed, or null. */
    synchronized JsonObject desire(String accNo, JsonObject msg) {
        JsonObject data = msg.getAsJsonObject("data");
        JsonObject hub = data == null ? null : hubs.get(str(data, "hub_id"));
        if (hub == null || !canSee(hub, accNo) || !data.has("desired")) {
            return null;
        }
        JsonObject desired = data.getAsJsonObject("desired");
        JsonObject want = desired.getAsJsonObject("mdev");
        JsonObject mdev = hub.getAsJsonObject("reported").getAsJsonObject("mdev");
        desired.addProperty("timestamp", System.currentTimeMillis());
        hub.add("desired", desired);
        if (want != null && want.has("ctrlgdo")) {
            JsonObject ctrl = want.getAsJsonObject("ctrlgdo");
            String pos = str(ctrl, "position");
            boolean gdo = str(hub, "type").equals("GDO") || pos.isEmpty();
            String key = pos.equals("B") ? "seconddoor" : "firstdoor";
            JsonObject door = gdo ? mdev : door(hub, key);
            String name = gdo ? "Door" : pos.equals("B") ? "Door2" : "Door1";
            int cmd;
            try {
                cmd = ctrl.get("cmd").getAsInt();
            } catch (RuntimeException e) {
                return hub;
            }
            if (cmd == 0) {
                boolean open = door.has("door") && door.get("door").getAsInt() == DOOR_CLOSED;
                door.addProperty("door", open ? DOOR_OPEN : DOOR_CLOSED);
                log(hub, name + " is " + (open ? "open" : "closed") + ", by app");
            } else if (cmd == 3 || cmd == 4) {
                mdev.addProperty("light", cmd == 3 ? 1 : 0);
                log(hub, "Light is " + (cmd == 3 ? "on" : "off") + ", by app");
            } else if (cmd == 8) {
                door.addProperty("GS", 1);
                door.addProperty("visable", 1);
                log(hub, name + " sensor is paired, by app");
            } else if (cmd == 15) {
                door.addProperty("GS", 0);
                log(hub, name + " sensor is removed, by app");
            }
        } else if (want != null && want.has("upgrade")) {
            // f_name "nv.bin" / "wf.bin" upgrades ver_nv / ver_wf, any other name the main ver.
            String part = str(want.getAsJsonObject("upgrade"), "f_name").replace(".bin", "").toLowerCase();
            JsonObject fw = mdev.getAsJsonObject("fw");
            String key = fw.has("ver_" + part) ? "ver_" + part : "ver";
            String ver = str(fw, key).isEmpty() ? "1.0" : str(fw, key);
            int dot = ver.lastIndexOf('.');
            fw.addProperty(key, ver.substring(0, dot + 1) + (Integer.parseInt(ver.substring(dot + 1)) + 1));
            log(hub, "Firmware is upgraded, by app");
        }
        return hub;
    }

    /** Accounts that see the hub: the master and every grantee. */
    synchronized List<String> viewers(JsonObject hub) {
        List<String> list = new ArrayList<>();
        list.add(str(hub, "owner"));
        for (JsonElement g : array(hub, "grant_to")) {
            list.add(str(g.getAsJsonObject(), "acc_no"));
        }
        return list;
    }

    /** The hub as the account sees it, in SkyLinkDevice's JSON form. */
    synchronized JsonObject view(JsonObject hub, String accNo) {
        JsonObject v = hub.deepCopy();
        v.remove("owner");
        v.remove("events");
        v.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        if (str(hub, "owner").equals(accNo)) {
            v.addProperty("hub_type", "M");
        } else {
            JsonObject g = grant(hub, accNo);
            v.addProperty("hub_type", "S");
            v.remove("grant_to");
            v.add("effect_fr", g.get("effect_fr"));
            v.add("effect_to", g.get("effect_to"));
        }
        return v;
    }

    // ---- helpers ----

    private boolean canSee(JsonObject hub, String accNo) {
        return str(hub, "owner").equals(accNo) || grant(hub, accNo) != null;
    }

    private JsonObject grant(JsonObject hub, String accNo) {
        for (JsonElement g : array(hub, "grant_to")) {
            if (str(g.getAsJsonObject(), "acc_no").equals(accNo)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject account(String key, String value) {
        for (JsonObject a : accounts) {
            if (str(a, key).equalsIgnoreCase(value)) {
                return a;
            }
        }
        return null;
    }

    /** reported.mdev.firstdoor / seconddoor, made when missing. */
    private static JsonObject door(JsonObject hub, String key) {
        JsonObject mdev = hub.getAsJsonObject("reported").getAsJsonObject("mdev");
        if (!mdev.has(key)) {
            JsonObject d = new JsonObject();
            d.addProperty("door", DOOR_CLOSED);
            d.addProperty("position", key.equals("firstdoor") ? "A" : "B");
            d.addProperty("autoclose_en", 0);
            d.addProperty("autoclose_tick", 0);
            d.addProperty("GS", 0);
            d.addProperty("visable", 0);
            mdev.add(key, d);
        }
        return mdev.getAsJsonObject(key);
    }

    private static void log(JsonObject hub, String event) {
        JsonObject e = new JsonObject();
        e.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        e.addProperty("event", event);
        JsonArray events = array(hub, "events");
        JsonArray newest = new JsonArray();
        newest.add(e);
        newest.addAll(events);
        hub.add("events", newest);
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", "ok");
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", message);
        return o;
    }
}
