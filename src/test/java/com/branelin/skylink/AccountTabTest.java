/*
 * Robolectric tests drive the signed-in MainActivity's account tab: the Touch ID switch against a
 * shadow fingerprint sensor, picking a head photo under the storage permissions, and back-key
 * handling across the three tabs. Each test starts the activity through start() or accountTab(),
 * which store the controller that tearDown later closes. Outcomes are read both from the views and
 * from the SharedPreferencesUtil keys the app writes. setUp installs the key store provider,
 * resets the cloud and puts the phone on a home Wi-Fi before any activity exists. Helpers wrap the
 * multi-step interactions: the Touch ID question, the permission answer and the back key press.
 */
package com.branelin.skylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.util.SharedPreferencesUtil;
import com.branelin.skylink.views.SwitchView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import skylink.keystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    /**
     * The photo permissions in the exact order the app must request them, since answerPermissions
     * compares the request as an ordered list and sends back one result per entry.
     */
    private static final String[] PHOTO_PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Null until a test starts the activity, so tearDown skips tests that never did; a second
     * accountTab() call overwrites it with the new controller.
     */
    private ActivityController<MainActivity> controller;
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() throws Exception {
        // Security.addProvider ignores a provider whose name is already installed, so the old one
        // is removed first to make this instance the one that "AndroidKeyStore" lookups get.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        TestSupport.freshCloud();
        TestSupport.wifi("HomeWiFi", "aa:bb:cc:dd:ee:ff");
        sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        // Every test signs in as the same account, whose name and email the photo test later
        // checks on the tab.
        controller = TestSupport.startSignedIn("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        return controller.get();
    }

    private MainActivity accountTab() {
        MainActivity main = start();
        main.accountRb.performClick();
        // The tab counts as ready only once the photo row exists and is shown, not merely
        // inflated.
        TestSupport.await("the account tab", () -> main.findViewById(R.id.ll_photo) != null && main.findViewById(R.id.ll_photo).isShown());
        return main;
    }

    /** The phone's fingerprint sensor, as the run sets it. */
    private static ShadowFingerprintManager sensor(MainActivity main, boolean hardware, boolean enrolled) {
        // The feature flag is set on every call, while hardware and enrolment come from the
        // arguments; the returned shadow lets a test change them or settle an authentication
        // later.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager shadow = Shadow.extract(main.getSystemService(FingerprintManager.class));
        shadow.setIsHardwareDetected(hardware);
        shadow.setHasEnrolledFingerprints(enrolled);
        return shadow;
    }

    /** Taps the Touch ID switch and OK on the "Enable Touch ID" question. */
    private static void askTouchId(SwitchView touch) {
        touch.performClick();
        // The question is the newest dialog, cast to the support AlertDialog to reach its OK
        // button.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(TestSupport.text(ask.getWindow().getDecorView(), "Enable Touch ID"));
        ((android.support.v7.app.AlertDialog) ask).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Returns only after the dialog is dismissed, so the caller's next step runs against the
        // app's state after OK.
        TestSupport.await("the answer", () -> !ask.isShowing());
    }

    /**
     * False when no dialog has been shown, when the newest one is closed or when it lacks the
     * text; only the newest dialog is looked at.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && TestSupport.text(dialog.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void touchIdTurnsOnWithAGoodFingerAndOffAgain() {
        MainActivity main = accountTab();
        ShadowFingerprintManager finger = sensor(main, true, true);
        SwitchView touch = main.findViewById(R.id.iv_online_switch);
        askTouchId(touch);
        // The switch turns on only after the shadow reports a match, not on OK alone.
        finger.authenticationSucceeds();
        TestSupport.await("the switch on", touch::isOpened);
        // With a false default, reading true proves the key was written true.
        assertTrue(sp.getBoolean(SpConstant.ENABLE_TOUCH_STATE, false));

        // Turning off asks nothing: one click closes the switch at once.
        touch.performClick();
        assertFalse(touch.isOpened());
        // With a true default, reading false proves the key was written false rather than merely
        // absent.
        assertFalse(sp.getBoolean(SpConstant.ENABLE_TOUCH_STATE, true));
    }

    @Test
    public void touchIdStaysOffForABadFingerNoEnrolledFingerOrNoSensor() {
        MainActivity main = accountTab();
        ShadowFingerprintManager finger = sensor(main, true, true);
        SwitchView touch = main.findViewById(R.id.iv_online_switch);
        askTouchId(touch);
        // A failed match leaves the switch off and shows the not-recognized toast.
        finger.authenticationFails();
        TestSupport.await("the message", () -> main.getString(R.string.fingerprint_not_recognized).equals(TestSupport.toast()));
        assertFalse(touch.isOpened());
        assertFalse(sp.getBoolean(SpConstant.ENABLE_TOUCH_STATE, true));

        // The hardware is still present, so this round reaches the enrolment check.
        finger.setHasEnrolledFingerprints(false);
        askTouchId(touch);
        assertTrue(dialogShows(main.getString(R.string.no_fingerprint_enrolled_dialog_title)));
        assertFalse(touch.isOpened());

        // Now both hardware and enrolment are false, and the no-sensor title is expected, so a
        // missing sensor is reported ahead of a missing fingerprint.
        finger.setIsHardwareDetected(false);
        askTouchId(touch);
        assertTrue(dialogShows(main.getString(R.string.no_sensor_dialog_title)));
        assertFalse(touch.isOpened());
        assertFalse(sp.getBoolean(SpConstant.ENABLE_TOUCH_STATE, true));
    }

    /** A picture on the phone's storage. */
    private static void picture() throws Exception {
        // Written to external storage before the picker opens; the picker's first entry must read
        // "me.png".
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 16 by 16 ARGB bitmap saved as PNG, a lossless format that ignores the quality
            // value 100.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void awaitRoundPhoto(MainActivity main) {
        ImageView head = main.findViewById(R.id.iv_head);
        TestSupport.await("the photo", () -> head.getDrawable() instanceof RoundedBitmapDrawable && head.isShown());
        assertTrue(((RoundedBitmapDrawable) head.getDrawable()).isCircular());
        // The rl view must be hidden with INVISIBLE, not GONE, once the photo replaces it.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl).getVisibility());
    }

    @Test
    public void pickedPhotoShowsRoundAndStaysAfterRestart() throws Exception {
        picture();
        // Granting before start means the photo row opens the picker at once, with no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO_PERMS);
        MainActivity main = accountTab();
        assertEquals("Alice", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("alice@example.com", ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        assertTrue(main.findViewById(R.id.rl).isShown());

        main.findViewById(R.id.ll_photo).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("me.png", picker.getListView().getAdapter().getItem(0).toString());
        picker.getListView().performItemClick(null, 0, 0);
        String path = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png").getAbsolutePath();
        // The picked file's absolute path is what the app stores under IMG_HEAD_URL.
        assertEquals(path, sp.getString(SpConstant.IMG_HEAD_URL));
        awaitRoundPhoto(main);

        // A fresh activity from accountTab() must show the photo again, so it comes from the
        // stored path and not from the destroyed views.
        controller.pause().stop().destroy();
        awaitRoundPhoto(accountTab());
    }

    /** The system's answer to the app's permission request, as the user gives it. */
    private static void answerPermissions(MainActivity main, int answer) {
        // The request the activity made on the photo row click; its code is passed back unchanged
        // so the activity can match the answer to it.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(PHOTO_PERMS), Arrays.asList(asked.requestedPermissions));
        // The shadow application is updated too, so later permission checks agree with the answer
        // delivered below.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO_PERMS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PHOTO_PERMS);
        }
        // One result per permission, all equal: three DENIED values for the first tap and three
        // GRANTED for the second.
        int[] results = new int[PHOTO_PERMS.length];
        Arrays.fill(results, answer);
        main.onRequestPermissionsResult(asked.requestCode, PHOTO_PERMS, results);
    }

    @Test
    public void refusedPermissionOpensNothingAndGrantingLaterOpensThePicker() throws Exception {
        // No permissions are granted here, so each tap on the photo row requests them.
        picture();
        MainActivity main = accountTab();
        main.findViewById(R.id.ll_photo).performClick();
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        // Idling runs anything the denial posted; still no alert dialog may exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second tap asks again after a refusal, and granting now opens the picker straight
        // away.
        main.findViewById(R.id.ll_photo).performClick();
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static void backKey(MainActivity main) {
        // A full press needs both the down and the up event.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backPopsEachTabsStackThenPressTwiceToLeave() {
        MainActivity main = start();
        View back = main.findViewById(R.id.tv_back);
        RecyclerView list = main.findViewById(R.id.rv);
        TestSupport.await("the hub rows", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        TestSupport.await("the hub's page", () -> main.findViewById(R.id.fl_home_view_container) != null && back.isShown());
        // Fragment count with one page pushed; each tab's page below must bring it back to pages -
        // 1, the count with no page on top.
        int pages = main.getSupportFragmentManager().getFragments().size();
        backKey(main);
        TestSupport.await("the page gone", () -> main.getSupportFragmentManager().getFragments().size() == pages - 1);
        assertFalse(back.isShown());

        main.accountRb.performClick();
        main.findViewById(R.id.ll_change_password).performClick();
        TestSupport.await("the password page", back::isShown);
        // The on-screen back view pops the account tab's page just as the back key does.
        back.performClick();
        TestSupport.await("the page gone", () -> main.getSupportFragmentManager().getFragments().size() == pages - 1);
        assertFalse(back.isShown());

        main.adddeviceRb.performClick();
        main.findViewById(R.id.fragment_add_device_type_gdo_llyt).performClick();
        TestSupport.await("the first add step", back::isShown);
        backKey(main);
        TestSupport.await("the page gone", () -> main.getSupportFragmentManager().getFragments().size() == pages - 1);
        assertFalse(back.isShown());

        // With no page left, the first back key only shows the finish toast and the second
        // finishes the activity.
        backKey(main);
        assertEquals(main.getString(R.string.toast_finish_app), TestSupport.toast());
        assertFalse(main.isFinishing());
        backKey(main);
        assertTrue(main.isFinishing());
    }
}
