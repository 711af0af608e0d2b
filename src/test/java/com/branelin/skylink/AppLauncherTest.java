/*
 * Launches the app by resolving the manifest's launcher activity and checks where it leads: the
 * sign-in screen when no account is stored, and MainActivity with its three tab views when one is.
 * launch() is shared by both tests, and print() collects the visible text of the first screen.
 */
package com.branelin.skylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branelin.skylink.account.LoginActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its host does: the manifest's launcher activity, and prints what its first
 * screen shows. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPhone();
    }

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first resolved activity is used; an empty result throws here.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume so its views are laid out.
        return Robolectric.buildActivity(launcher, main).setup();
    }

    @Test
    public void launcherShowsSignIn() throws Exception {
        Activity activity = launch().get();
        assertSame(LoginActivity.class, activity.getClass());
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("First screen (" + activity.getClass().getSimpleName() + "):\n" + screen);
        assertNotNull(TestSupport.text(activity.getWindow().getDecorView(), "Create an account"));
        assertEquals("Email", ((EditText) activity.findViewById(R.id.et_email)).getHint().toString());
    }

    private static void print(View view, StringBuilder out) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        // EditText is tested before TextView because it is itself a TextView; it prints as [hint:
        // text].
        if (view instanceof EditText) {
            out.append("  [").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void signedInUserGoesStraightToMainWithItsThreeTabs() throws Exception {
        TestSupport.signedIn("10001", "alice@example.com", "Passw0rd1", "Alice");
        // The launcher activity only starts MainActivity; the test builds that activity itself
        // from the started intent.
        Intent next = shadowOf(launch().get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup content = main.findViewById(R.id.activity_main);
        // Child 0 of activity_main holds the current tab's view, and each tab button swaps its own
        // view in.
        assertSame(main.homeView, content.getChildAt(0));
        main.accountRb.performClick();
        assertSame(main.accountView, content.getChildAt(0));
        main.adddeviceRb.performClick();
        assertSame(main.addDeviceView, content.getChildAt(0));
        main.homeRb.performClick();
        assertSame(main.homeView, content.getChildAt(0));
    }
}
