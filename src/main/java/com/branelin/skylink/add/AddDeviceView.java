/*
 * Hosts the add-device type chooser. It inflates a layout of selectable entries, and each tap
 * stores the chosen type and device details in static fields, then posts an EventBus event for
 * other screens to act on. It also keeps a stack of fragments added over its container, numbered
 * from 1 upward in a map. The newest fragment can be popped one at a time, or all of them removed
 * at once. Two private helpers chain hub and door registration requests to the server.
 */
package com.branelin.skylink.add;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.AddOrModifyDoorBean;
import com.branelin.skylink.bean.ResendVerificationEmailBean;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AddDeviceView extends LinearLayout {
    private TextView tvBack;
    private Context context;
    /**
     * Static, so these values are shared by every instance and stay set until overwritten.
     */
    public static String wifiPsw;
    public static String wifiSSID;
    public static String wifiBSSID;
    public static int TYPE = -1;//选择的厂商id

    public static String device_name="";
    public static String device_id="";
    public static String apSsid;

    /**
     * Keys run from 1 to size with no gaps, as long as entries change only through the methods
     * below; the largest key is the most recently added fragment.
     */
    Map<Integer, Fragment> addDeviceMap = new HashMap<>();

    LinearLayout gdo_llyt, nova_llyt;
    private View wifiTest;
    private View apTest;

    public boolean isShow = false;

    FragmentManager fragmentManager;

    String zoneID = "";


    public AddDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        onCreateView();
        initListener();
    }

    public AddDeviceView(TextView tv_back, FragmentManager fragmentManager, Context context) {
        // Delegates first, so the layout is built and listeners set before fragmentManager and
        // tvBack are assigned; tvBack is still null during that setup.
        this(context, null);
        this.fragmentManager = fragmentManager;
        this.tvBack = tv_back;
    }

    private void initListener() {
        gdo_llyt.setOnClickListener(v -> {
            // Clears the device id, name and AP SSID so details from an earlier choice don't carry
            // into the new flow.
            TYPE = 1;
            device_id = "";
            device_name = "";
            apSsid = "";
            EventBus.getDefault().post(new BaseEventBusBean<>(2));
        });
        nova_llyt.setOnClickListener(v -> {
            TYPE = 2;
            device_id = "";
            device_name = "";
            apSsid = "";
            EventBus.getDefault().post(new BaseEventBusBean<>(2));
        });
        // Short display name of the default zone, ignoring daylight time.
        zoneID = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        wifiTest.setOnClickListener(v -> {
            Log.e("TAG", "initListener: ");
            EventBus.getDefault().post(new BaseEventBusBean<>(24));
        });

        apTest.setOnClickListener(v -> {
            // Fills fixed device details before posting, unlike the two type entries, which clear
            // them.
            TYPE = 2;
            device_id = "90000152";
            device_name = "maotou3";
            apSsid = "home";

            EventBus.getDefault().post(new BaseEventBusBean<>(25));
        });
    }

    public void onCreateView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_adddevice_type, null);
        // Inflated with no parent and added afterwards, so the root gets match-parent on both axes
        // instead of its layout params.
        this.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        gdo_llyt = view.findViewById(R.id.fragment_add_device_type_gdo_llyt);
        nova_llyt = view.findViewById(R.id.fragment_add_device_type_nova_llyt);
        wifiTest = view.findViewById(R.id.fragment_wifitest);
        apTest = view.findViewById(R.id.fragment_ap_test);
    }

    private void toFragment(BaseFragment fragment, int type) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", type);
        fragment.setArguments(mBundle);
        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_add_device_container_llyt, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void clearAllFragment() {
    }

    public void addAddDeviceFragment(FragmentManager fm, Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        ft.add(R.id.fl_adddevice_container, fragment);
        ft.commitAllowingStateLoss();
        // Example: with two fragments stored, the new one gets key 3.
        addDeviceMap.put(addDeviceMap.size() + 1, fragment); // to make map's key start with 1
        // After the put the map is never empty, so this always asks to show the back view.
        handTvBackShowOrHide(addDeviceMap.size() == 0 ? false : true);
    }

    public boolean removeAddDeviceFragment(FragmentManager fm) {
        boolean removed = false;
        int size = addDeviceMap.size();
        // On an empty stack nothing is committed and false is returned.
        if (size > 0) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
            // The key equal to the size is the newest fragment, so fragments pop last-in,
            // first-out.
            ft.remove(addDeviceMap.get(addDeviceMap.size()));
            ft.commitAllowingStateLoss();
            // Removing the top key keeps the remaining keys contiguous from 1.
            remove(addDeviceMap.size());
            handTvBackShowOrHide(addDeviceMap.size() == 0 ? false : true);
            removed = true;
        }
        return removed;
    }

    private void handTvBackShowOrHide(boolean b) {
        // With a null tvBack, as after the two-argument constructor, isShow is left unchanged too.
        if (tvBack != null) {
            isShow = b;
            tvBack.setVisibility(b ? VISIBLE : GONE);
        }
    }

    /**
     * remove k-v
     */
    public void remove(int key) {
        // Uses the iterator's own remove, since removing through the map while iterating would
        // throw ConcurrentModificationException.
        Iterator<Map.Entry<Integer, Fragment>> iterator = addDeviceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Fragment> entry = iterator.next();
            if (entry.getKey().intValue() == key) {
                iterator.remove();
            }
        }
    }

    /**
     * remove all AddDeviceFragment in fm
     */
    public boolean removeAllAddDeviceFragment(FragmentManager fm) {
        boolean removed = false;
        if (this.addDeviceMap.size() > 0) {
            FragmentTransaction ft = fm.beginTransaction();
            int size = this.addDeviceMap.size();
            // Removes newest to oldest in one transaction, relying on the contiguous keys from 1
            // to size.
            for (int i = size; i >= 1; i--) {
                ft.remove(this.addDeviceMap.get(i));
            }
            ft.commitAllowingStateLoss();
            this.addDeviceMap.clear();
            isShow = false;
            removed = true;
        }
        return removed;
    }

    /**
     * 添加或者修改Hub信息
     */
    private void getAddOrModifyHubData(String hub_id, String name, String location, String type, String pn_block, String timezone_id) {
        JSONObject object = new JSONObject();
        // A JSONException is only printed, so the request below is still sent with whatever fields
        // were added.
        try {
            object.put("acc_no", LinkApplication.getAccNo());
            object.put("hub_id", hub_id);
            object.put("name", name);
            object.put("location", location);
            object.put("type", type);
            object.put("pn_block", pn_block);
            object.put("timezone_id", timezone_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is read as a ResendVerificationEmailBean; only a result of 0 counts as
        // success below.
        Call<ResendVerificationEmailBean> call = RetrofitUtil.getService("hub_add", LinkApplication.getAccNo(), null).getAddOrModifyHubData(RequestUtil.getRequestBody(object));
        call.enqueue(new NetCallback<ResendVerificationEmailBean>(null, false) {
            @Override
            public void onSuccess(ResendVerificationEmailBean response) {
                if (response.result == 0) {
                    // For type 2 a door record is created next, with device_id as the hub id and
                    // "Door1" as the first door name; other types post event 11 at once.
                    if (TYPE == 2) {
                        getAddOrModifyDoorData(device_id, "Door1");
                    } else {
                        EventBus.getDefault().post(new BaseEventBusBean<>(11));
                    }
                }
            }

            @Override
            public void onFail(Throwable msg) {
                // Defers to the base callback's failure handling.
                super.onFail(msg);
            }
        });
    }

    /**
     * 添加或者编辑门数据
     */
    private void getAddOrModifyDoorData(String hub_id, String firstdoor_name) {
        JSONObject object = new JSONObject();
        try {
            object.put("acc_no", LinkApplication.getAccNo());
            object.put("hub_id", hub_id);
            object.put("firstdoor_name", firstdoor_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<AddOrModifyDoorBean> call = RetrofitUtil.getService("hub_add_sup", LinkApplication.getAccNo(), null).getAddOrModifyDoorData(RequestUtil.getRequestBody(object));
        call.enqueue(new NetCallback<AddOrModifyDoorBean>(null) {
            @Override
            public void onSuccess(AddOrModifyDoorBean response) {
                // Event 26 is posted only on success and when MainActivity's selected position is
                // not 0.
                if (response.result == 0 && MainActivity.currentSelectedPosition != 0) {
                    EventBus.getDefault().post(new BaseEventBusBean<>(26));
                }

            }

            @Override
            public void onFailure(@NonNull Call<AddOrModifyDoorBean> call, @NonNull Throwable msg) {
                super.onFailure(call, msg);
            }


        });
    }
}
