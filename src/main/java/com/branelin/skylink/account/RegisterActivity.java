/*
 * Creates an account from four text fields. register checks, in order: no empty field, equal
 * password and confirmation, then PasswordUtils.checkPassword, and shows the first failing
 * message. Only then does it post name, email and password as JSON to the act_reg action. A zero
 * result shows a toast and closes the screen. Nothing is saved, so the user must still sign in.
 */
package com.branelin.skylink.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseActivity;
import com.branelin.skylink.bean.RegisterBean;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.util.PasswordUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an account at the cloud (act_reg) from name, email and a confirmed password.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
    }

    @OnClick({R.id.tv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                register();
                break;
            default:
                break;
        }
    }

    private void register() {
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        String confirm = etConfirmPassword.getText().toString();
        // Name and email are trimmed, but both passwords are not, so a password of spaces alone
        // passes this check.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            ToastUtils.showShort("Please fill in all the fields");
            return;
        }
        // Equality is checked before strength, so mismatched entries get the mismatch message even
        // if both are weak.
        if (!password.equals(confirm)) {
            ToastUtils.showShort("The two passwords do not match");
            return;
        }
        if (!PasswordUtils.checkPassword(password)) {
            ToastUtils.showShort("Password you typed does not meet the password requirements.");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("email", email);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No account exists yet, so the acc_no header is empty. A null dialog means NetCallback
        // only shows a toast on failure.
        RetrofitUtil.getService("act_reg", "", null)
                .getRegisterData(RequestUtil.getRequestBody(json))
                .enqueue(new NetCallback<RegisterBean>(null) {
                    @Override
                    public void onSuccess(RegisterBean registerBean) {
                        ToastUtils.showShort("Registered, please sign in");
                        finish();
                    }
                });
    }
}
