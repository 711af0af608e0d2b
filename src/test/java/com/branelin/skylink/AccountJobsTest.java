/*
 * Covers the account flows with Robolectric: registering through the agreement screen, the
 * register form's refusals, signing out from the account tab, and changing the password. Screens
 * are built one at a time from the Intent the previous screen recorded through shadowOf. Checks
 * read toasts and the values saved in SharedPreferencesUtil. Toasts are reset before each expected
 * one, so an earlier toast with the same text cannot satisfy the wait.
 */
package com.branelin.skylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.branelin.skylink.account.LoginActivity;
import com.branelin.skylink.account.RegisterActivity;
import com.branelin.skylink.account.RegisterAgreementActivity;
import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The app's toast for a password that fails the rule. It is shown both for "secretsecret",
     * which has no digit, and for "short1", which is six characters long.
     */
    private static final String RULE = "Password you typed does not meet the password requirements.";
    /**
     * Set only by accountTab; tests that build single screens leave it null for tearDown.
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

    /**
     * Passing a null context works only once an instance exists; on a first call, getInstance
     * would dereference the null.
     */
    private static SharedPreferencesUtil sp() {
        return SharedPreferencesUtil.getInstance(null);
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast. */
    private static void clickExpecting(Activity activity, int id, String toast) {
        // Cleared so that a toast left over from an earlier step cannot match.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestSupport.await("\"" + toast + "\"", () -> toast.equals(TestSupport.toast()));
    }

    /** Signs in on the sign-in screen; returns the screen it started. */
    private static Intent signIn(String email, String password, String accNo) {
        // setup() takes the activity through create, start and resume and makes it visible.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.et_email, email);
        fill(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        // peek leaves the Intent queued, so getNextStartedActivity below can still return it.
        TestSupport.await("signed in", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Signing in stores the account's number, which is compared here with the expected one.
        assertEquals(accNo, sp().getString(SpConstant.ACC_NO));
        return shadowOf(login).getNextStartedActivity();
    }

    private MainActivity accountTab() {
        main = TestSupport.startSignedIn("10001", "alice@example.com", "Passw0rd1", "Alice", 4);
        // accountRb is MainActivity's tab button; tapping it shows the account tab.
        main.get().accountRb.performClick();
        return main.get();
    }

    @Test
    public void registerThenSignInWithTheNewAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // Robolectric records started activities instead of launching them, so each next screen is
        // built from the recorded Intent.
        Intent toAgreement = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterAgreementActivity.class.getName(), toAgreement.getComponent().getClassName());
        RegisterAgreementActivity agreement = Robolectric.buildActivity(RegisterAgreementActivity.class, toAgreement).setup().get();
        agreement.findViewById(R.id.tv_agree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Awaited because the register screen is started only after the dialog's click is handled.
        TestSupport.await("the register screen", () -> shadowOf(agreement).peekNextStartedActivity() != null);
        Intent toRegister = shadowOf(agreement).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        fill(register, R.id.et_name, "Carol");
        fill(register, R.id.et_email, "carol@example.com");
        fill(register, R.id.et_password, "Secret123");
        fill(register, R.id.et_confirm_password, "Secret123");
        // "Secret123" passes: it has nine characters, with letters and a digit.
        clickExpecting(register, R.id.tv_submit, "Registered, please sign in");
        // After the success toast, the register screen is expected to finish.
        TestSupport.await("the register screen to close", register::isFinishing);

        // Expects the new account to be numbered 10003 and sign-in to lead to MainActivity.
        Intent next = signIn("carol@example.com", "Secret123", "10003");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The name given at registration is stored as the alias after sign-in.
        assertEquals("Carol", sp().getString(SpConstant.ALIAS_NAME));
    }

    @Test
    public void registerRefusesEmptyFieldsDifferentPasswordsAndWeakPasswords() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, R.id.et_name, "Carol");
        fill(register, R.id.et_email, "carol@example.com");
        fill(register, R.id.et_password, "Secret123");
        // The confirm field is left empty. Each later step fills or changes one thing, so each
        // refusal is checked on its own.
        clickExpecting(register, R.id.tv_submit, "Please fill in all the fields");
        fill(register, R.id.et_confirm_password, "Secret124");
        clickExpecting(register, R.id.tv_submit, "The two passwords do not match");
        fill(register, R.id.et_password, "secretsecret");
        fill(register, R.id.et_confirm_password, "secretsecret");
        // Twelve letters: the length is fine, but there is no digit.
        clickExpecting(register, R.id.tv_submit, RULE);
        // None of the refusals closes the screen.
        assertFalse(register.isFinishing());
    }

    @Test
    public void signOutClearsTheAccountAndOpensSignIn() {
        MainActivity activity = accountTab();
        activity.findViewById(R.id.tv_logout).performClick();
        // The app signs out on a worker thread.
        TestSupport.await("the sign-in screen", () -> shadowOf(activity).peekNextStartedActivity() != null && activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After sign-out, LinkApplication reports an empty account number.
        assertEquals("", LinkApplication.getAccNo());
    }

    @Test
    public void changePasswordSavesItAndTheNextSignInTakesIt() {
        MainActivity activity = accountTab();
        activity.findViewById(R.id.ll_change_password).performClick();
        // The page lives inside MainActivity, so its fields can be found once it has been
        // inflated.
        TestSupport.await("the change-password page", () -> activity.findViewById(R.id.et_old_password) != null);

        fill(activity, R.id.et_old_password, "Passw0rd1");
        fill(activity, R.id.et_new_password, "short1");
        // Six characters fails the rule even though the old password is right.
        clickExpecting(activity, R.id.tv_reset, RULE);
        fill(activity, R.id.et_old_password, "Wrong1234");
        fill(activity, R.id.et_new_password, "Newpass12");
        // A valid new password with a wrong old one is refused, and the saved password stays
        // unchanged.
        clickExpecting(activity, R.id.tv_reset, "The old password is incorrect");
        assertEquals("Passw0rd1", sp().getString(SpConstant.ACCOUNT_PASSWORD));

        fill(activity, R.id.et_old_password, "Passw0rd1");
        // Only the old password is corrected; the new one is still Newpass12.
        clickExpecting(activity, R.id.tv_reset, "Password updated successfully!");
        // The stored password changes after the toast, so it is awaited.
        TestSupport.await("the saved password", () -> "Newpass12".equals(sp().getString(SpConstant.ACCOUNT_PASSWORD)));

        // signIn checks ACC_NO after logging in, so leaving 10001 stored would let that check pass
        // without a real sign-in.
        sp().saveString(SpConstant.ACC_NO, ""); // signed out, as tv_logout leaves it
        // Signing in with Newpass12 shows that the new password was accepted.
        signIn("alice@example.com", "Newpass12", "10001");
    }
}
