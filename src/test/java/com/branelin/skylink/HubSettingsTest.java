/*
 * Exercises the hub settings screens and the event log under Robolectric, against a cloud server
 * restarted from its seed before each test. Navigation goes home list, device page, settings, then
 * one settings row. Each step waits through shown() for the topmost non-dialog fragment of the
 * expected type. Results are checked in the app's views and in DeviceManager's cached hubs, and
 * for the event log also by posting directly to the cloud with post. One test changes the cloud
 * before the app starts, which is why each test starts the activity itself rather than setUp doing
 * it.
 */
package com.branelin.skylink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branelin.skylink.account.EventLogFragment;
import com.branelin.skylink.add.fragment.AddDeviceWeakWiFiSignalFragment;
import com.branelin.skylink.add.fragment.AddDeviceWifiConnetionSettingFragment;
import com.branelin.skylink.home.fragment.DeviceDetailFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsDeleteFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsRenameFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsWifiFragment;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.views.NoSlideViewPager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A hub's settings (rename, Wi-Fi, delete) and its event log, from the device page. */
@RunWith(RobolectricTestRunner.class)
public class HubSettingsTest {
    /**
     * This stays null until a test calls start, so tearDown checks it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshCloud();
        TestSupport.wifi("HomeWiFi", "aa:bb:cc:dd:ee:ff");
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void renameShowsTheNewNameInTheHeaderAndTheList() throws Exception {
        // Because hub 10000001 already exists, hub_add only updates its timezone fields. The last
        // two assertions check that these values survive the rename and the refetch of the list.
        post("hub_add", "{\"acc_no\":\"10001\",\"hub_id\":\"10000001\",\"timezone\":\"GMT-0500\",\"timezone_id\":\"America/New_York\"}");
        start("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        View page = settings(0, R.id.ll_rename);
        View rename = shown(DeviceSettingsRenameFragment.class).getView();
        rename.findViewById(R.id.tv_next).performClick();
        // An empty name is rejected with a toast, and the screen stays on rename.
        assertEquals("Invalid input", TestSupport.toast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after this frame

        ((EditText) rename.findViewById(R.id.et)).setText("Carport");
        rename.findViewById(R.id.tv_next).performClick();
        // TestSupport.text finds a shown TextView under the header whose text is exactly
        // "Carport".
        TestSupport.await("the new name in the header", () -> TestSupport.text(rename.findViewById(R.id.home_head), "Carport") != null);
        // The list row is updated even while the rename screen covers it.
        assertEquals("Carport", listName(0));
        // back to the list, which is fetched again from the cloud
        while (main.get().homeView.isShow) {
            main.get().onBackPressed();
        }
        // The old page must be hidden as well; otherwise the check could pass while the pager is
        // still on screen.
        TestSupport.await("the list from the cloud", () -> "Carport".equals(listName(0)) && !page.isShown());
        assertEquals("America/New_York", DeviceManager.getInstance().getDevice("10000001").getTimezone_id());
        assertEquals("GMT-0500", DeviceManager.getInstance().getDevice("10000001").getTimezone());
    }

    @Test
    public void wifiShowsTheHubsSsidAndOpensTheWifiSetupAndTheWeakSignalTips() {
        start("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        settings(0, R.id.ll_wifi);
        View wifi = shown(DeviceSettingsWifiFragment.class).getView();
        // wifi() in setUp gave the phone this same SSID.
        assertEquals("HomeWiFi", ((TextView) wifi.findViewById(R.id.tv_wifi_name)).getText().toString());
        wifi.findViewById(R.id.tv_change_wifi).performClick();
        View setup = shown(AddDeviceWifiConnetionSettingFragment.class).getView();
        setup.findViewById(R.id.tv_Improve_Wi_Fi).performClick();
        shown(AddDeviceWeakWiFiSignalFragment.class).getView().findViewById(R.id.tv_back).performClick();
        // The call fails by timeout unless Back from the tips returns to the Wi-Fi setup screen.
        shown(AddDeviceWifiConnetionSettingFragment.class);
    }

    @Test
    public void deleteButtonDeletesAGdoHubWhole() {
        start("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        settings(0, R.id.ll_delete);
        View delete = shown(DeviceSettingsDeleteFragment.class).getView();
        assertEquals("Garage", ((TextView) delete.findViewById(R.id.tv_device_name)).getText().toString());
        // The flow is a confirm dialog, then a success message, then a Confirm button. dialogText
        // waits for each one, so the steps run in order.
        delete.findViewById(R.id.tv_next).performClick();
        dialogText("Delete").performClick();
        dialogText("Device Deleted Successfully");
        dialogText("Confirm").performClick();
        // event 140: back on the home list, without the hub
        TestSupport.await("the list without Garage", () -> list().getAdapter().getItemCount() == 3
                && !"Garage".equals(listName(0)));
        // No DeviceDetailFragment may remain after deleting the hub.
        assertEquals(0, main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceDetailFragment).count());
    }

    @Test
    public void deleteRemovesOneDoorOfATwoDoorHubAndItsSensor() throws Exception {
        // Account 10002 has 2 entries, the two doors of hub 20000002. Row 1 is the door named
        // "Right".
        start("10002", "bob@example.com", "Passw0rd2", "Bob", 2);
        settings(1, R.id.ll_delete);
        View delete = shown(DeviceSettingsDeleteFragment.class).getView();
        assertEquals("Right", ((TextView) delete.findViewById(R.id.tv_device_name)).getText().toString());
        delete.findViewById(R.id.tv_next).performClick();
        dialogText("Delete").performClick();
        dialogText("Confirm").performClick();
        TestSupport.await("the list with one door", () -> list().getAdapter().getItemCount() == 1);
        assertEquals("NOVA_A", DeviceManager.getInstance().getAllDevices().get(0).getType());
        // Only the door's name is cleared; the hub stays, as type NOVA_A.
        assertEquals("", DeviceManager.getInstance().getAllDevices().get(0).getSeconddoor_name());
        // MainActivity.deleteSensor removed door 2's sensor at the hub
        String log = post("hub_event_log", "{\"acc_no\":\"10002\",\"hub_id\":\"20000002\"}");
        // The cloud logs newest first, so entry 0 is the last action on the hub.
        assertEquals("Door2 sensor is removed, by app",
                new JSONObject(log).getJSONArray("event").getJSONObject(0).getString("event"));
    }

    @Test
    public void eventLogShowsTheHubsEventsNewestFirst() {
        start("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        // Opening the door adds a new event, so the log below holds 3 entries with this one at the
        // top.
        openHub(1).findViewById(R.id.iv_home).performClick();
        TestSupport.await("the door open", () -> DeviceManager.getInstance().getDevice("20000001")
                .getReported().getMdev().getFirstdoor().getDoor() == 1);
        page().findViewById(R.id.iv_event_log).performClick();
        RecyclerView log = shown(EventLogFragment.class).getView().findViewById(R.id.rcv_event_log);
        TestSupport.await("the log", () -> log.getAdapter().getItemCount() == 3);
        // Row 0 is the event just made by the tap.
        assertEquals("Door1 open", row(log, 0, R.id.tv_message));
        assertEquals("Door1 closed", row(log, 1, R.id.tv_message));
        assertEquals("2024-05-01", row(log, 1, R.id.tv_yyyyMMdd));
        // "is" inside a word of the event
        assertEquals("Door1", row(log, 2, R.id.tv_name));
        assertEquals("Door1 open", row(log, 2, R.id.tv_message));
    }

    // ---- helpers ----

    private void start(String acc, String email, String password, String name, int entries) {
        main = TestSupport.startSignedIn(acc, email, password, name, entries);
    }

    /**
     * Each call looks the list up again from the current activity.
     */
    private RecyclerView list() {
        return main.get().findViewById(R.id.rv);
    }

