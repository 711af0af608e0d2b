/*
 * Builds the account page by inflating a layout with a logout button, a change-password row and a
 * Touch ID switch, and by stacking child fragments in fl_account_container. accountMap records
 * that stack with keys 1..n in push order. addAccountFragment and removeAccountFragment show the
 * back text view while the stack is non-empty and hide it when it is empty. Turning the switch on
 * asks for confirmation, checks the sensor and enrolment, then shows a popup and starts a
 * fingerprint scan; the scan callback posts to handler, which closes the popup and stores the
 * result under ENABLE_TOUCH_STATE. Logout asks the server to drop the push token, clears the saved
 * account and opens the login screen.
 */
package com.branelin.skylink.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.bean.DeleTeAccoutPushNoteTokenBean;
import com.branelin.skylink.constant.Constant;
import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.util.ActivityJumpUtils;
import com.branelin.skylink.util.SharedPreferencesUtil;
import com.branelin.skylink.util.finger.CryptoObjectHelper;
import com.branelin.skylink.util.finger.HandleFingerPrintCodeUtil;
import com.branelin.skylink.util.finger.MyAuthCallback;
import com.branelin.skylink.views.SwitchView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountView extends LinearLayout {
    private LinearLayout             header_container;
    private RelativeLayout           mainview_bar;
    private LinearLayout             mainview_title_llyt;
    private TextView                 mainview_title_name;
    private ImageView                mainview_right_iv;
    private LinearLayout             mainview_body;
    View                             headerView;
    /**
     * Mirrors the back view's last requested visibility; it is updated only when tvBack is
     * non-null.
     */
    public  boolean                  isShow;
    /**
     * Fragment stack keyed 1..size in push order, so the top entry is at key size(); add and pop
     * only ever touch key size()+1 or size(), which keeps the keys contiguous.
     */
    Map<Integer, Fragment> accountMap = new HashMap<>();
    FragmentManager       fragmentManager;
    private TextView      tvBack;
    private int               top;
    private SwitchView        switchView;
    private FingerprintManagerCompat fingerprintManager;
    private PopupWindow              popupWindow;
    /**
     * handler receives scan results from MyAuthCallback, and cancellationSignal belongs to the
     * running scan; it is cancelled and nulled when a success, failure or help message ends the
     * scan.
     */
    private MyAuthCallback           myAuthCallback         = null;
    private Handler                  handler                = null;
    private CancellationSignal       cancellationSignal     = null;
    private FrameLayout              frameLayout;
    private Context                  mContext;

    /**
     * The layout and its listeners are built here, before the three-argument constructor assigns
     * its fields.
     */
    public AccountView(Context con, AttributeSet set) {
        super(con, set);
        onCreateView();
        initListener();
    }

    /**
     * Assigns the context, the fragment manager and the back view after the delegated constructor
     * has built the layout; the listeners set up there read these fields only when they fire.
     */
    public AccountView(TextView mTvBack, FragmentManager mFragmentManager,Context context) {
        this(context, null);
        mContext = context;
        fragmentManager = mFragmentManager;
        tvBack = mTvBack;
    }

    public void onCreateView() {
        // Inflated without a parent and then added with MATCH_PARENT in both directions, so the
        // root fills this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.accountview, null);
        frameLayout = view.findViewById(R.id.fl_account_container);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The token deletion is only enqueued on the new thread, and jumptoLogin runs right after
        // without waiting for the server's reply.
        view.findViewById(R.id.tv_logout).setOnClickListener(v -> {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 退出登录,清除本地缓存.
                    getDeleteAccountPushNoteTokenData();
                    jumptoLogin();
                }
            }).start();
        });
        view.findViewById(R.id.ll_change_password).setOnClickListener(v -> {
            // Each tap pushes a new reset-password fragment on top of the stack.
            addAccountFragment(fragmentManager, new AccountResetPasswordFragment());
        });
        //点击TouchID
        switchView = findViewById(R.id.iv_online_switch);
        // The switch starts from the stored ENABLE_TOUCH_STATE, which defaults to false.
        switchView.setOpened(SharedPreferencesUtil.getInstance(mContext).getBoolean(SpConstant.ENABLE_TOUCH_STATE, false));
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView roundSwitchView) {
                // Turning the switch on is not final: Cancel turns it back off, and OK runs
                // initTouch; true is stored only when a scan succeeds.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setTitle("Confirmation");
                alertDialog.setMessage("Enable Touch ID");
                alertDialog.setNegativeButton(R.string.cancel_btn_dialog, (dialog, which) -> {
                    switchView.setOpened(false);
                }).setPositiveButton(R.string.ok_btn_dialog, (dialog, which) -> initTouch(roundSwitchView)).create().show();
            }

            @Override
            public void toggleToOff(SwitchView roundSwitchView) {
                // Turning the switch off takes effect at once, with no dialog and no scan.
                roundSwitchView.setOpened(false);
                SharedPreferencesUtil.getInstance(mContext).saveBoolean(SpConstant.ENABLE_TOUCH_STATE, false);
            }
        });
        // Every message first closes the popup. Success and failure cancel the scan and drop the
        // signal, error only resets the switch and the stored state, and help cancels the scan
        // only if a signal is still held. Only success stores true.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                disspopupWindow();
                switch (msg.what) {
                    case Constant.MSG_AUTH_SUCCESS:
                        // authentication  success
                        switchView.setOpened(true);
                        SharedPreferencesUtil.getInstance(mContext).saveBoolean(SpConstant.ENABLE_TOUCH_STATE, true);
                        cancellationSignal.cancel();
                        cancellationSignal = null;
                        break;
                    case Constant.MSG_AUTH_FAILED:
                        // authentication  failed
                        SharedPreferencesUtil.getInstance(mContext).saveBoolean(SpConstant.ENABLE_TOUCH_STATE, false);
                        switchView.setOpened(false);
                        ToastUtils.showShort(R.string.fingerprint_not_recognized);
                        cancellationSignal.cancel();
                        cancellationSignal = null;
                        break;
                    case Constant.MSG_AUTH_ERROR:
                        SharedPreferencesUtil.getInstance(mContext).saveBoolean(SpConstant.ENABLE_TOUCH_STATE, false);
                        switchView.setOpened(false);
                        // msg.arg1 carries the code that is handed to HandleFingerPrintCodeUtil.
                        HandleFingerPrintCodeUtil.handleErrorCode(msg.arg1);
                        break;
                    case Constant.MSG_AUTH_HELP:
                        SharedPreferencesUtil.getInstance(mContext).saveBoolean(SpConstant.ENABLE_TOUCH_STATE, false);
                        switchView.setOpened(false);
                        HandleFingerPrintCodeUtil.handleHelpCode(msg.arg1);
                        // the popup is closed, so the scan stops too
                        if (cancellationSignal != null) {
                            cancellationSignal.cancel();
                            cancellationSignal = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Fire-and-forget request: it passes no dialog and has empty callbacks, so both success and
     * failure are ignored. pn_token is read from FIRE_TOKEN and falls back to the default given
     * here when none is stored.
     */
    private void getDeleteAccountPushNoteTokenData() {
        Log.i("getDeleteAccountPush", "getDeleteAccountPushNoteTokenData");
        JSONObject json = new JSONObject();
        try {
            json.put("acc_no", LinkApplication.getAccNo());
            json.put("app_sys", "gcm");
            json.put("app_brand", "00");
            json.put("pn_token", SharedPreferencesUtil.getInstance(mContext).getString(SpConstant.FIRE_TOKEN, ""));
        } catch (JSONException je) {
            je.printStackTrace();
        }

        RetrofitUtil.getService("act_del_pn_token", LinkApplication.getAccNo(), null)
                .getDeleteAccountPushNoteTokenData(RequestUtil.getRequestBody(json))
                .enqueue(new NetCallback<DeleTeAccoutPushNoteTokenBean>(null) {
                    @Override
                    public void onSuccess(DeleTeAccoutPushNoteTokenBean deleTeAccoutPushNoteTokenBean) {
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                    }
                });
    }

    /**
     * Clears the stored account number and the device list, then opens the login screen; the
     * current activity is finished only when the context is a MainActivity.
     */
    public void jumptoLogin() {
        SharedPreferencesUtil.getInstance(mContext).saveString(SpConstant.ACC_NO, "");
        DeviceManager.getInstance().clear();
        ActivityJumpUtils.jump2LoginActivity(mContext);
        if (mContext instanceof MainActivity)
            ((MainActivity) mContext).finish();
    }

    /**
     * 添加一个Fragment
     * fragmentManager 管理者
     *
     * @param fragment 要添加的Fragment
     */
    public void addAccountFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction tran = fragmentManager.beginTransaction();
        tran.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        tran.add(R.id.fl_account_container, fragment);
        tran.commitAllowingStateLoss();
        // The key is size+1; for example, with fragments at keys 1 and 2 the new one goes to key
        // 3. The back view is then always shown, because size is at least 1.
        accountMap.put(accountMap.size() + 1, fragment);
        handTvBackShowOrHide(accountMap.size() == 0 ? false : true);
    }

    /**
     * Pops the fragment at key size(); for example, keys 1..3 become 1..2. It does nothing and
     * returns false when the stack is empty.
     */
    public boolean removeAccountFragment(FragmentManager fragmentManager) {
        if (accountMap.size() > 0) {
            FragmentTransaction tran = fragmentManager.beginTransaction();
            tran.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
            tran.remove(accountMap.get(accountMap.size()));
            tran.commitAllowingStateLoss();
            remove(accountMap.size());
            handTvBackShowOrHide(accountMap.size() == 0 ? false : true);
            return true;
        } else {
            return false;
        }
    }

    //处理返回键
    private void handTvBackShowOrHide(boolean isShow) {
        // Without a back view nothing is stored, so isShow keeps its previous value.
        if (tvBack != null) {
            this.isShow = isShow;
            tvBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes every fragment in one transaction, from the top key down to key 1, then clears the
     * map; the back view is not touched here.
     */
    public boolean removeAllAccountFragment(FragmentManager fragmentManager) {
        if (accountMap.size() > 0) {
            FragmentTransaction tran = fragmentManager.beginTransaction();
            for (int i = accountMap.size(); i >= 1; i--) {
                tran.remove(accountMap.get(i));
            }
            tran.commitAllowingStateLoss();
            accountMap.clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移除一个
     *
     * @param position
     */
    public void remove(int position) {
        // Walks every entry and removes the one whose key matches, going through the iterator so
        // the map is not changed under the loop; a position with no entry leaves the map as it is.
        Iterator<Map.Entry<Integer, Fragment>> iter = accountMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Fragment> entry = iter.next();
            int key = entry.getKey();
            if (key == position) {
                iter.remove();
            }
        }
    }

    /**
     * 初始化指纹
     *
     * @param roundSwitchView
     */
    private void initTouch(SwitchView roundSwitchView) {
        // Missing hardware and missing enrolled fingerprints are handled alike: each stores false,
        // turns the switch off and shows a warning that cannot be cancelled and whose only button
        // just closes it.
        fingerprintManager = FingerprintManagerCompat.from(mContext);

        if (!fingerprintManager.isHardwareDetected()) {
            SharedPreferencesUtil.getInstance(mContext).saveBoolean(SpConstant.ENABLE_TOUCH_STATE, false);
            roundSwitchView.setOpened(false);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(R.string.no_sensor_dialog_title);
            alertDialog.setMessage(R.string.no_sensor_dialog_message);
            alertDialog.setIcon(android.R.drawable.stat_sys_warning);
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton(R.string.cancel_btn_dialog, (dialog, which) -> {
            }).create().show();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            SharedPreferencesUtil.getInstance(mContext).saveBoolean(SpConstant.ENABLE_TOUCH_STATE, false);
            roundSwitchView.setOpened(false);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(R.string.no_fingerprint_enrolled_dialog_title);
            alertDialog.setMessage(R.string.no_fingerprint_enrolled_dialog_message);
            alertDialog.setIcon(android.R.drawable.stat_sys_warning);
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton(R.string.cancel_btn_dialog, (dialog, which) -> {
            }).create().show();
        } else {
            // The callback is bound to handler, which is how scan results reach the switch and the
            // preferences.
            myAuthCallback = new MyAuthCallback(handler);
            try {
                // Casts mContext to Activity to get an inflater; any exception here is caught by
                // the outer catch and only printed.
                View viewFingerprintPop = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_login_fingerprint, null, false);
                popupWindow = new PopupWindow(viewFingerprintPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAtLocation(viewFingerprintPop, Gravity.CENTER, 0, 0);
                // The scan starts only if the popup actually showed; a signal still held from an
                // earlier scan is reused rather than replaced.
                if (popupWindow.isShowing()) {
                    try {
                        CryptoObjectHelper cryptoObjectHelper = new CryptoObjectHelper();
                        if (cancellationSignal == null)
                            cancellationSignal = new CancellationSignal();
                        // Flags 0 and a null handler are passed; if building the crypto object or
                        // starting the scan throws, the popup is closed and a toast is shown.
                        fingerprintManager.authenticate(cryptoObjectHelper.buildCryptoObject(), 0,
                                cancellationSignal, myAuthCallback, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        disspopupWindow();
                        ToastUtils.showShort("Fingerprint initMqtt failed! Try again!");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏指纹辨识弹窗
     */
    private void disspopupWindow() {
        // The null check covers messages that arrive before any popup has been created.
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    private void initListener() {
    }

}
