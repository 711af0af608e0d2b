package com.branelin.skylink;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.util.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the host does around the app in tests: the stand-ins under stubs/, the phone's Wi-Fi, waiting. */
public final class TestSupport {
    private static Process cloud;
    private static Process hub;

    /**
     * A new app process has fresh statics; Robolectric keeps the JVM's, so clear those that hold
     * the last test's preferences, tab, hub list and click state.
     */
    public static void freshPhone() throws Exception {
        Field instance = SharedPreferencesUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        MainActivity.currentSelectedPosition = 0;
        DeviceManager.getInstance().clear();
        // ButterKnife's debounce flag is static; a test that ended right after a click leaves it off.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Starts a fresh cloud stand-in (seed state) and a fresh phone for each test. */
    public static void freshCloud() throws Exception {
        freshPhone();
        if (cloud != null) {
            cloud.destroy();
            cloud.waitFor();
        }
        cloud = start("skylink.cloud.CloudServer", "cloud stand-in ready");
    }

    /** Starts the hub stand-in once. */
    public static void hub() throws Exception {
        if (hub == null || !hub.isAlive()) {
            hub = start("skylink.hub.HubServer", "hub stand-in ready");
        }
    }

    private static Process start(String mainClass, String ready) throws Exception {
        String cp = "target/test-classes" + File.pathSeparator
                + new String(Files.readAllBytes(Paths.get("target/test-classpath.txt"))).trim();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, mainClass)
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.contains(ready)) {
                new Thread(() -> out.lines().forEach(l -> { })).start();
                return p;
            }
        }
        throw new IllegalStateException(mainClass + " did not start");
    }

    /** The phone on a Wi-Fi network, with address 127.0.0.1, as the run sets it. */
    public static void wifi(String ssid, String bssid) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.gateway = 0x0100007F;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(network).setExtraInfo("\"" + ssid + "\"");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** A signed-in account, as the sign-in screen leaves it. */
    public static void signedIn(String accNo, String email, String password, String name) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveString(SpConstant.ACC_NO, accNo);
        sp.saveString(SpConstant.ACCOUNT_EMAIL, email);
        sp.saveString(SpConstant.ACCOUNT_PASSWORD, password);
        sp.saveString(SpConstant.ALIAS_NAME, name);
    }

    /**
     * The app started signed in, connected to MQTT (closing it while MQTT still connects makes
     * Paho wait 30 s), with the given number of entries in its hub list.
     */
    public static ActivityController<MainActivity> startSignedIn(String accNo, String email, String password,
                                                                 String name, int entries) {
        signedIn(accNo, email, password, name);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLoginJump", true)).setup();
        RecyclerView list = main.get().findViewById(R.id.rv);
        await("the hub list", () -> main.get().client != null && main.get().client.isConnected()
                && list.getAdapter().getItemCount() == entries);
        return main;
    }

    /** Runs the main looper until the condition holds, for up to 30 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The text of the latest toast, as blankj's ToastUtils or Toast.makeText shows it. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView() instanceof TextView ? (TextView) toast.getView()
                    : toast.getView().findViewById(android.R.id.message);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown view under root whose text is the given text. */
    public static View text(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