    private String listName(int position) {
        // The name is read from tv_device_id and is null while the row is not bound.
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_device_id)).getText().toString();
    }

    /** Taps the hub in the home list and gives its page as shown. */
    private View openHub(int position) {
        TestSupport.await("list row", () -> list().findViewHolderForAdapterPosition(position) != null);
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        NoSlideViewPager vp = shown(DeviceDetailFragment.class).getView().findViewById(R.id.vp);
        // The pager index is expected to match the list position that was tapped.
        TestSupport.await("the page", () -> vp.getCurrentItem() == position && vp.getChildCount() > 0);
        return page();
    }

    /** The device page now shown. */
    private View page() {
        NoSlideViewPager vp = shown(DeviceDetailFragment.class).getView().findViewById(R.id.vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset. If
            // the pager is mid-scroll no child matches and the method throws.
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                return vp.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** From the hub's page: settings, then the given row. */
    private View settings(int position, int row) {
        View page = openHub(position);
        page.findViewById(R.id.iv_set).performClick();
        shown(DeviceSettingsFragment.class).getView().findViewById(row).performClick();
        // The page is returned so callers can later check that it is hidden.
        return page;
    }

    /** The topmost screen (dialogs aside), once it is of the given type and has its view. */
    private <T extends Fragment> T shown(Class<T> type) {
        // A one-element array lets the lambda store its result, because a lambda can only capture
        // effectively final locals.
        Fragment[] top = new Fragment[1];
        TestSupport.await(type.getSimpleName(), () -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                // The last non-dialog fragment in the manager's list is taken as the topmost
                // screen.
                if (!(f instanceof DialogFragment)) {
                    top[0] = f;
                }
            }
            return type.isInstance(top[0]) && top[0].getView() != null;
        });
        return type.cast(top[0]);
    }

    /** The view showing this text (a button or the message) in a shown dialog. */
    private static View dialogText(String text) {
        View[] found = new View[1];
        TestSupport.await("dialog text " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing are searched. The assignment keeps the match so it
                // can be returned after the wait.
                if (d.isShowing() && (found[0] = TestSupport.text(d.getWindow().getDecorView(), text)) != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String row(RecyclerView rv, int position, int id) {
        // The holder may not be bound yet, so the method waits for it before reading the text.
        TestSupport.await("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static String post(String action, String json) throws Exception {
        // This is a blocking call to the local cloud's REST action, and it returns the raw JSON
        // reply text.
        Request request = new Request.Builder().url("http://127.0.0.1:8089/" + action)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
