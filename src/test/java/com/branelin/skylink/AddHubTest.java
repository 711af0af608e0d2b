/*
 * Robolectric tests walk the signed-in MainActivity through the Add tab's fragment pages to add
 * GDO and NOVA hubs, against the hub, cloud and Wi-Fi state that setUp prepares through
 * TestSupport. The helpers work on the page on top, which top() finds as the last BaseFragment in
 * the support fragment manager. find() looks up views in that page, click() taps one and then
 * idles the main looper so posted work runs, and waitFor() waits until a given page class is on
 * top with its view created. Flows chain these helpers in the app's step order (toIdPage,
 * toWifiPassword, esptouch) and check results in the home list's DeviceListAdapter data through
 * hub() and openHub().
 */
package com.branelin.skylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branelin.skylink.add.fragment.APConnectFragment;
import com.branelin.skylink.add.fragment.AddDeviceAdvancedWIFISettingFragment;
import com.branelin.skylink.add.fragment.AddDeviceIdFragment;
import com.branelin.skylink.add.fragment.AddDeviceNameFragment;
import com.branelin.skylink.add.fragment.AddDeviceQuickConnectFragment;
import com.branelin.skylink.add.fragment.AddDeviceSuccessFragment;
import com.branelin.skylink.add.fragment.AddDeviceWifiConnectionTwoFragment;
import com.branelin.skylink.add.fragment.AddNewDeviceFragment;
import com.branelin.skylink.add.fragment.AddNewDeviceWiFiListFragment;
import com.branelin.skylink.add.fragment.AddSensorFragment;
import com.branelin.skylink.add.fragment.ConnectDoorFragment;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.home.DeviceListAdapter;
import com.branelin.skylink.manager.SkyLinkDevice;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddHubTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The home tab's list, looked up once; its adapter data is where added hubs appear.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshCloud();
        TestSupport.hub();
        TestSupport.wifi("HomeWiFi", "aa:bb:cc:dd:ee:ff");
        controller = TestSupport.startSignedIn("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        main = controller.get();
        list = main.findViewById(R.id.rv);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void addGdoHub() {
        // Ends on the Wi-Fi password page of a GDO hub with ID 30000001 named Attic.
        toWifiPassword(R.id.fragment_add_device_type_gdo_llyt, "30000001", "Attic");
        esptouch("password123", AddDeviceSuccessFragment.class);
        click(R.id.tv_home);
        TestSupport.await("the new hub at home", () -> hub("Attic", "GDO") != null);
        // Both the static tab position, 0 for home, and the checked home button show the app went
        // back to the home tab.
        assertEquals(0, MainActivity.currentSelectedPosition);
        assertTrue(main.homeRb.isChecked());
        main.adddeviceRb.performClick(); // the Add tab starts over, with no back button
        assertEquals(View.GONE, main.findViewById(R.id.tv_back).getVisibility());
    }

    @Test
    public void addNovaHubPairsTheSensor() {
        toWifiPassword(R.id.fragment_add_device_type_nova_llyt, "40000001", "Shed");
        // A NOVA hub goes on from ESPTouch to the sensor page rather than to success.
        esptouch("password123", AddSensorFragment.class);
        click(R.id.fragment_add_nova_sensor_btn);
        waitFor(ConnectDoorFragment.class);
        click(R.id.tv_next);
        waitFor(AddDeviceSuccessFragment.class);
        click(R.id.tv_home);
        TestSupport.await("the new hub at home", () -> hub("Shed", "NOVA_A") != null);
        // The first door's GS field reads 1 once its sensor is paired.
        assertEquals(1, hub("Shed", "NOVA_A").getReported().getMdev().getFirstdoor().getGS());
    }

    @Test
    public void shortIdAndEmptyNameDoNotMoveOn() {
        toIdPage(R.id.fragment_add_device_type_gdo_llyt);
        // Seven digits: enterId fills "3000" and "000", and the page must stay the ID page.
        enterId("3000000");
        assertTrue(top() instanceof AddDeviceIdFragment);
        enterId("30000001");
        waitFor(AddDeviceNameFragment.class);
        click(R.id.tv_next);
        // The name field is left empty, so tapping next only shows a toast.
        assertEquals("Please enter the device name", TestSupport.toast());
        assertTrue(top() instanceof AddDeviceNameFragment);
    }

    @Test
    public void failedEsptouchFallsBackToTheHubsOwnNetwork() throws Exception {
        RecyclerView networks = hubsNetworks("30000002", "Porch");
        // The adapter's live data list, so the wait below sees the refresh replace its contents.
        List<?> shown = ((BaseQuickAdapter<?, ?>) networks.getAdapter()).getData();
        Object first = shown.get(0);
        click(R.id.iv_refresh);
        // Holding the old first entry lets the wait tell a refreshed list of 3 apart from the one
        // already shown, which hubsNetworks also waited to reach 3.
        TestSupport.await("the networks listed anew", () -> shown.size() == 3 && shown.get(0) != first);
        TestSupport.await("the list drawn", () -> networks.getLayoutManager().findViewByPosition(0) != null);
        networks.getLayoutManager().findViewByPosition(0).performClick();
        waitFor(APConnectFragment.class);
        // The first network row chosen here is shown as HomeWiFi on the connect page.
        assertEquals("HomeWiFi", ((TextView) find(R.id.fragment_apconnect_ssid_tv)).getText().toString());
        // a late scan line from the hub is no answer to the page
        byte[] late = "{\"ssid\":\"Cafe\",\"rssi\":\"-70\"}]}".getBytes();
        // Sent from an unbound socket to loopback port 8888 before any password is entered; the
        // steps below must still lead to the password message and then to success.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(late, late.length, InetAddress.getLoopbackAddress(), 8888));
        }
        ((EditText) find(R.id.fragment_apconnect_psw_edt)).setText("wrongpass");
        click(R.id.fragment_apconnect_next_btn);
        // trim passes a null toast through as null, so equals stays false and the wait goes on
        // until a toast arrives; spaces around the toast text are ignored.
        TestSupport.await("the password message", () -> "Wi-Fi Password is incorrect.".equals(trim(TestSupport.toast())));
        ((EditText) find(R.id.fragment_apconnect_psw_edt)).setText("password123");
        click(R.id.fragment_apconnect_next_btn);
        // the hub joins HomeWiFi and leaves its own network, so the phone goes back home
        TestSupport.wifi("HomeWiFi", "aa:bb:cc:dd:ee:ff");
        waitFor(AddDeviceSuccessFragment.class);
        click(R.id.tv_home);
        TestSupport.await("the new hub at home", () -> hub("Porch", "GDO") != null);
    }

    @Test
    public void leavingTheHubsNetworkPageEndsItsPendingSteps() throws Exception {
        RecyclerView networks = hubsNetworks("30000003", "Loft");
        TestSupport.await("the list drawn", () -> networks.getLayoutManager().findViewByPosition(0) != null);
        networks.getLayoutManager().findViewByPosition(0).performClick();
        waitFor(APConnectFragment.class);
        Fragment page = top();
        // listenStatus is private, so it is read by reflection; its turning false is taken as the
        // hub having answered.
        Field listening = APConnectFragment.class.getDeclaredField("listenStatus");
        listening.setAccessible(true);
        ((EditText) find(R.id.fragment_apconnect_psw_edt)).setText("password123");
        click(R.id.fragment_apconnect_next_btn);
        TestSupport.await("the hub's success", () -> {
            try {
                return !listening.getBoolean(page);
            } catch (IllegalAccessException e) {
                // A reflection failure ends the wait as a test failure.
                throw new AssertionError(e);
            }
        });
        main.onBackPressed(); // the page is left before it goes on to register the hub
        TestSupport.await("the page left", () -> !page.isAdded());
        // Both kinds of time are run out: 3 s of main looper time for posted steps, then 2 s of
        // wall time for work on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long end = System.currentTimeMillis() + 2000;
        TestSupport.await("2 s more", () -> System.currentTimeMillis() > end);
        // The cloud's event log query by account and hub ID; "Hub not found" shows the abandoned
        // page never registered hub 30000003.
        String log = HubSettingsTest.post("hub_event_log", "{\"acc_no\":\"10001\",\"hub_id\":\"30000003\"}");
        assertEquals("Hub not found", new JSONObject(log).getString("message"));
    }

    @Test
    public void existingHubAndSecondDoor() {
        main.adddeviceRb.performClick();
        main.findViewById(R.id.fragment_add_device_type_nova_llyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping existing device and then new device must still reach the new-device instructions
        // and the ID page.
        click(R.id.ll_add_existing_device);
        click(R.id.ll_add_new_device);
        waitFor(AddNewDeviceFragment.class);
        click(R.id.tv_next);
        waitFor(AddDeviceIdFragment.class);

        // Barn is already in the home list, so its second door needs no ID entry.
        main.homeRb.performClick();
        openHub("Barn");
        click(R.id.tv_info);
        confirm("Do you want to add another door? (additional door sensor required)");
        waitFor(AddSensorFragment.class);
        click(R.id.fragment_add_nova_sensor_btn);
        waitFor(ConnectDoorFragment.class);
        click(R.id.tv_next);
        TestSupport.await("Barn's second door at home", () -> hub("Barn", "NOVA_B") != null);
        // Barn is listed again under the NOVA_B type once its second door's GS reads 1.
        assertEquals(1, hub("Barn", "NOVA_B").getReported().getMdev().getSeconddoor().getGS());
    }

    @Test
    public void secondDoorPairsWhenTheFirstHasNoSensor() {
        toWifiPassword(R.id.fragment_add_device_type_nova_llyt, "33550336", "Dock");
        esptouch("password123", AddSensorFragment.class);
        // Leaving for home from the sensor page still keeps the hub, listed as NOVA_A.
        main.homeRb.performClick(); // the first door is left without a sensor
        TestSupport.await("the new hub at home", () -> hub("Dock", "NOVA_A") != null);
        openHub("Dock");
        click(R.id.tv_info);
        confirm("Do you want to add another door? (additional door sensor required)");
        waitFor(AddSensorFragment.class);
        click(R.id.fragment_add_nova_sensor_btn);
        // The add-door question leads to the sensor page even though the first door has no sensor.
        waitFor(ConnectDoorFragment.class);
    }

    @Test
    public void changeWifiFromTheHubsSettings() throws Exception {
        openHub("Garage");
        click(R.id.iv_set);
        click(R.id.ll_wifi);
        click(R.id.tv_change_wifi);
        // The phone moves to the new network before next, so the following page works with Cafe
        // Guest.
        TestSupport.wifi("Cafe Guest", "aa:bb:cc:dd:ee:01");
        click(R.id.tv_next);
        ((EditText) find(R.id.et_password)).setText("coffee2024");
        click(R.id.tv_next);
        waitFor(AddDeviceWifiConnectionTwoFragment.class);
        click(R.id.tv_next);
        // Confirming the success dialog returns home: no BaseFragment stays on top and the back
        // view is gone.
        confirm("New Wi-Fi network setup successfully!");
        TestSupport.await("the home list", () -> top() == null);
        assertEquals(View.GONE, main.findViewById(R.id.tv_back).getVisibility());
    }

    // ESPTouch fails; quick connect and the advanced tips lead to the hub's own network and its list.
    private RecyclerView hubsNetworks(String id, String name) throws Exception {
        toWifiPassword(R.id.fragment_add_device_type_gdo_llyt, id, name);
        // The wrong password makes ESPTouch fail, which lands on the quick connect page.
        esptouch("wrongpass", AddDeviceQuickConnectFragment.class);
        click(R.id.tv_quick_connect);
        waitFor(AddDeviceWifiConnectionTwoFragment.class);
        // Quick connect fails as well and returns to its page, from where the advanced tips are
        // reached.
        click(R.id.tv_next);
        waitFor(AddDeviceQuickConnectFragment.class);
        click(R.id.tv_advanced_WiFi_set);
        waitFor(AddDeviceAdvancedWIFISettingFragment.class);
        // The tips banner's ViewPager holds 3 pages.
        assertEquals(3, ((ViewPager) ((ViewGroup) find(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        click(R.id.tv_next);
        // The last tip sends the user to the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        TestSupport.wifi("skylink_0002", "18:fe:34:00:00:01");
        // Pausing and resuming stands for coming back from settings, now on the hub's own network,
        // after which the hub's network list opens.
        controller.pause().resume();
        waitFor(AddNewDeviceWiFiListFragment.class);
        RecyclerView networks = (RecyclerView) find(R.id.fragemtn_ap_wifi_list_rv);
        // Returns only once all 3 networks from the hub are listed.
        TestSupport.await("the hub's networks", () -> networks.getAdapter().getItemCount() == 3);
        return networks;
    }

    // Add tab -> type -> new device -> instructions -> the ID page.
    private void toIdPage(int typeRow) {
        main.adddeviceRb.performClick();
        main.findViewById(typeRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.ll_add_new_device);
        // The next button on the instructions page opens the ID page.
        click(R.id.tv_next);
        waitFor(AddDeviceIdFragment.class);
    }

    private void toWifiPassword(int typeRow, String id, String name) {
        toIdPage(typeRow);
        enterId(id);
        waitFor(AddDeviceNameFragment.class);
        ((EditText) find(R.id.fragment_add_device_devicename_edt)).setText(name);
        // The first next leaves the name page and the second leaves the Wi-Fi check, ending on the
        // password page that esptouch fills.
        click(R.id.tv_next);
        click(R.id.tv_next); // Wi-Fi check
    }

    private void esptouch(String password, Class<? extends Fragment> next) {
        ((EditText) find(R.id.et_password)).setText(password);
        // Starts ESPTouch with the given password; the connection page follows, and its next leads
        // to the page the caller expects.
        click(R.id.tv_next);
        waitFor(AddDeviceWifiConnectionTwoFragment.class);
        click(R.id.tv_next);
        waitFor(next);
    }

    /**
     * The ID is split after its 4th character across two fields: "30000001" gives "3000" and
     * "0001". An ID shorter than 4 characters throws.
     */
    private void enterId(String id) {
        ((EditText) find(R.id.fragment_add_device_deviceid_1_edt)).setText(id.substring(0, 4));
        ((EditText) find(R.id.fragment_add_device_deviceid_2_edt)).setText(id.substring(4));
        click(R.id.tv_next);
    }

    private void openHub(String name) {
        TestSupport.await("the list drawn", () -> list.getLayoutManager().findViewByPosition(0) != null);
        List<SkyLinkDevice> hubs = ((DeviceListAdapter) list.getAdapter()).getData();
        // Every row whose name matches is scrolled into view and tapped; with no match nothing is
        // tapped and the final wait depends on the hub's page appearing some other way.
        for (int i = 0; i < hubs.size(); i++) {
            if (hubs.get(i).getHub_name().equals(name)) {
                int row = i;
                list.scrollToPosition(row);
                TestSupport.await("the hub's row", () -> list.getLayoutManager().findViewByPosition(row) != null);
                list.getLayoutManager().findViewByPosition(row).performClick();
            }
        }
        // The hub's page counts as open once the top page has the settings icon.
        TestSupport.await("the hub's page", () -> top() != null && top().getView().findViewById(R.id.iv_set) != null);
    }

    private void confirm(String message) {
        // The question is a DialogFragment tagged "AlertDialog", whose dialog is a support
        // AlertDialog.
        TestSupport.await("the dialog", () -> main.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AlertDialog")).getDialog();
        assertNotNull(TestSupport.text(dialog.getWindow().getDecorView(), message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the page change that OK starts happen before the caller waits on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first hub matching both name and type string; null when none, which the callers' waits
     * poll on.
     */
    private SkyLinkDevice hub(String name, String type) {
        for (SkyLinkDevice d : ((DeviceListAdapter) list.getAdapter()).getData()) {
            if (d.getHub_name().equals(name) && d.getType().equals(type)) {
                return d;
            }
        }
        return null;
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    // The page on top: the last added fragment of the app's screens.
    private Fragment top() {
        // Pages are scanned from the last added back, skipping fragments that are not
        // BaseFragment; null when none is left, as on the home list.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseFragment) {
                return fragments.get(i);
            }
        }
        return null;
    }

    private View find(int id) {
        // Throws if no page is on top or its view is gone.
        return top().getView().findViewById(id);
    }

    private void click(int id) {
        find(id).performClick();
        // Idles so anything the tap posted runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(Class<? extends Fragment> page) {
        // The class's simple name labels the wait; the view check makes find() usable right after.
        TestSupport.await(page.getSimpleName(), () -> page.isInstance(top()) && top().getView() != null);
    }
}
