/*
 * Builds one ViewPager page per SkyLinkDevice, showing its name, online state, signal strength,
 * door image, light control and door-sensor status from the reported mdev data. Door state comes
 * from the first-door bean for NOVA_A, the second-door bean for NOVA_B and mdev itself for GDO.
 * Taps on the door and light icons hand the device to MainActivity, and the settings and log icons
 * post a BaseEventBusBean with a numeric code. The info label opens a dialog whose YES sends a
 * door-name request; on success it posts code 21. Arrow taps are passed to an OnNextPageListener
 * set by the host.
 */
package com.branelin.skylink.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branelin.skylink.LinkApplication;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.bean.AddOrModifyDoorBean;
import com.branelin.skylink.dialog.DialogUtil;
import com.branelin.skylink.dialog.TwoButtonAlertDialog;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.net.NetCallback;
import com.branelin.skylink.net.RequestUtil;
import com.branelin.skylink.net.RetrofitUtil;
import com.branelin.skylink.util.ResourceUtil;
import com.branelin.skylink.views.DeviceOnlineIndicator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class DeviceDetailPageAdapter extends PagerAdapter {
    /**
     * Held by reference, not copied; after the caller changes it, notifyDataSetChanged rebuilds
     * the pages (see getItemPosition).
     */
    private final List<SkyLinkDevice> list;
    private final Context context;
    /**
     * Null until setOnNextPageListener is called, and arrow taps do nothing while it is null.
     */
    private OnNextPageListener listener;
    /**
     * Kept in a field so the Cancel callback built in getAddOrModifyDoorData can dismiss the
     * dialog it belongs to.
     */
    private TwoButtonAlertDialog twoButtonAlertDialog;

    /**
     * 首页的page
     */
    public DeviceDetailPageAdapter(Context context, List<SkyLinkDevice> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // re-instantiates all pages; without it, pages already built would not redraw new door or
        // online state.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The device is read once here; values captured by the click listeners below stay fixed
        // until the page is rebuilt.
        SkyLinkDevice linkDevice = list.get(position);
        // This context is cast to MainActivity in the door and light taps, so the pager must be
        // hosted in a MainActivity.
        Context context = container.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_page_home_device_details, container, false);
        // The inflated view is itself returned as the page key, which isViewFromObject and
        // destroyItem rely on.
        container.addView(inflate);

        inflate.findViewById(R.id.iv_set).setOnClickListener(v -> {
            // AddDeviceView.device_id and TYPE are static fields: TYPE becomes 2 for any type
            // starting with NOVA and 1 for GDO, and any other type keeps the previous TYPE. Both
            // are set before code 103 is posted.
            AddDeviceView.device_id = linkDevice.getHub_id();
            if (linkDevice.getType().startsWith("NOVA")) {
                AddDeviceView.TYPE = 2;
            } else if (linkDevice.getType().equals("GDO")) {
                AddDeviceView.TYPE = 1;
            }
            EventBus.getDefault().post(new BaseEventBusBean<SkyLinkDevice>(103,linkDevice));
        });

        inflate.findViewById(R.id.iv_event_log).setOnClickListener(v -> {
            EventBus.getDefault().post(new BaseEventBusBean<SkyLinkDevice>(117, linkDevice));
        });

        ImageView ivHome = inflate.findViewById(R.id.iv_home);
        TextView tvInfo = inflate.findViewById(R.id.tv_info);

        SkyLinkDevice.ReportedBean reported = linkDevice.getReported();
        // setOnlineIndicator must run after setLight, because for an offline device it replaces
        // the signal icon that setLight drew from the report with wifi_0.
        setPageNext(position, inflate);
        setLight(linkDevice, context, inflate, reported);
        setOnlineIndicator(linkDevice, inflate, "");
        // Defaults apply when there is no report, no mdev or no door bean: door 6, no auto-close,
        // and gsStatus 1, which hides both sensor views.
        int door = 6;
        boolean autoClose = false;
        int gsStatus = 1;

        if (reported != null){
            SkyLinkDevice.ReportedBean.MdevBeanX mdev = reported.getMdev();
            if (mdev != null){
                if (linkDevice.getType().equals("NOVA_A")) {
                    SkyLinkDevice.ReportedBean.MdevBeanX.FirstdoorBean firstdoor = mdev.getFirstdoor();
                    if (firstdoor != null) {
                        door = firstdoor.getDoor();
                        gsStatus = firstdoor.getGS();
                        try {
                            // The catch keeps a throwing getter from aborting the page; autoClose
                            // then stays false.
                            autoClose = firstdoor.getAutoclose_en() == 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //第一个门的
                    if (TextUtils.isEmpty(linkDevice.getSeconddoor_name())){
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AddDeviceView.device_id = linkDevice.getHub_id();
                                if (linkDevice.getType().startsWith("NOVA")) {
                                    AddDeviceView.TYPE = 2;
                                } else if (linkDevice.getType().equals("GDO")) {
                                    AddDeviceView.TYPE = 1;
                                }
                                getAddOrModifyDoorData(linkDevice,null,"Door2");
                            }
                        });
                    }else{
                        tvInfo.setVisibility(View.GONE);
                        // Calling this again rewrites the title, e.g. hub name "Garage" becomes
                        // "Garage Door1".
                        setOnlineIndicator(linkDevice, inflate, "Door1");
                    }

                } else if (linkDevice.getType().equals("NOVA_B")) {
                    SkyLinkDevice.ReportedBean.MdevBeanX.SeconddoorBean seconddoor = mdev.getSeconddoor();
                    if (seconddoor != null) {
                        door = seconddoor.getDoor();
                        gsStatus = seconddoor.getGS();
                        try {
                            autoClose = seconddoor.getAutoclose_en() == 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //第2个门的
                    if (TextUtils.isEmpty(linkDevice.getFirstdoor_name())){
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AddDeviceView.device_id = linkDevice.getHub_id();
                                if (linkDevice.getType().startsWith("NOVA")) {
                                    AddDeviceView.TYPE = 2;
                                } else if (linkDevice.getType().equals("GDO")) {
                                    AddDeviceView.TYPE = 1;
                                }
                                getAddOrModifyDoorData(linkDevice,"Door1",null);
                            }
                        });
                    }else{
                        tvInfo.setVisibility(View.GONE);
                        setOnlineIndicator(linkDevice, inflate, "Door2");
                    }
                } else if (linkDevice.getType().equals("GDO")) {
                    // 获取door状态
                    door = mdev.getDoor();
                    // GDO reads door and auto-close straight from mdev and never shows the info
                    // label, and its gsStatus stays 1.
                    autoClose = mdev.getAutoclose_en() == 1;
                    tvInfo.setVisibility(View.GONE);
                }

                // Reached only when mdev exists; otherwise ivHome keeps the image the layout gives
                // it.
                setDoorStatus(linkDevice, ivHome, door, autoClose);
            }
        }

        // Copied into an effectively final local so the anonymous listener can capture it.
        int finalDoor = door;
        // Taps are ignored for codes 0 and 3, the animated states; every other code, including the
        // default 6, passes the device to contralDoor.
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开启中和关闭中不响应
                if (finalDoor!=3&&finalDoor!=0){
                    ((MainActivity) context).contralDoor(linkDevice);
                }
            }
        });

        /**
         * gs状态显示
         */
        View llGsStatus = inflate.findViewById(R.id.ll_gs_status); //整体
        View llLowBattery = inflate.findViewById(R.id.ll_low_battery);
        TextView tvGsStatus = inflate.findViewById(R.id.tv_gs_status); //显示的文字

        // Codes 0 and 3 show the sensor box with a message in color_0bff2d, 2 shows it with the
        // low-battery row, 1 hides both, and any other code leaves them as inflated.
        switch (gsStatus) {
            case 0://未安装传感器

                llGsStatus.setVisibility(View.VISIBLE);
                llLowBattery.setVisibility(View.GONE);
                tvGsStatus.setText(R.string.gs_sensor_not_installed);
                tvGsStatus.setTextColor(ResourceUtil.getColor(R.color.color_0bff2d));
                break;

            case 1://正常
                llGsStatus.setVisibility(View.GONE);
                llLowBattery.setVisibility(View.GONE);
                break;

            case 2://电池低

                llGsStatus.setVisibility(View.VISIBLE);
                llLowBattery.setVisibility(View.VISIBLE);
                break;

            case 3://丢失连接

                llGsStatus.setVisibility(View.VISIBLE);
                llLowBattery.setVisibility(View.GONE);
                tvGsStatus.setText(R.string.gs_loss_of_sensor);
                tvGsStatus.setTextColor(ResourceUtil.getColor(R.color.color_0bff2d));
                break;

            default:
                break;
        }

        return inflate;
    }

    /**
     * An empty door string shows the hub name alone, and the online flag is passed to
     * DeviceOnlineIndicator either way.
     */
    private void setOnlineIndicator(SkyLinkDevice linkDevice, View inflate, String door) {
        if (!linkDevice.isOnline()) {
            ImageView ivValue = inflate.findViewById(R.id.iv_value);
            // -100 is below -85, so an offline device always shows wifi_0.
            handRssi(-100, ivValue);
        }

        DeviceOnlineIndicator tvDeviceName = inflate.findViewById(R.id.tv_device_name);
        if (door.length() != 0) {
            tvDeviceName.setText(linkDevice.getHub_name() + " " + door);
        } else {
            tvDeviceName.setText(linkDevice.getHub_name());
        }
        tvDeviceName.setOnline(linkDevice.isOnline());
    }

    /**
     * Arrows are hidden at the ends, so a single page shows neither. Each arrow hands the
     * neighbouring index to the listener, which does the actual paging.
     */
    private void setPageNext(int position, View inflate) {
        View ivLeft = inflate.findViewById(R.id.iv_page_left);
        View ivRight = inflate.findViewById(R.id.iv_page_right);

        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextPage(position - 1);
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextPage(position + 1);
                }
            }
        });

    }

    /**
     * 灯
     */
    private void setLight(SkyLinkDevice linkDevice, Context context, View inflate, SkyLinkDevice.ReportedBean reported) {
        ImageView ivLight = inflate.findViewById(R.id.iv_light);
        ImageView ivValue = inflate.findViewById(R.id.iv_value);

        // With a report but no mdev, rssi stays 0 and maps to wifi_100; with no report the icon is
        // not touched here.
        int rssi = 0;
        int light = 0;
        if (reported != null){
            SkyLinkDevice.ReportedBean.MdevBeanX mdev = reported.getMdev();
            if (mdev != null) {
                rssi = mdev.getRssi();
                light = mdev.getLight();
            }
            handRssi(rssi, ivValue);
            Log.i("setLight: ","setLight: "+rssi);
        }

        // lightOff is true for any light value other than 1, including the default 0, and the
        // value captured here is what contralLight receives.
        final boolean lightOff = light != 1;
        ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).contralLight(linkDevice, lightOff);
            }
        });
    }

    /**
     * Buckets: -65 and above gives wifi_100, -75 to -66 wifi_50, -85 to -76 wifi_25, below -85
     * wifi_0; e.g. -70 lands in wifi_50.
     */
    private void handRssi(int rssi, ImageView ivValue) {
        if (rssi >= -65){
            ivValue.setImageResource(R.mipmap.wifi_100);
        }else if (rssi >= -75 && rssi < -65){
            ivValue.setImageResource(R.mipmap.wifi_50);
        }else if (rssi >= -85 && rssi < -75){
            ivValue.setImageResource(R.mipmap.wifi_25);
        }else if (rssi < -85){
            ivValue.setImageResource(R.mipmap.wifi_0);
        }
    }

    /**
     * Auto-close takes precedence over the door code. Codes 0 and 3 load animated GIFs, 2 and 6
     * share the half-open image, 5 reuses the auto-close image, and codes outside 0 to 7 load
     * nothing.
     */
    private void setDoorStatus(SkyLinkDevice linkDevice, ImageView ivHome, int door, boolean autoClose) {
        if (autoClose){
            Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_closedelay).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
        }else{
            switch (door) {
                case 0:
                    //开启中
                    Glide.with(ivHome.getContext()).load(R.mipmap.opener_opening).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                    break;

                case 1:
                    //已开启为opend
                    Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_opened).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                    break;

                case 2:
                    //半开
                    Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_open_half).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                    break;

                case 3:
                    //关闭中
                    Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_closing).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                    break;

                case 4://已关闭为close
                    Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_closed).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                    break;

                case 5:
                    //自动关闭中
                    Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_closedelay).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                    break;

                case 6:
                    //异常
                    Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_open_half).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                    break;

                case 7:
                    //未知状态
                    Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_unknow).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own views, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    public void setOnNextPageListener(OnNextPageListener listener) {
        this.listener = listener;
    }

    public interface OnNextPageListener {
        void onNextPage(int position);
    }

    /**
     * Callers pass exactly one non-null name, and only a non-null name is written into the request
     * body.
     */
    private  void getAddOrModifyDoorData(SkyLinkDevice linkDevice, String firstdoor_name, String seconddoor_name) {
        twoButtonAlertDialog = DialogUtil.showDialog(context, "", "Do you want to add another door? (additional door sensor required)", "YES", new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A JSONException is only printed, so the request still goes out with the
                    // fields put before it.
                    jsonObject.put("acc_no", LinkApplication.getAccNo());
                    jsonObject.put("hub_id", linkDevice.getHub_id());
                    if(firstdoor_name!=null){
                        jsonObject.put("firstdoor_name", firstdoor_name);
                    }
                    if(seconddoor_name!=null){
                        jsonObject.put("seconddoor_name", seconddoor_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendNet(linkDevice,jsonObject);
            }
        }, "Cancel", new Runnable() {
            @Override
            public void run() {
                twoButtonAlertDialog.dismissAllowingStateLoss();
            }
        });
    }

    private void sendNet( SkyLinkDevice linkDevice, JSONObject jsonObject) {
        // Sends the body asynchronously; result 0 clears the device's resetgs flag and posts it
        // with code 21, and any other result toasts the server message.
        RetrofitUtil.getService( "hub_add_sup", LinkApplication.getAccNo(),null)
                .getAddOrModifyDoorData(RequestUtil.getRequestBody(jsonObject))
                .enqueue(new NetCallback<AddOrModifyDoorBean>(null){
            @Override
            public void onSuccess(AddOrModifyDoorBean response) {
                if(response.result==0){
                    linkDevice.setresetgs(false);
                    EventBus.getDefault().post(new BaseEventBusBean<SkyLinkDevice>(21,linkDevice));
                }else{
                    Toast.makeText(LinkApplication.context, response.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<AddOrModifyDoorBean> call, @NonNull Throwable t) {
                // The base handler runs first, then the throwable's message is toasted through the
                // application context.
                super.onFailure(call, t);
                Toast.makeText(LinkApplication.context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
