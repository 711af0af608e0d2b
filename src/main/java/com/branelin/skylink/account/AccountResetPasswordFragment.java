/*
 * Lets a signed-in user change their password. Watchers on the two fields keep the reset button
 * enabled only while both fields are non-empty. A click checks both entries with PasswordUtils,
 * then posts the account number with the old and new passwords to the act_chg_pwd service. On
 * success the new password is cached in shared preferences under ACCOUNT_PASSWORD, and the loading
 * dialog shown before the request is dismissed once a response arrives.
 */
package com.branelin.skylink.account;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.ModifyPasswordBean;
import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.util.PasswordUtils;
import com.branelin.skylink.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人中心-修改密码
 */
public class AccountResetPasswordFragment extends BaseFragment {


    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.tv_reset)
    TextView  tvReset;


    @Override
    protected int getContentViewId() {
        return R.layout.account_fragment_reset_password;
    }

    @Override
    protected void initView() {

        // Both watchers call isClickReset only after an edit has been applied, so the check sees
        // each field's new length; the other two callbacks stay empty.
        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isClickReset();
            }
        });
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isClickReset();
            }
        });
    }

    /**
     * Enables the button with White text only when both fields hold at least one character; for
     * example, old = "abc" and new empty disables it and uses color_333333. Length is the only
     * test here, and format rules are left to the click handler.
     */
    private void isClickReset() {
        if (etNewPassword.getText().length() > 0 && etOldPassword.getText().length() > 0) {
            tvReset.setEnabled(true);
            tvReset.setTextColor(ContextCompat.getColor(mContext, R.color.White));
        } else {
            tvReset.setEnabled(false);
            tvReset.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        }
    }

    @OnClick(R.id.tv_reset)
    public void onViewClicked() {
        // The old password is checked first and the new one only if the old one passes; either
        // failure shows the same toast and returns before any request is built.
        if (!PasswordUtils.checkPassword(etOldPassword.getText().toString())) {
            ToastUtils.showShort("Password you typed does not meet the password requirements.");
            return;
        } else if (!PasswordUtils.checkPassword(etNewPassword.getText().toString())) {
            ToastUtils.showShort("Password you typed does not meet the password requirements.");
            return;
        }

        // acc_no, o_password and n_password form the request body; a JSONException is only
        // printed, so the request still goes out with whatever keys were already put.
        JSONObject json = new JSONObject();
        try {
            json.put("acc_no", LinkApplication.getAccNo());
            json.put("o_password", etOldPassword.getText().toString());
            json.put("n_password", etNewPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same loading dialog is passed to getService and NetCallback, and it is dismissed in
        // onResponse below.
        showLoading();

        RetrofitUtil.getService("act_chg_pwd", LinkApplication.getAccNo(), getLoadingDialog())
                .getModifyPasswordData(RequestUtil.getRequestBody(json))
                .enqueue(new NetCallback<ModifyPasswordBean>(getLoadingDialog()) {
                    @Override
                    public void onSuccess(ModifyPasswordBean modifyPasswordBean) {//modifyPasswordBean: 密码修改成功.
                        ToastUtils.showShort("Password updated successfully!");
                        // The new password is read back from the field when the response arrives,
                        // not when the request was sent, and cached under ACCOUNT_PASSWORD.
                        SharedPreferencesUtil.getInstance(mContext).saveString(SpConstant.ACCOUNT_PASSWORD,etNewPassword.getText().toString());
                    }

                    @Override
                    public void onResponse(@NonNull Call<ModifyPasswordBean> call, @NonNull Response<ModifyPasswordBean> response) {
                        // Runs NetCallback's own response handling first, then dismisses loading
                        // for every response that reaches this method.
                        super.onResponse(call, response);
                        dismissLoading();
                    }
                });
    }
}
