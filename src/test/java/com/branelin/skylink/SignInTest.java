/*
 * Signs in through the real LoginActivity against a freshly restarted cloud. It checks what
 * sign-in leaves behind: the saved account number and name plus a hub list, or an error toast for
 * a wrong password.
 */
package com.branelin.skylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.branelin.skylink.account.LoginActivity;
import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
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

    private LoginActivity signIn(String email, String password) {
        // setup() runs create, start and resume, so the fields are ready to type into.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void signInShowsTheAccountsHubs() {
        LoginActivity login = signIn("alice@example.com", "Passw0rd1");
        // Robolectric records a started activity but does not launch it. The test only waits for
        // the start request or for the login screen to finish.
        TestSupport.await("MainActivity", () -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        // The account number and name from the cloud's login reply are saved in preferences.
        assertEquals("10001", SharedPreferencesUtil.getInstance(login).getString(SpConstant.ACC_NO));
        assertEquals("Alice", SharedPreferencesUtil.getInstance(login).getString(SpConstant.ALIAS_NAME));
        // MainActivity is built by hand, with the same isLoginJump extra the login screen would
        // pass.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(login, MainActivity.class).putExtra("isLoginJump", true)).setup();
        RecyclerView list = main.get().findViewById(R.id.rv);
        // GDO, one-door NOVA, and the shared two-door NOVA as two entries
        TestSupport.await("the hub list", () -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void wrongPasswordShowsTheCloudsMessageAndStays() {
        LoginActivity login = signIn("alice@example.com", "wrong");
        TestSupport.await("the message", () -> ShadowToast.getLatestToast() != null);
        // This message comes from the cloud's act_login reply when the password does not match.
        assertEquals("Incorrect email or password", TestSupport.toast());
        assertTrue(!login.isFinishing());
    }
}
