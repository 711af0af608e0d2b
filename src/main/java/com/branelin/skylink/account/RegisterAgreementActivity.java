/*
 * Shows the registration agreement in a scrollable text view sized to 60% of the screen height and
 * handles three buttons. Back and disagree leave the screen, while agree opens a confirmation
 * dialog whose positive button moves on to registration.
 */
package com.branelin.skylink.account;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseActivity;
import com.branelin.skylink.util.ActivityJumpUtils;

public class RegisterAgreementActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_disagree)
    TextView tvDisagree;
    @BindView(R.id.tv_agree)
    TextView tvAgree;

    @Override
    protected void initView() {
        // Lets the text scroll inside its own bounds, which matters because the height is capped
        // just below.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        // Example: a 1920-pixel-high screen gives 1152 pixels; the cast truncates any fraction.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.6);
        tv.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.tv_back, R.id.tv_disagree, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Back goes through onBackPressed, so normal back handling applies, whereas
                // disagree simply finishes this activity.
                onBackPressed();
                break;
            case R.id.tv_disagree:
                finish();
                break;
            case R.id.tv_agree:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Terms and Conditions");
                builder.setMessage("I agree to the Acme Devices Ltd. Terms & Conditions");
                builder.setNegativeButton(R.string.cancel_btn_dialog, (dialog, which) ->
                        dialog.dismiss()).setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button opens registration; the negative button just
                        // dismisses the dialog and leaves the user here.
                        ActivityJumpUtils.jump2RegisterActivity(RegisterAgreementActivity.this);
                    }
                }).create().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_agreement;
    }
}
