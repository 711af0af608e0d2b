/*
 * Signs a user in against the cloud and records the session in shared preferences. BaseActivity
 * inflates and binds the layout before initView runs, so the stored-session check can start
 * MainActivity and finish at once. Otherwise, a tap on sign-in checks the two fields and posts
 * them as JSON through RetrofitUtil. NetCallback hands only a zero-result reply to onSuccess,
 * which saves the account data and replaces this screen with MainActivity.
 */
package com.branelin.skylink.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseActivity;
import com.branelin.skylink.bean.LoginBean;
import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: signs in with email and password (act_login); a saved acc_no goes straight on to
 * MainActivity.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Finishing after startActivity takes the login screen off the back stack, so Back from
        // MainActivity does not return here.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getString(SpConstant.ACC_NO))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterAgreementActivity.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        // Only the email is trimmed. The password is sent and saved exactly as typed, so leading
        // or trailing spaces count.
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // Empty input stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort("Please enter your email and password");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The acc_no header is empty because no account number exists before sign-in. The dialog
        // is null, so on failure NetCallback only shows a toast.
        RetrofitUtil.getService("act_login", "", null)
                .getLoginData(RequestUtil.getRequestBody(json))
                .enqueue(new NetCallback<LoginBean>(null) {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // This runs on the main thread through RetrofitUtil's callback executor,
                        // so starting an activity here is allowed. The acc_no saved here is what
                        // initView and LinkApplication.getAccNo read later.
                        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(LoginActivity.this);
                        sp.saveString(SpConstant.ACC_NO, loginBean.acc_no);
                        sp.saveString(SpConstant.ACCOUNT_EMAIL, email);
                        sp.saveString(SpConstant.ACCOUNT_PASSWORD, password);
                        sp.saveString(SpConstant.ALIAS_NAME, loginBean.name);
                        // isLoginJump tells MainActivity it was opened by a fresh sign-in rather
                        // than by a stored session.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class)
                                .putExtra("isLoginJump", true));
                        finish();
                    }
                });
    }
}
