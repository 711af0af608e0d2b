/*
 * Drives the app's main screen with Robolectric. Each test starts a signed-in session, taps
 * through the hub list, the settings pages and dialogs, then reads back what the app shows and
 * stores. Helpers find the resumed fragment of a class, the hub page currently scrolled into view,
 * and the support alert kept under the tag "AlertDialog". Results that arrive after a tap are
 * awaited as conditions, and click idles the main looper so posted work runs before the next step.
 */
package com.branelin.skylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branelin.skylink.home.fragment.DeviceAccessFragment;
import com.branelin.skylink.home.fragment.DeviceAccessNextFragment;
import com.branelin.skylink.home.fragment.DeviceAccountDetailFragment;
import com.branelin.skylink.home.fragment.DeviceDetailFragment;
import com.branelin.skylink.home.fragment.DeviceManageAccountFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsPushFragment;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A hub's Access (grants, invite) and Push (allow, quiet time) settings against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccessPushTest {
    /**
     * Set by start. A test that restarts the app destroys the old controller first, and tearDown
     * closes the last one.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test depends on accounts, grants or hub settings left by
        // another.
        TestSupport.freshCloud();
        TestSupport.wifi("HomeWiFi", "aa:bb:cc:dd:ee:ff");
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Runs the lifecycle in order, so the activity's pause and stop code runs before
            // destroy.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void masterInvitesForAPeriodAndBothSeeTheGrant() {
        // Alice is the inviting account, and her first hub is the one she shares.
        start("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        Fragment invite = openInvite();
        ((EditText) view(invite, R.id.et)).setText("bob@example.com");
        // Temporary access, which the user row later labels "Temporary".
        click(view(invite, R.id.rb_temporary));
        // The month is zero-based as in DatePicker, so (0, 2) is 2 January. The grant later shows
        // it as 2030-01-02 08:00.
        pick(view(invite, R.id.tv_from), 2030, 0, 2, 8, 0);
        // (5, 1) is 1 June, so the end reads 2030-06-01 18:30.
        pick(view(invite, R.id.tv_till), 2030, 5, 1, 18, 30);
        // The row object before sending. A different object at index 0 later shows that the list
        // was reloaded.
        Object garage = hubs().get(0);
        click(view(invite, R.id.tv_next));
        TestSupport.await("the invitation message",
                () -> "Invitation has been sent, user needs to check email for confirmation.".equals(alert()));
        okAlert();
        TestSupport.await("the reloaded list", () -> hubs().get(0) != garage);

        // Goes back into the same hub's settings, this time to the list of users holding access.
        click(view(settings(0), R.id.ll_access));
        RecyclerView users = (RecyclerView) view(shown(DeviceAccessFragment.class), R.id.ll_active_users);
        // RecyclerView binds rows only after layout, so the test waits until position 0 has a
        // holder.
        TestSupport.await("bob's row", () -> users.findViewHolderForAdapterPosition(0) != null);
        View row = users.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("bob@example.com", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Temporary", ((TextView) row.findViewById(R.id.tv_temporary)).getText().toString());
        // Opening the row shows the stored period as yyyy-MM-dd HH:mm. These are the same moments
        // that were picked above.
        click(row);
        Fragment detail = shown(DeviceAccountDetailFragment.class);
        assertEquals("2030-01-02 08:00", ((TextView) view(detail, R.id.tv_from)).getText().toString());
        assertEquals("2030-06-01 18:30", ((TextView) view(detail, R.id.tv_till)).getText().toString());

        // Closes the first session before signing in as the invitee, so only one MainActivity is
        // live and tearDown sees the second.
        main.pause().stop().destroy();
        start("10002", "bob@example.com", "Passw0rd2", "Bob", 3);
        // Bob's first hub is the shared one, with hub_type "S". His access entry opens
        // DeviceManageAccountFragment instead of the user list.
        assertEquals("S", ((SkyLinkDevice) hubs().get(0)).getHub_type());
        click(view(settings(0), R.id.ll_access));
        Fragment own = shown(DeviceManageAccountFragment.class);
        assertEquals("2030-01-02 08:00", ((TextView) view(own, R.id.tv_from)).getText().toString());
        assertEquals("2030-06-01 18:30", ((TextView) view(own, R.id.tv_till)).getText().toString());
    }

    @Test
    public void inviteRejectsAnEmptyEmailAReversedPeriodAndAnUnknownAccount() {
        start("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        Fragment invite = openInvite();
        // Sends with nothing typed; the empty address is refused with the app's one-button alert,
        // not a toast.
        click(view(invite, R.id.tv_next));
        TestSupport.await("the email message", () -> "Invalid email address".equals(alert()));
        okAlert();

        ((EditText) view(invite, R.id.et)).setText("carol@example.com");
        // A well-formed address that the cloud does not know; this refusal comes back as a toast.
        click(view(invite, R.id.tv_next));
        TestSupport.await("the cloud's message", () -> "This user does not exist".equals(TestSupport.toast()));

        ((EditText) view(invite, R.id.et)).setText("bob@example.com");
        click(view(invite, R.id.rb_temporary));
        pick(view(invite, R.id.tv_from), 2030, 5, 1, 8, 0);
        // The till date (1 January) is earlier than the from date (1 June), making the period
        // reversed.
        pick(view(invite, R.id.tv_till), 2030, 0, 1, 8, 0);
        click(view(invite, R.id.tv_next));
        // Asserted without waiting, so this toast is already shown by the end of the tap and its
        // looper turn.
        assertEquals("Invalid time duration!", TestSupport.toast());
    }

    @Test
    public void quietTimeAndBlockAreStoredAndShownOnTheNextVisit() {
        start("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        Fragment push = openPush();
        // The device from the fragment's arguments. The awaits below watch its pntf and pn_block
        // fields change.
        SkyLinkDevice device = (SkyLinkDevice) push.getArguments().getSerializable("device");
        // 22:30 to 06:15 spans midnight. Only HH:mm is shown on the next visit.
        pick(view(push, R.id.tv_from), 2030, 0, 1, 22, 30);
        pick(view(push, R.id.tv_till), 2030, 0, 1, 6, 15);
        // Turning quiet time on stores the period as one pntf entry.
        click(view(push, R.id.sw_time));
        TestSupport.await("hub_add_pntf", () -> device.getPntf().size() == 1);
        // Turning allow off sets pn_block to "1".
        click(view(push, R.id.sw_allow));
        TestSupport.await("hub_add", () -> "1".equals(device.getPn_block()));

        // A newly opened fragment, so the switches and labels below come from the reloaded list,
        // not from the old views.
        push = revisitPush();
        assertFalse(((Switch) view(push, R.id.sw_allow)).isChecked());
        assertTrue(((Switch) view(push, R.id.sw_time)).isChecked());
        assertEquals("22:30", ((TextView) view(push, R.id.tv_from)).getText().toString());
        assertEquals("06:15", ((TextView) view(push, R.id.tv_till)).getText().toString());
        // Turning quiet time off deletes the entry. The next visit shows the switch off and an
        // empty from label.
        click(view(push, R.id.sw_time));
        TestSupport.await("hub_del_pntf", () -> "successfully set".equals(TestSupport.toast()));

        push = revisitPush();
        assertFalse(((Switch) view(push, R.id.sw_time)).isChecked());
        assertEquals("", ((TextView) view(push, R.id.tv_from)).getText().toString());
    }

    /** The app started signed in, with the account's list of hubs entries shown. */
    private void start(String accNo, String email, String password, String name, int entries) {
        main = TestSupport.startSignedIn(accNo, email, password, name, entries);
    }

    private List<?> hubs() {
        RecyclerView list = main.get().findViewById(R.id.rv);
        // The adapter's backing data. Entries are compared by identity to tell when the list has
        // been reloaded.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Taps the hub at the list position, then the settings button of its page. */
    private Fragment settings(int position) {
        RecyclerView list = main.get().findViewById(R.id.rv);
        // Rows exist only after layout, so the tap waits until this position is bound.
        TestSupport.await("the hub's row", () -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
        ViewPager pager = (ViewPager) view(shown(DeviceDetailFragment.class), R.id.vp);
        // ViewPager adds its pages after layout; page() picks the one in view.
        TestSupport.await("the hub's page", () -> page(pager) != null);
        click(page(pager).findViewById(R.id.iv_set));
        return shown(DeviceSettingsFragment.class);
    }

    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The visible page is the laid-out child whose left edge equals the pager's scroll
            // offset. For example, with 480-pixel pages and scrollX 480, the child at left 480 is
            // returned.
            if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        return null;
    }

    private Fragment openInvite() {
        click(view(settings(0), R.id.ll_access));
        click(view(shown(DeviceAccessFragment.class), R.id.tv_next));
        return shown(DeviceAccessNextFragment.class);
    }

    private Fragment openPush() {
        click(view(settings(0), R.id.ll_push));
        return shown(DeviceSettingsPushFragment.class);
    }

    /** Back to the list, which reloads from the cloud, and into the push settings again. */
    private Fragment revisitPush() {
        Object garage = hubs().get(0);
        View back = main.get().findViewById(R.id.tv_back);
        // Taps back until the button is hidden, however many settings pages deep the test is.
        while (back.getVisibility() == View.VISIBLE) {
            click(back);
        }
        TestSupport.await("the reloaded list", () -> hubs().get(0) != garage);
        return openPush();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Waits for the fragment, then looks it up again so the one returned is resumed and has a
        // view.
        TestSupport.await(type.getSimpleName(), () -> find(type) != null);
        return find(type);
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment with a view counts, so one that is still starting or already
            // stopping is skipped.
            if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** Picks a moment in the app's CustomDatePicker and presses OK. */
    private static void pick(View label, int year, int month, int day, int hour, int minute) {
        click(label);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the vertical layout that CustomDatePicker builds: child 0 is the
        // DatePicker and child 1 is the TimePicker.
        ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
        ((DatePicker) pickers.getChildAt(0)).updateDate(year, month, day);
        ((TimePicker) pickers.getChildAt(1)).setHour(hour);
        ((TimePicker) pickers.getChildAt(1)).setMinute(minute);
        // OK makes CustomDatePicker read both pickers and pass the formatted moment to its
        // handler.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** A tap, then a looper turn, which also re-arms ButterKnife's click debounce (a static flag). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.support.v7.app.AlertDialog alertDialog() {
        // The app's alerts are DialogFragments under this tag, and their dialog is the support
        // AlertDialog, not the framework one that pick uses.
        DialogFragment f = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("AlertDialog");
        return f == null ? null : (android.support.v7.app.AlertDialog) f.getDialog();
    }

    /** The message of the app's shown one-button alert, or null. */
    private String alert() {
        android.support.v7.app.AlertDialog dialog = alertDialog();
        // A dialog that is no longer showing reads as null, just like a missing one.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private void okAlert() {
        click(alertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Waits until the fragment is gone, so a later alert() cannot read the old message.
        TestSupport.await("the alert closed", () -> alertDialog() == null);
    }
}
