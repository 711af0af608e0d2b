/*
 * Hosts three tabbed panels (home, account, add device), switched by bottom radio buttons, and
 * turns numbered EventBus events into fragments pushed onto those panels' stacks. It also owns a
 * Paho MQTT client over TLS. onCreate builds the client on a background thread. connect() then
 * checks whether the phone is on a device access point or can reach the internet before
 * connecting, and once connected the handler subscribes to the two result topics and requests the
 * device list. Incoming messages either rebuild DeviceManager and the home list or are passed on
 * as EventBus events. The control methods hand-build JSON commands and publish them on the desire
 * topic, with timers closing the loading dialogs if no reply comes.
 */
package com.branelin.skylink;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.branelin.skylink.account.AccountView;
import com.branelin.skylink.account.EventLogFragment;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.add.fragment.APConnectFragment;
import com.branelin.skylink.add.fragment.AddDeviceAdvancedWIFISettingFragment;
import com.branelin.skylink.add.fragment.AddDeviceIdFragment;
import com.branelin.skylink.add.fragment.AddDeviceNameFragment;
import com.branelin.skylink.add.fragment.AddDeviceQuickConnectFragment;
import com.branelin.skylink.add.fragment.AddDeviceSuccessFragment;
import com.branelin.skylink.add.fragment.AddDeviceWeakWiFiSignalFragment;
import com.branelin.skylink.add.fragment.AddDeviceWiFiConnectionFragment;
import com.branelin.skylink.add.fragment.AddDeviceWifiConnectionTwoFragment;
import com.branelin.skylink.add.fragment.AddDeviceWifiConnetionSettingFragment;
import com.branelin.skylink.add.fragment.AddExistingDeviceFragment;
import com.branelin.skylink.add.fragment.AddNewDeviceFragment;
import com.branelin.skylink.add.fragment.AddNewDeviceWiFiListFragment;
import com.branelin.skylink.add.fragment.AddSensorFragment;
import com.branelin.skylink.add.fragment.AddSeptOneFragment;
import com.branelin.skylink.add.fragment.ConnectDoorFragment;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.bean.AddSenserEvent;
import com.branelin.skylink.bean.SynDeviceEvent;
import com.branelin.skylink.bean.TestData;
import com.branelin.skylink.constant.SpConstant;
import com.branelin.skylink.dialog.DialogUtil;
import com.branelin.skylink.dialog.LoadingDialog;
import com.branelin.skylink.dialog.TwoButtonAlertDialog;
import com.branelin.skylink.home.HomeView;
import com.branelin.skylink.home.fragment.DeviceAccessFragment;
import com.branelin.skylink.home.fragment.DeviceAccessNextFragment;
import com.branelin.skylink.home.fragment.DeviceAccountDetailFragment;
import com.branelin.skylink.home.fragment.DeviceDetailFragment;
import com.branelin.skylink.home.fragment.DeviceManageAccountFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsDeleteFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsGeneralFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsPushFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsRenameFragment;
import com.branelin.skylink.home.fragment.DeviceSettingsWifiFragment;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.util.ResourceUtil;
import com.branelin.skylink.util.SharedPreferencesUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions callbacks, but both have empty bodies. A granted camera request
 * re-enters pickPhotoTask through its AfterPermissionGranted annotation instead.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private final static String SEPARATOR = "/";
    private final static String FILE = "file://";
    private final static String ANDROID_RESOURCE = "android.resource://";

    private RadioGroup homeRadioGroup;
    public RadioButton homeRb;
    public RadioButton accountRb;
    public RadioButton adddeviceRb;
    public HomeView homeView;
    public AccountView accountView;
    public AddDeviceView addDeviceView;
    private FragmentManager fragmentManager;
    /**
     * Selected tab: 0 home, 1 account, 2 add device. EventBean and onBackPressed read it to pick
     * which fragment stack to use. Being static, it is shared by all instances and outlives this
     * activity.
     */
    public static int currentSelectedPosition = 0;
    /**
     * Paired index by index with COLORS to build the tab icon tint list. ColorStateList takes the
     * first matching row, so a pressed and checked button gets the pressed colour, and any other
     * enabled button gets the default colour.
     */
    private static final int[][] STATES = {{android.R.attr.state_pressed}, {android.R.attr.state_checked}, {android.R.attr.state_enabled}};
    private static final int[] COLORS = {ResourceUtil.getColor(R.color.c_home_menu_pressed), ResourceUtil.getColor(R.color.c_home_menu_checked),
            ResourceUtil.getColor(R.color.c_home_menu_default)};

    SystemBarTintManager tintManager;
    /**
     * Request code that links requestPermissions to the AfterPermissionGranted annotation on
     * pickPhotoTask; the two must stay equal.
     */
    private static final int RC_CAMERA_PERM = 123;
    /**
     * All three permissions must be granted for hasPermissions to pass; if any one is missing, the
     * whole set is requested again.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ImageView ivHead;
    private RelativeLayout ll_photo;
    private RelativeLayout rl;
    private TextView tvBack;
    private boolean isLoginJump;
    /**
     * Counts automatic reconnects after a lost connection. Only a successful connect (handler
     * message 2) resets it to 0, and after three attempts the manual reconnect dialog is shown
     * instead.
     */
    private int retryCount = 0;
    MqttClient client;
    /**
     * Starts at -1, so the first back press on an empty stack always differs from it by far more
     * than 2000 ms and only shows the exit toast.
     */
    private long firstBackTime = -1;
    private TwoButtonAlertDialog connectionDialog;
    private String TAG = "TAG";
    /**
     * All four topics are built once, when the activity is constructed, from the account number at
     * that moment. messageArrived matches incoming topic names against these exact strings.
     * Example: account A1 gives skylink/things/client/A1/get/result.
     */
    private String subRestopic = "skylink/things/client/" + LinkApplication.getAccNo() + "/get/result";
    private String pubGetTopic = "skylink/things/client/" + LinkApplication.getAccNo() + "/get";
    private String subUpdateTopic = "skylink/things/client/" + LinkApplication.getAccNo() + "/update/result";
    private String pubDesiteTopic = "skylink/things/client/" + LinkApplication.getAccNo() + "/desire";
    /**
     * The 40 s timeout started by showMqttLoading. It is cancelled when any message arrives or a
     * delivery completes.
     */
    Timer mqttTimer;
    private LoadingDialog mqttDialog;
    private LoadingDialog updateDeviceDialog;
    public static InputStream caFilePath;
    public static InputStream clientCrtFilePath;
    public static InputStream clientKeyFilePath;
    /**
     * Built with the no-argument constructor during construction, so it is bound to the main
     * looper. Background MQTT threads send it message 2 (connected) or 3 (connect failed), so
     * dialog and subscription work happens here; message 1 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
            } else if (msg.what == 2) {
                if (connectionDialog != null) {
                    connectionDialog.dismissAllowingStateLoss();
                }
                // A successful connect clears the retry count, so a later connection loss again
                // gets three automatic attempts.
                retryCount = 0;
                System.out.println("连接成功");
                try {
                    // Subscribes with QoS 1 to the list-result topic before getAllDevice publishes
                    // the request, so the reply is not missed. Because the session is clean, the
                    // broker keeps no subscriptions between connects, and this must run after
                    // every connect.
                    client.subscribe(subRestopic, 1);
                    Log.e("mqtt", "handleMessage: subRestopic" + subRestopic);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                try {
                    client.subscribe(subUpdateTopic, 1);
                    Log.e("mqtt", "handleMessage: subUpdateTopic" + subUpdateTopic);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                // Requests the full device list; the reply arrives on subRestopic and goes through
                // messageArrived.
                getAllDevice();
            } else if (msg.what == 3) {
                // On failure only the reconnect dialog is closed and a line is printed; the
                // loading dialog is left to its 40 s timeout.
                if (connectionDialog != null) {
                    connectionDialog.dismissAllowingStateLoss();
                }
                System.out.println("连接失败，系统正在重连");
            }
        }
    };
    /**
     * Re-runs connect every 60 s while the phone is on a device access point. onDestroy cancels
     * it.
     */
    private Timer timer;
    /**
     * Set by the control methods. When true, deliveryComplete closes the loading dialog 1 s after
     * sending, without waiting for a reply message.
     */
    private boolean isControlDoorAndLight;
    /**
     * The 360 s timeout for the firmware update dialog. dismissUpdateDeviceDialog cancels it.
     */
    private Timer updatetimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragmentManager must be set before initView, because the account and add-device panels
        // receive it in their constructors.
        setContentView(R.layout.activity_main);
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(v -> onBackPressed());
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        setWindowStyle();
        // After login, clHome runs before initView. Here homeView is still null, so refreshPanel
        // only clears the container, and client is null, so no request is made.
        if (getIntent().getBooleanExtra("isLoginJump", false)) {
            currentSelectedPosition = 0;
            clHome();
        }
        initView();
        initListener();
        initCompoundDrawable();
        // Runs the home listener: sets position 0, syncs the back button and attaches the home
        // panel. The client is usually still null here, so the device list comes later, from
        // handler message 2.
        homeRb.performClick();
        // initMqtt opens the keystore asset and builds the client on this background thread;
        // connect then starts its own threads.
        new Thread(() -> startSMQTT()).start();


    }

    /**
     * 设置window样式
     */
    private void setWindowStyle() {
        // From Lollipop on, content is laid out under a transparent status bar and behind the
        // navigation bar, which is painted black. On older versions the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置透明
            window.setNavigationBarColor(Color.BLACK);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.hideSoftInput(this);
        // Reloads name, email and avatar from preferences on every resume, so changes saved
        // elsewhere show up. It also sets the photo click listener again, replacing the previous
        // one.
        setAccountView(accountView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dismiss calls post to the main looper, so the dialogs close after this method
        // returns.
        dismissMqttLoading();
        dismissUpdateDeviceDialog();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        if (homeView != null) {
            homeView.release();
        }
        if (client != null) {
            // Disconnect and close each have their own try, so close still runs when disconnect
            // throws, for example because the client never connected.
            try {
                client.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            try {
                client.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            // Cleared so that clHome and publish, which check for null, skip the closed client.
            client = null;
        }
    }

    private void startSMQTT() {
        // initMqtt catches its own exceptions, so connect runs even after a failed setup. If that
        // happens, client may be null or may hold partly filled options.
        initMqtt();
        connect();
    }

    /**
     * MAIN thread mode makes the fragment transactions below run on the UI thread, even for events
     * posted from the MQTT callback thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseEventBusBean originEvent) {
        if (originEvent != null) {
            EventBean(originEvent);
        }
    }

    /**
     * Chooses a fragment by event code. For codes under 100 that exist in both flows, the home tab
     * (position 0) gets the fragment on the home stack with the device from t as an argument;
     * other tabs get it on the add-device stack with no arguments. Codes 20 and 140 clear a stack,
     * 23 pops one fragment, and unknown codes are ignored.
     */
    public void EventBean(BaseEventBusBean originEvent) {
        switch (originEvent.getEventCode()) {
            case 1:
                // Code 1 always goes to the account panel, whichever tab is selected.
                accountView.addAccountFragment(fragmentManager, new DeviceSettingsDeleteFragment());
                break;
            case 2:
                addDeviceView.addAddDeviceFragment(fragmentManager, new AddSeptOneFragment());
                break;
            case 3:
                addDeviceView.addAddDeviceFragment(fragmentManager, new AddNewDeviceFragment());
                break;
            case 4:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceIdFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceIdFragment());
                }
                break;
            case 5:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceNameFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceNameFragment());
                }
                break;
            case 6:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceWifiConnetionSettingFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceWifiConnetionSettingFragment());

                }
                break;
            case 7:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceWiFiConnectionFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceWiFiConnectionFragment());
                }
                break;
            case 8:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceWeakWiFiSignalFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceWeakWiFiSignalFragment());
                }
                break;
            case 9:
                addDeviceView.addAddDeviceFragment(fragmentManager, new AddExistingDeviceFragment());
                break;

            case 10:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceQuickConnectFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceQuickConnectFragment());
                }
                break;

            case 11:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceSuccessFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceSuccessFragment());
                }
                break;
            case 20:
                // Clears the whole add-device stack no matter which tab is selected.
                addDeviceView.removeAllAddDeviceFragment(fragmentManager);
                break;
            case 21:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddSensorFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddSensorFragment());
                }
                break;

            case 22:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceAdvancedWIFISettingFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceAdvancedWIFISettingFragment());
                }
                break;
            case 23:
                if (currentSelectedPosition == 0) {
                    // Pops one fragment from the stack of the current flow: home when position is
                    // 0, otherwise add device.
                    homeView.removeHomeFragment(fragmentManager);
                } else {
                    addDeviceView.removeAddDeviceFragment(fragmentManager);
                }
                break;

            case 24:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddNewDeviceWiFiListFragment());

                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddNewDeviceWiFiListFragment());

                }
                break;
            case 25:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new APConnectFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new APConnectFragment());
                }
                break;
            case 26:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new ConnectDoorFragment());
                } else {
                    // Only this add-device branch passes the device along. Here t must be a
                    // SkyLinkDevice or null, since any other type throws ClassCastException.
                    ConnectDoorFragment connectDoorFragment = new ConnectDoorFragment();
                    SkyLinkDevice device = (SkyLinkDevice) originEvent.t;
                    if (device != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device", device);
                        connectDoorFragment.setArguments(bundle);
                    }
                    addDeviceView.addAddDeviceFragment(fragmentManager, connectDoorFragment);
                }
                break;
            case 27:
                if (currentSelectedPosition == 0) {
                    addDeviceSettingsFragment(originEvent, new AddDeviceWifiConnectionTwoFragment());
                } else {
                    addDeviceView.addAddDeviceFragment(fragmentManager, new AddDeviceWifiConnectionTwoFragment());
                }
                break;
            case 140:
                // Returns home to its root list, hides the back button and re-requests the
                // devices. The request is skipped while the client does not exist.
                homeView.removeAllHomeFragment(fragmentManager);
                homeView.isShow = false;
                handTvBackShowOrHide(homeView.isShow);
                if (client != null) {
                    getAllDevice();
                }
                break;
            case 101:
                // t must be a non-null Integer here, because unboxing null throws. It is passed to
                // the detail fragment as the list position.
                int selectDevice = (int) originEvent.t;
                DeviceDetailFragment deviceDetailFragment = new DeviceDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", selectDevice);
                deviceDetailFragment.setArguments(bundle);
                homeView.addHomeFragment(fragmentManager, deviceDetailFragment);
                break;

            case 103:
                addDeviceSettingsFragment(originEvent, new DeviceSettingsFragment());
                break;

            case 105:
                addDeviceSettingsFragment(originEvent, new DeviceSettingsRenameFragment());
                break;

            case 107:
                addDeviceSettingsFragment(originEvent, new DeviceSettingsWifiFragment());
                break;

            case 109:
                addDeviceSettingsFragment(originEvent, new DeviceAccessFragment());
                break;

            case 110:
                DeviceAccountDetailFragment deviceAccountDetailFragment = new DeviceAccountDetailFragment();
                // Grant_to is added only when a device is present; if t is null, the fragment gets
                // no arguments at all.
                SkyLinkDevice device = (SkyLinkDevice) originEvent.t;
                if (device != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("device", device);
                    if (originEvent.grant != null) {
                        bundle1.putSerializable("Grant_to", originEvent.grant);
                    }
                    deviceAccountDetailFragment.setArguments(bundle1);
                }
                homeView.addHomeFragment(fragmentManager, deviceAccountDetailFragment);
                break;

            case 111:
                addDeviceSettingsFragment(originEvent, new DeviceSettingsPushFragment());
                break;

            case 112:
                addDeviceSettingsFragment(originEvent, new DeviceManageAccountFragment());
                break;

            case 113:
                addDeviceSettingsFragment(originEvent, new DeviceSettingsDeleteFragment());
                break;
            case 116:
                addDeviceSettingsFragment(originEvent, new DeviceAccessNextFragment());
                break;

            case 115:
                addDeviceSettingsFragment(originEvent, new DeviceSettingsGeneralFragment());
                break;
            case 117:
                addDeviceSettingsFragment(originEvent, new EventLogFragment());
                break;

            case 118:
                // Codes 118 to 131 always push onto the home stack with no arguments, whatever tab
                // is selected.
                homeView.addHomeFragment(fragmentManager, new AddDeviceWifiConnetionSettingFragment());
                break;

            case 119:
                homeView.addHomeFragment(fragmentManager, new AddDeviceWeakWiFiSignalFragment());
                break;

            case 120:
                homeView.addHomeFragment(fragmentManager, new AddDeviceWiFiConnectionFragment());
                break;
            case 130:
                homeView.addHomeFragment(fragmentManager, new APConnectFragment());
                break;
            case 131:
                homeView.addHomeFragment(fragmentManager, new ConnectDoorFragment());
                break;

        }
    }

    /**
     * Always pushes onto the home stack. The device argument is set only when t is non-null, so
     * the target fragments must cope with a missing device. Any t that is not a SkyLinkDevice
     * throws ClassCastException.
     */
    private void addDeviceSettingsFragment(BaseEventBusBean originEvent, Fragment fragment) {
        SkyLinkDevice device = (SkyLinkDevice) originEvent.t;
        if (device != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("device", device);
            fragment.setArguments(bundle1);
        }
        homeView.addHomeFragment(fragmentManager, fragment);
    }

    /**
     * All three panels share tvBack so each can show or hide it, and they take the fragmentManager
     * set in onCreate.
     */
    private void initView() {
        homeRb = findViewById(R.id.activity_main_home_rb);
        accountRb = findViewById(R.id.activity_main_account_rb);
        adddeviceRb = findViewById(R.id.activity_main_adddevice_rb);
        homeRadioGroup = findViewById(R.id.acitvity_radiogroup);

        homeView = new HomeView(tvBack, this);
        accountView = new AccountView(tvBack, fragmentManager, this);
        addDeviceView = new AddDeviceView(tvBack, fragmentManager, this);

        setAccountView(accountView);

    }

    /**
     * Looks up the avatar views inside the account panel and fills name, email and picture from
     * preferences. It does nothing if the panel is null.
     */
    private void setAccountView(AccountView accountView) {
        if (accountView != null) {
            ivHead = accountView.findViewById(R.id.iv_head);
            ll_photo = accountView.findViewById(R.id.ll_photo);
            rl = accountView.findViewById(R.id.rl);
            // Shows the picture view when a head image path is stored, and the placeholder layout
            // rl when it is empty.
            if (ObjectUtils.isNotEmpty(SharedPreferencesUtil.getInstance(this).getString(SpConstant.IMG_HEAD_URL, ""))) {
                ivHead.setVisibility(View.VISIBLE);
                rl.setVisibility(View.INVISIBLE);
            } else {
                ivHead.setVisibility(View.INVISIBLE);
                rl.setVisibility(View.VISIBLE);
            }
            ll_photo.setOnClickListener(v -> pickPhotoTask());

            TextView tvName = accountView.findViewById(R.id.tv_name);
            tvName.setText(SharedPreferencesUtil.getInstance(this).getString(SpConstant.ALIAS_NAME));
            TextView tvAccount = accountView.findViewById(R.id.tv_account);
            tvAccount.setText(SharedPreferencesUtil.getInstance(this).getString(SpConstant.ACCOUNT_EMAIL));

            // Overriding setResource swaps Glide's plain bitmap for a circular drawable before it
            // is placed in ivHead.
            Glide.with(MainActivity.this).load(SharedPreferencesUtil.getInstance(this).getString(SpConstant.IMG_HEAD_URL, "")).asBitmap().into(new BitmapImageViewTarget(ivHead) {
                @Override
                protected void setResource(Bitmap resource) {

                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    ivHead.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        // Each listener sets currentSelectedPosition so later events and back presses go to that
        // tab's stack. The back button takes its visibility from that panel's own isShow flag.
        homeRb.setOnClickListener(v -> {
            currentSelectedPosition = 0;
            handTvBackShowOrHide(homeView.isShow);
            clHome();
        });
        accountRb.setOnClickListener(v -> {
            currentSelectedPosition = 1;
            handTvBackShowOrHide(accountView.isShow);
            clAccount();
        });
        adddeviceRb.setOnClickListener(v -> {
            handTvBackShowOrHide(addDeviceView.isShow);
            currentSelectedPosition = 2;
            clAddDeviec();
        });
    }


    /**
     * GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    public void handTvBackShowOrHide(boolean isShow) {
        if (tvBack != null) {
            tvBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows home and refreshes the list when connected, or reconnects when not. It does nothing on
     * the network side while client is null, either before initMqtt finishes or after onDestroy.
     */
    public void clHome() {

        refreshPanel(homeView);
        if (client != null) {
            if (client.isConnected()) {
                getAllDevice();
            } else {
                connect();
            }
        }

    }

    public void clAccount() {

        refreshPanel(accountView);
    }

    public void clAddDeviec() {
        refreshPanel(addDeviceView);
    }

    /**
     * 初始化底部菜单的drawable着色
     */
    private void initCompoundDrawable() {
        // Every child of the radio group is cast to RadioButton, and index 1 of its compound
        // drawables is the top icon, which each button must have.
        int childCount = homeRadioGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            RadioButton radioButton = (RadioButton) homeRadioGroup.getChildAt(i);
            // mutate gives this button its own drawable state, so the tint does not change other
            // users of the same resource.
            Drawable drawable = DrawableCompat.wrap(radioButton.getCompoundDrawables()[1]).mutate();
            DrawableCompat.setTintList(drawable, new ColorStateList(STATES, COLORS));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                TextViewCompat.setCompoundDrawablesRelative(radioButton, null, drawable, null, null);
            }
            // Scales the icon to two thirds of its minimum size; for example 48 by 48 becomes 32
            // by 32. setCompoundDrawables keeps these bounds, where the intrinsic-bounds variant
            // would not.
            drawable.setBounds(new Rect(0, 0, drawable.getMinimumWidth() * 2 / 3, drawable.getMinimumHeight() * 2 / 3));
            radioButton.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * 刷新界面
     */
    private void refreshPanel(View view) {
        RelativeLayout activityMain = findViewById(R.id.activity_main);
        int childCount = activityMain.getChildCount();
        // Removes children from the last index down, so each remaining index stays valid while
        // removing.
        for (int i = childCount - 1; i >= 0; i--) {
            activityMain.removeViewAt(i);
        }
        RelativeLayout.LayoutParams homeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the panel above the bottom radio group so it fills only the space over the tabs.
        homeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.acitvity_radiogroup);
        // 添加布局
        if (ObjectUtils.isNotEmpty(view)) {
            // A view that already has a parent would throw IllegalStateException in addView, so it
            // is added only when detached. A null or empty view leaves the container blank.
            if (view.getParent() == null) {
                activityMain.addView(view, homeLayoutParams);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each tab first pops its own fragment stack. Only when there is nothing to pop does the
        // double-press exit check run.
        switch (currentSelectedPosition) {
            case 0:
                // On home, the firmware update dialog and its timeout are cleared before popping.
                dismissUpdateDeviceDialog();
                if (!homeView.removeHomeFragment(fragmentManager)) {
                    toFinishApp();
                }
                break;
            case 1:
                if (!accountView.removeAccountFragment(fragmentManager)) {
                    toFinishApp();
                }
                break;
            case 2:
                if (!addDeviceView.removeAddDeviceFragment(fragmentManager)) {
                    toFinishApp();
                }
                break;
        }
    }

    /**
     * 退出应用app
     */
    private void toFinishApp() {
        // Exits only on a second press within 2000 ms. Example: a press at 10000 shows the toast
        // and stores 10000; a press at 11500 gives a difference of 1500 and finishes; a press at
        // 12500 instead gives 2500 and shows the toast again.
        long secondBackTime = System.currentTimeMillis();
        if (secondBackTime - firstBackTime < 2000) {
            super.onBackPressed();
        } else {
            firstBackTime = secondBackTime;
            Toast.makeText(this, R.string.toast_finish_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Opens the picker when all three permissions are held, otherwise asks with a rationale. The
     * annotation makes EasyPermissions call this method again once every permission is granted, so
     * it must keep taking no arguments.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void pickPhotoTask() {
        if (EasyPermissions.hasPermissions(this, CAMERA)) {
            openImageSelect();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, CAMERA);
        }
    }

    private void openImageSelect() {
        RxGalleryFinalApi.openRadioSelectImage(this, new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                // Stores the chosen image's original path first, then loads from preferences, so
                // the same path is used on later resumes.
                SharedPreferencesUtil.getInstance(MainActivity.this).saveString(SpConstant.IMG_HEAD_URL, imageRadioResultEvent.getResult().getOriginalPath());
                Glide.with(MainActivity.this).load(SharedPreferencesUtil.getInstance(MainActivity.this).getString(SpConstant.IMG_HEAD_URL)).asBitmap().into(new BitmapImageViewTarget(ivHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The placeholder is swapped for the picture only once the bitmap has
                        // loaded, so a failed load leaves the previous state.
                        ivHead.setVisibility(View.VISIBLE);
                        rl.setVisibility(View.INVISIBLE);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivHead.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }, true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls the callbacks below and re-runs the
        // annotated pickPhotoTask on success.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }



    /**
     * Each call cancels and restarts the 40 s timeout, so a newer request extends it. The dialog
     * is reused, and recreated only when none exists or its inner Dialog is gone; otherwise it is
     * shown again only if hidden.
     */
    public void showMqttLoading() {

        if (mqttTimer != null) {
            mqttTimer.cancel();
            mqttTimer = null;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                dismissMqttLoading();
            }
        };
        mqttTimer = new Timer();
        // The timer thread calls dismissMqttLoading, which posts to the main looper, so the dialog
        // closes at most 40000 ms after the last call.
        mqttTimer.schedule(timerTask, 40000);


        if (mqttDialog == null) {
            mqttDialog = DialogUtil.showLoadingDialog(this, true, null);

        } else {
            if (mqttDialog.getDialog() != null) {
                if (!mqttDialog.getDialog().isShowing()) {

                    mqttDialog.show(getSupportFragmentManager(), "LoadingDialog");
                }
            } else {
                mqttDialog = DialogUtil.showLoadingDialog(this, true, null);

            }
        }
    }

    /**
     * Posts to the main looper because callers include Timer threads and the MQTT callback thread.
     * It uses dismiss while the dialog is resumed and dismissAllowingStateLoss otherwise, which
     * avoids an IllegalStateException after the state has been saved.
     */
    public void dismissMqttLoading() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mqttDialog != null) {
                    Log.e(TAG, "dismissMqttLoading: ");
                    if (mqttDialog.isResumed()) {
                        mqttDialog.dismiss();
                    } else {
                        mqttDialog.dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    public void dismissUpdateDeviceDialog() {
        // The timeout is cancelled first, so a normal close never shows the failure toast
        // afterwards.
        if (updatetimer != null) {
            updatetimer.cancel();
            updatetimer = null;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (updateDeviceDialog != null) {

                    updateDeviceDialog.dismissAllowingStateLoss();
                }
            }
        });

    }


    private SSLSocketFactory getSSLSocketFactory(Context context, String keyStorePassword) throws MqttSecurityException {
        // The BKS keystore in the asset is used only as a trust store for checking the broker's
        // certificate. No key managers are passed, so no client certificate is sent.
        // try-with-resources closes the asset stream.
        try (InputStream inputStream = context.getResources().getAssets().open("skyhm_broker")) {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(inputStream, keyStorePassword.toCharArray());
            TrustManagerFactory managerFactory = TrustManagerFactory.getInstance("X509");
            managerFactory.init(keyStore);
            SSLContext sc = SSLContext.getInstance("SSL");

            sc.init(null, managerFactory.getTrustManagers(), new SecureRandom());

            return sc.getSocketFactory();
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException |
                KeyManagementException e) {
            // Every checked setup error is wrapped in MqttSecurityException, which initMqtt then
            // catches and prints.
            throw new MqttSecurityException(e);
        }
    }

    /**
     * Built by initMqtt and reused by connect and by the reconnect path in publish.
     */
    MqttConnectOptions options;

    public void initMqtt() {
        try {
            // A random number from 0 to 998 is appended as text to the account number to form the
            // client ID; for example account 1001 and 42 give 100142. Under MQTT, a second
            // connection with the same ID makes the broker drop the first.
            int suiji = new Random().nextInt(999);
            options = new MqttConnectOptions();
            client = new MqttClient("ssl://broker.example:1889", LinkApplication.getAccNo() + suiji, new MemoryPersistence());
            options.setSocketFactory(getSSLSocketFactory(this, "KEYSTORE_PASSWORD"));
            // With a clean session the broker forgets subscriptions on disconnect, which is why
            // handler message 2 subscribes again on every connect.
            options.setCleanSession(true);
            if (!TextUtils.isEmpty(LinkApplication.getAccNo())) {
                options.setUserName(LinkApplication.getAccNo());
            } else {
                // Thrown after the client already exists, so the catch below leaves a client with
                // no username, password or callback.
                throw new Exception("mqtt id is null");
            }
            options.setPassword(SharedPreferencesUtil.getInstance(this).getString(SpConstant.ACCOUNT_PASSWORD).toCharArray());
            // Connect blocks for up to 10 s. A 60 s keep-alive lets the broker and client notice a
            // dead link.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(60);
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // Runs on the Paho callback thread. It waits 3 s on a Timer and then calls
                    // connect again, up to three times. connect returns at once, so retryCount
                    // counts attempts, not successes. Example: losses one to three each retry; a
                    // fourth loss, with no success in between, shows the Reconnect dialog.
                    dismissMqttLoading();
                    //连接丢失后调用
                    System.out.println("connectionLost----------");
                    if (!client.isConnected()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (retryCount < 3) {
                                            connect();
                                            retryCount++;
                                        } else {
                                            connectionDialog = DialogUtil.showDialog(MainActivity.this, "", "No Internet Connection", "Reconnect", () -> connect(), "Cancel", () -> {
                                            });
                                        }

                                    }
                                };
                                Timer timer1 = new Timer();
                                timer1.schedule(timerTask, 3000);
                            }
                        }).start();
                    }

                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    Log.e("TAG", "deliveryComplete: ");
                    if (isControlDoorAndLight) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        dismissMqttLoading();
                                    }
                                };
                                Timer timer = new Timer();
                                timer.schedule(timerTask, 1000);
                            }
                        }).start();
                    }
                    if (mqttTimer != null) {
                        mqttTimer.cancel();
                    }
                    mqttTimer = null;
                }

                @Override
                public void messageArrived(String topicName, MqttMessage message) throws Exception {
                    // The payload is decoded with the platform default charset.
                    String json = new String(message.getPayload());
                    Log.e("mqtt", "messageArrived: topicName=" + topicName);
                    Log.e("mqtt", "messageArrived: payload=" + json);
                    // Any incoming message, on any topic, counts as a reply: the timeout is
                    // cancelled and the loading dialog closed.
                    if (mqttTimer != null) {
                        mqttTimer.cancel();
                        mqttTimer = null;
                        Log.e(TAG, "messageArrived:  mqttTimer.cancel");

                    }
                    dismissMqttLoading();
                    if (topicName.equals(subRestopic)) {
                        Gson gson = new Gson();
                        TestData data = gson.fromJson(json, TestData.class);
                        // The list result replaces the whole store (clear then add), so devices
                        // missing from the reply disappear. setData must then run on the UI
                        // thread.
                        DeviceManager.getInstance().clear();
                        DeviceManager.getInstance().addListDevice(data.getData());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                homeView.setData(DeviceManager.getInstance().getAllDevices());
                            }
                        });
                    } else if (topicName.equals(subUpdateTopic)) {
                        // The raw update JSON is posted before parsing, so listeners get it even
                        // if the data field is missing or invalid.
                        EventBus.getDefault().post(new AddSenserEvent(json));
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.has("data")) {
                                String data = jsonObject.getString("data");
                                Gson gson = new Gson();
                                SkyLinkDevice device = gson.fromJson(data, SkyLinkDevice.class);
                                // The device is updated in place by its hub id, and SynDeviceEvent
                                // tells screens to refresh. Parsing errors are only printed.
                                DeviceManager.getInstance().updateDevice(device.getHub_id(), device);
                                if (device != null) {
                                    Log.e(TAG, "subUpdateTopic: device.getHub_id()" + device.getHub_id());
                                    EventBus.getDefault().post(new SynDeviceEvent());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (topicName.equals(pubDesiteTopic)) {
                        Log.e(TAG, "pubDesiteTopic: " + json);
                        EventBus.getDefault().post(new BaseEventBusBean<>(301, json));

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showConnection() {
        if (connectionDialog != null)
            connectionDialog.show(getSupportFragmentManager(), "AlertDialog");

    }

    /**
     * Shows the loading dialog, then decides on a background thread, because both the SSID check
     * and ping run there. On a device access point it disconnects and polls again every 60 s.
     * Otherwise it connects when ping succeeds, or offers a Reconnect dialog when it fails.
     */
    public void connect() {
        Log.e(TAG, "connect: isconnectAP");
        showMqttLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                        if (isconnectAP()) {
                            try {
                                if (client != null){
                                    // Errors from disconnecting a client that is not connected are
                                    // swallowed.
                                    client.disconnect();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    connect();
                                }
                            };
                            // Replaces any earlier poll timer, so only one 60 s retry is pending
                            // at a time.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = new Timer();
                            timer.schedule(timerTask, 60 * 1000);
                            dismissMqttLoading();
                        } else if (ping()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If the client is already connected, no message is sent,
                                        // and the loading dialog closes through its timeout or the
                                        // next incoming message.
                                        if (!client.isConnected()) {
                                            client.connect(options);
                                            Message msg1 = new Message();
                                            msg1.what = 2;
                                            handler.sendMessage(msg1);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Message msg2 = new Message();
                                        msg2.what = 3;
                                        handler.sendMessage(msg2);

                                    }

                                }
                            }).start();
                        } else {
                            dismissMqttLoading();
                            //进行提示
                            connectionDialog = DialogUtil.showDialog(MainActivity.this, "", "No Internet Connection", "Reconnect", () -> {
                                connect();
                            }, "Cancel", () -> {
                            });

                        }

            }
        }).start();

    }

    /**
     * An empty JSON object on the get topic asks for the full device list; messageArrived handles
     * the reply and closes the dialog.
     */
    public void getAllDevice() {
        showMqttLoading();
        publish(pubGetTopic, "{}");
    }


    public void contralLight(SkyLinkDevice skyLinkDevice, boolean isOn) {
        isControlDoorAndLight = true;
        showMqttLoading();
        // Command 3 turns the light on and 4 turns it off. Type 1 leaves out any position.
        deviceContral(skyLinkDevice.getHub_id(), isOn ? 3 : 4, 1, null);
    }

    public void contralSmoke(SkyLinkDevice skyLinkDevice, String smoke) {
        isControlDoorAndLight = false;
        showMqttLoading();
        long ts = System.currentTimeMillis();
        // smoke is placed unquoted after cmd, so it must be JSON number text; for example 5 gives
        // "cmd":5. Unlike deviceContral, this publishes without checking the connection first.
        String json = "{\"data\":{\"hub_id\":\"" + skyLinkDevice.getHub_id() + "\"," +
                "\"desired\":{\"mdev\":{\"ctrlgdo\":{\"cmd\":" + smoke + ",\"ts\":\"" + ts + "\"}}}}}";
        publish(pubDesiteTopic, json);

    }

    public void contralDoor(SkyLinkDevice skyLinkDevice) {
        isControlDoorAndLight = true;
        showMqttLoading();
        // gdo is matched in any letter case, but NOVA_A and NOVA_B only exactly; they add position
        // A or B. Any other type publishes nothing, and its loading dialog closes only through the
        // 40 s timeout.
        if (skyLinkDevice.getType().toLowerCase().equals("gdo")) {
            deviceContral(skyLinkDevice.getHub_id(), 0, 1, null);
        } else if (skyLinkDevice.getType().equals("NOVA_A")) {
            deviceContral(skyLinkDevice.getHub_id(), 0, 2, "A");
        } else if (skyLinkDevice.getType().equals("NOVA_B")) {
            deviceContral(skyLinkDevice.getHub_id(), 0, 2, "B");
        }
    }

    public void addSensor(String hubId, String position) {
        isControlDoorAndLight = false;
        showMqttLoading();
        // Command 8 with the sensor position; type 2 adds the position when it is not empty.
        deviceContral(hubId, 8, 2, position);
    }

    public void deleteSensor(String hubId, String position) {
        // Command 15. It shows no loading dialog and leaves isControlDoorAndLight as the last
        // caller set it.
        deviceContral(hubId, 15, 2, position);
    }

    public void updateDevice(SkyLinkDevice skyLinkDevice, String type) {
        showUpdateDeviceLoading();
        // The firmware type comes from the device's reported mdev fw block, and the file name is
        // type plus .bin; for example hub gives hub.bin.
        deviceUpdate(skyLinkDevice.getHub_id(), skyLinkDevice.getReported().getMdev().getFw().getType(), type + ".bin");
    }

    private void showUpdateDeviceLoading() {
        // The dialog is created once and reused. A new timeout is started only when the dialog is
        // not visible, so repeated calls while it shows do not stack timers.
        if (updateDeviceDialog == null) {
            updateDeviceDialog = new LoadingDialog();
        }

        if (!updateDeviceDialog.isVisible()) {
            updatetimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissUpdateDeviceDialog();
                            ToastUtils.showShort("Opeation Falied");
                        }
                    });
                }
            };
            // After 360000 ms, six minutes, with no clearing, the dialog closes and a failure
            // toast appears on the UI thread.
            updatetimer.schedule(timerTask, 360000);
            updateDeviceDialog.show(getSupportFragmentManager(), "");
        }

    }


    // cmd: 0 门, 3 开灯, 4 关灯
    public void deviceContral(String hub_id, int action, int type, String position) {
        // client must already exist, because it is dereferenced without a null check. When
        // disconnected, the command is dropped and only connect is started.
        if (client.isConnected()) {
            String json;
            long ts = System.currentTimeMillis();
            if (type == 1) {
                // Values are concatenated without escaping, so hub_id and position must not
                // contain quotes or backslashes. Example: H1, action 0, type 2, position A at ts
                // 1000 gives
                // {"data":{"hub_id":"H1","desired":{"mdev":{"ctrlgdo":{"cmd":0,"ts":"1000","position":"A"}}}}}.
                json = "{\"data\":{\"hub_id\":\"" + hub_id + "\"," +
                        "\"desired\":{\"mdev\":{\"ctrlgdo\":{\"cmd\":" + action + ",\"ts\":\"" + ts + "\"}}}}}";
            } else {
                if (TextUtils.isEmpty(position)) {
                    json = "{\"data\":{\"hub_id\":\"" + hub_id + "\"," +
                            "\"desired\":{\"mdev\":{\"ctrlgdo\":{\"cmd\":" + action + ",\"ts\":\"" + ts + "\"}}}}}";
                } else {
                    json = "{\"data\":{\"hub_id\":\"" + hub_id + "\"," +
                            "\"desired\":{\"mdev\":{\"ctrlgdo\":{\"cmd\":" + action + ",\"ts\":\"" + ts + "\",\"position\":\"" + position + "\"}}}}}";
                }
            }
            publish(pubDesiteTopic, json);
        } else {
            connect();
        }
    }

    public void deviceUpdate(String hub_id, String sensortype, String type) {
        long start_ts = System.currentTimeMillis();
        // Builds an upgrade request in the same envelope: type is the firmware type, f_name the
        // file, and ts a quoted millisecond time.
        String json = "{\"data\":{\"hub_id\":\"" + hub_id + "\"," +
                "\"desired\":{\"mdev\":{\"upgrade\":{\"type\":\"" + sensortype +
                "\",\"ts\":\"" + start_ts + "\",\"f_name\":\"" + type + "\"}}}}}";


        publish(pubDesiteTopic, json);
    }


    public void publish(final String topic, final String msg) {
        Log.e("mqtt", "publish: topic=" + topic);
        Log.e("mqtt", "publish: json=" + msg);
        // QoS 0 and not retained, so the broker does not keep the message for later subscribers.
        final Integer qos = 0;
        final Boolean retained = false;

        // Publish and connect block, so they run on a new thread instead of the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null && client.isConnected()) {
                        client.publish(topic, msg.getBytes(), qos, retained);
                    } else if (client != null) {
                        // reconnect as connect() does (subscribe, refresh), then publish
                        client.connect(options);
                        // After a blocking reconnect, message 2 subscribes again and requests the
                        // list. The original publish is then retried from the main looper, which
                        // starts a fresh thread that now finds the client connected. A failed
                        // connect drops the message after printing the error.
                        handler.sendEmptyMessage(2);
                        handler.post(() -> publish(topic, msg));
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Blocks until the system ping finishes, so it must not run on the main thread. Only exit
     * status 0 returns true; a non-zero status, an IOException or an interrupt all return false.
     */
    public final boolean ping() {
        String result = null;
        Process p = null;
        try {

            // -c 1 表示只ping 1次，-w 100 表示超时时间为100秒
            p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + "captive.apple.com");


            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            // Output is read to the end before waitFor, so the child process cannot stall on a
            // full output pipe.
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            Log.d("------ping-----", "result content : " + buffer.toString());

            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            if (p != null) {
                // The process is destroyed on every path, including after an exception.
                p.destroy();
            }
            Log.d("----result---", "result = " + result);
        }
        return false;
    }

    private String networkssid;


    private void getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Android reports the SSID wrapped in quotes, or a placeholder when it cannot be read, and
        // stores it in networkssid for isconnectAP.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo", wifiInfo.toString());
        Log.d("SSID", wifiInfo.getSSID());
        networkssid = wifiInfo.getSSID();
    }

    public final boolean isconnectAP() {
        getConnectWifiSsid();
        // A substring test, so the surrounding quotes do not matter. For example "skylink_1234" in
        // quotes matches, while any other network or an unreadable SSID does not.
        if (networkssid.contains("skylink_")) {
            return true;
        } else {
            return false;
        }
    }


}
