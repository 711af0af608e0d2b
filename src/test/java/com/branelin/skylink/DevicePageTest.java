/*
 * Drives the home list and the device pager of account 10001 under Robolectric. Before each test
 * the cloud server is restarted and the static app state is cleared. Each test taps real views,
 * then polls with TestSupport.await until DeviceManager's cached hubs and the redrawn views catch
 * up, because the new state arrives asynchronously. Helpers find views by adapter position or by
 * page header, and read the view's pending image request by reflection to learn which image a door
 * view was given. The tests rely on the order Garage, Barn, Workshop Door1, Workshop Door2; the
 * last two are the two doors of hub 20000002.
 */
package com.branelin.skylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branelin.skylink.home.fragment.DeviceSettingsFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsGeneralFragment;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.manager.SkyLinkDevice;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {
    /**
     * All three are set anew in setUp for each test. list is the home RecyclerView, which holds
     * one row per door of a two-door hub.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // This must run before the activity starts. It clears the preferences and the hub list
        // left by the previous test and restarts the cloud from its seed, so every test sees the
        // same four entries.
        TestSupport.freshCloud();
        TestSupport.wifi("HomeWiFi", "aa:bb:cc:dd:ee:ff");
        // This returns only once MQTT is connected and the adapter holds 4 items, which the
        // positions 0 to 3 used below assume.
        controller = TestSupport.startSignedIn("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        main = controller.get();
        list = main.findViewById(R.id.rv);
        // An item count of 4 does not mean the rows are laid out yet. Waiting for a bound holder
        // at position 0 lets the tests call row(0) directly.
        TestSupport.await("the hub rows", () -> row(0) != null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * This reads the app's cached copy of the report from the DeviceManager singleton, not the
     * cloud, so tests poll it until the update has arrived. An unknown hub id or a null report
     * throws NullPointerException.
     */
    private static SkyLinkDevice.ReportedBean.MdevBeanX mdev(String hubId) {
        return DeviceManager.getInstance().getDevice(hubId).getReported().getMdev();
    }

    /** Whether Glide 3 was last asked to load this image into the door view (its request is the view's tag). */
    private static boolean shows(View item, int image) {
        try {
            // If no image was ever requested for the view, the tag is null and the next line
            // throws NullPointerException.
            Object request = item.findViewById(R.id.iv_home).getTag();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            // The model field is an Object, so the resource id is boxed before comparing. For
            // example, a request for garage_door_opener_closed holds that same Integer and gives
            // true.
            return Integer.valueOf(image).equals(model.get(request));
        } catch (ReflectiveOperationException e) {
            // A request class without a model field fails the test outright, instead of reading as
            // a different image.
            throw new AssertionError(e);
        }
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // This gives null while the position is not yet bound, which lets await conditions poll
        // it.
        return holder == null ? null : holder.itemView;
    }

    /** The device page (shown or beside it) whose header is the given name. */
    private View page(String name) {
        ViewPager vp = main.findViewById(R.id.vp);
        // ViewPager keeps only the current page and its neighbours as children, so a page far from
        // the shown one gives null.
        for (int i = 0; vp != null && i < vp.getChildCount(); i++) {
            TextView header = vp.getChildAt(i).findViewById(R.id.tv_device_name).findViewById(R.id.tv_name);
            if (name.contentEquals(header.getText())) {
                return vp.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The click opens the pager asynchronously. The page is looked up again after the wait because
     * its view can be rebuilt.
     */
    private View openHub(int position, String name) {
        TestSupport.await("row " + position, () -> row(position) != null);
        row(position).performClick();
        TestSupport.await("the page of " + name, () -> page(name) != null);
        return page(name);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // A fragment of the type that has no view yet, or whose view was destroyed, is
            // skipped, so callers only touch a live view.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void tappingTheDoorTogglesItThroughTheCloudAndArrowsMoveBetweenHubs() {
        assertTrue(shows(row(0), R.mipmap.garage_door_opener_closed));
        assertTrue(row(0).findViewById(R.id.iv_online_switch).isEnabled());
        View garage = openHub(0, "Garage");
        // Garage is the first page, so it has no left arrow.
        assertEquals(View.GONE, garage.findViewById(R.id.iv_page_left).getVisibility());
        assertTrue(shows(garage, R.mipmap.garage_door_opener_closed));

        garage.findViewById(R.id.iv_home).performClick();
        // The check for a different Garage view object proves the page was rebuilt from the new
        // state, not just that the cache changed.
        TestSupport.await("the GDO door open", () -> mdev("10000001").getDoor() == 1 && page("Garage") != garage);
        assertTrue(shows(page("Garage"), R.mipmap.garage_door_opener_opened));
        // The home list redraws separately from the pager, so it needs its own wait.
        TestSupport.await("the list redrawn", () -> row(0) != null && shows(row(0), R.mipmap.garage_door_opener_opened));

        ViewPager vp = main.findViewById(R.id.vp);
        String[] pages = {"Barn", "Workshop Door1", "Workshop Door2"};
        // This walks right across the pages. Pressing right on page i moves the pager to i + 1;
        // for example, Barn at 1 moves to Workshop Door1 at 2.
        for (int i = 0; i < pages.length; i++) {
            String from = i == 0 ? "Garage" : pages[i - 1];
            // The page is looked up after each wait because the previous click can rebuild the
            // pager's children.
            TestSupport.await("the page of " + from, () -> page(from) != null);
            page(from).findViewById(R.id.iv_page_right).performClick();
            assertEquals(i + 1, vp.getCurrentItem());
        }
        View door2 = page("Workshop Door2");
        assertEquals(View.GONE, door2.findViewById(R.id.iv_page_right).getVisibility());
        // The second door of the shared NOVA hub (position B) closes; the first stays closed.
        door2.findViewById(R.id.iv_home).performClick();
        // Position B maps to seconddoor, and door state 4 is the closed value (Cloud.DOOR_CLOSED).
        TestSupport.await("door 2 closed", () -> mdev("20000002").getSeconddoor().getDoor() == 4);
        // A command for position B must leave the first door of the same hub untouched.
        assertEquals(4, mdev("20000002").getFirstdoor().getDoor());
        TestSupport.await("the page redrawn", () -> page("Workshop Door2") != door2);
        page("Workshop Door2").findViewById(R.id.iv_page_left).performClick();
        assertEquals(2, vp.getCurrentItem());
    }

    @Test
    public void aRecycledRowShowsItsOwnDoorNameAndImage() {
        TestSupport.await("row 3", () -> row(3) != null);
        RecyclerView.ViewHolder workshop = list.findViewHolderForAdapterPosition(3);
        assertEquals("Right", ((TextView) workshop.itemView.findViewById(R.id.tv_device_name)).getText().toString());
        // Binding the holder to position 0 imitates recycling. The GDO hub shows no door name, so
        // the bind must clear the old "Right" rather than keep it.
        list.getAdapter().bindViewHolder(workshop, 0);
        assertEquals("", ((TextView) workshop.itemView.findViewById(R.id.tv_device_name)).getText().toString());
        assertTrue(shows(workshop.itemView, R.mipmap.garage_door_opener_closed));
        // a hub with no report yet
        list.getAdapter().bindViewHolder(workshop, 3);
        // This changes the shared singleton's copy; freshPhone clears DeviceManager before the
        // next test.
        DeviceManager.getInstance().getDevice("10000001").setReported(null);
        list.getAdapter().bindViewHolder(workshop, 0);
        assertEquals("", ((TextView) workshop.itemView.findViewById(R.id.tv_device_name)).getText().toString());
        assertTrue(shows(workshop.itemView, R.mipmap.garage_door_opener_unknow));
    }

    @Test
    public void lightButtonSwitchesTheLightToTheOtherState() {
        openHub(0, "Garage").findViewById(R.id.iv_light).performClick();
        TestSupport.await("the GDO light on", () -> mdev("10000001").getLight() == 1);

        main.onBackPressed();
        // Row 2 is the first door of hub 20000002. The light is per hub, so it is read from that
        // hub's mdev.
        openHub(2, "Workshop Door1").findViewById(R.id.iv_light).performClick();
        TestSupport.await("the Workshop light off", () -> mdev("20000002").getLight() == 0);
    }

    @Test
    public void generalSettingsShowTheFirmwareAndUpgradeIt() throws Exception {
        openHub(0, "Garage").findViewById(R.id.iv_set).performClick();
        TestSupport.await("settings", () -> fragment(DeviceSettingsFragment.class) != null);
        fragment(DeviceSettingsFragment.class).getView().findViewById(R.id.ll_general).performClick();
        TestSupport.await("general settings", () -> fragment(DeviceSettingsGeneralFragment.class) != null);
        View general = fragment(DeviceSettingsGeneralFragment.class).getView();
        TextView version = general.findViewById(R.id.tv_fw_version);
        assertEquals("GDO", ((TextView) general.findViewById(R.id.tv_fw_type)).getText().toString());
        assertEquals("3.3", version.getText().toString());

        // The dialog count is taken before the upgrade, so the later wait can tell that a new
        // dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        main.client.disconnect(); // the upgrade is sent once MQTT is connected again
        general.findViewById(R.id.tv_next).performClick();
        // The upgrade raises the last dotted number of the version, so "3.3" becomes "3.4".
        TestSupport.await("the new version", () -> "3.4".contentEquals(version.getText()));
        TestSupport.await("the upgrade dialog closed", () -> ShadowDialog.getShownDialogs().size() > dialogs
                && !ShadowDialog.getLatestDialog().isShowing());
    }
}
