/*
 * Keeps one process-wide list of SkyLinkDevice entries and a weakly held Context, reached through
 * getInstance. init must run first: until it does, the add, remove and clear methods do nothing,
 * while getSize, getDevice, updateDevice and updateXDevice throw NullPointerException. NOVA
 * devices are split into one entry per named door, so several entries can share a hub_id. Lookups
 * return the first match, and updates reach every match. getAllDevices returns the live list
 * itself, so callers' changes to it change the manager.
 */
package com.branelin.skylink.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.branelin.skylink.bean.ContralBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备管理类
 */
public class DeviceManager {
    private final static String TAG = "DeviceManager";
    private WeakReference<Context> mContext;

    private List<SkyLinkDevice> mDevices;
    public SkyLinkDevice curDevice;

    public static DeviceManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

    /**
     * Calling init again replaces the list and drops every entry already held. The Context is held
     * weakly, so getContext throws once it has been collected.
     */
    public void init(Context context) {
        mContext = new WeakReference<>(context);
        mDevices = new ArrayList<>();
    }

    public Context getContext() {
        if (mContext == null || mContext.get() == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.get();
    }

    /**
     * 添加设备
     */
    public void addListDevice(List<SkyLinkDevice> devices) {
        if (mDevices != null) {
            for (SkyLinkDevice device : devices) {
                // Example: a device whose type starts with NOVA, with first door "Main" and second
                // door "Side", yields two entries: the object itself retyped NOVA_A, then a clone
                // typed NOVA_B. With only the second name set, only the clone is added; with
                // neither name set, the device is dropped.
                if (device.getType().startsWith("NOVA")) {
                    String door_name_1 = device.getFirstdoor_name();
                    String door_name_2 = device.getSeconddoor_name();
                    if (!TextUtils.isEmpty(door_name_1)) {
                        device.setType("NOVA_A");
                        mDevices.add(device);
                    }
                    if (!TextUtils.isEmpty(door_name_2)) {
                        try {
                            // The clone is taken after the retype above, so it starts as NOVA_A
                            // before becoming NOVA_B. Its nested objects, such as reported, stay
                            // shared with the original.
                            SkyLinkDevice tempDevice = (SkyLinkDevice) device.clone();
                            tempDevice.setType("NOVA_B");
                            mDevices.add(tempDevice);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mDevices.add(device);
                }
            }
        }
    }

    public void addDevice(SkyLinkDevice device) {
        if (mDevices != null) {
            mDevices.add(device);
        }
    }

    /**
     * 移除设备
     */
    public void removeDevice(SkyLinkDevice device) {
        if (mDevices != null) {
            // A NOVA_A or NOVA_B entry stands for one door: it clears its own door name and leaves
            // the list. Any other entry leaves once both of its names are empty. Removal is by
            // reference.
            if (device.getType().equals("GDO")) {
                mDevices.remove(device);
            } else {
                if (device.getType().equals("NOVA_A")) {
                    // Only this object's field is cleared. A NOVA_B clone holds its own name
                    // fields, so the sibling entry keeps its first door name.
                    device.setFirstdoor_name("");
                    mDevices.remove(device);
                } else if (device.getType().equals("NOVA_B")) {
                    device.setSeconddoor_name("");
                    mDevices.remove(device);
                }
                if (TextUtils.isEmpty(device.getFirstdoor_name()) && TextUtils.isEmpty(device.getSeconddoor_name())) {
                    mDevices.remove(device);
                }
            }
        }
    }

    /**
     * 清空设备
     */
    public void clear() {
        if (mDevices != null) {
            mDevices.clear();
        }
    }

    public List<SkyLinkDevice> getAllDevices() {
        return mDevices;
    }

    public int getSize() {
        return mDevices.size();
    }

    /**
     * Matches in list order, so for a split NOVA device the NOVA_A entry, which is added first,
     * wins when the first door is named. Returns null when nothing matches.
     */
    public SkyLinkDevice getDevice(@NonNull String hub_id) {
        for (SkyLinkDevice device : mDevices) {
            if (device.getHub_id().equals(hub_id)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Every entry with this hub_id is updated, not just the first, because each half of a split
     * device holds its own online flag.
     */
    public void updateDevice(@NonNull String hub_id, SkyLinkDevice device) {
        for (SkyLinkDevice data : mDevices) {
            if (data.getHub_id().equals(hub_id)) {
                data.updateReported(device);
            }
        }
    }

    /**
     * 更新设备，返回被更新的设备
     */
    @Nullable
    public SkyLinkDevice updateXDevice(@NonNull ContralBean data) {
        SkyLinkDevice device = getDevice(data.getData().getHub_id());
        if (device != null) {
            if (device.getType().equals("GDO")) {
                int cmd = data.getData().getDesired().getMdev().getCtrlgdo().getCmd();
                if (cmd == 3 || cmd == 4) {
                    device.getReported().getMdev().setLight(cmd);
                }
            }
        }
        return device;
    }

    /**
     * 按产品ID遍历设备，遇到重复的产品ID即停止
     */
    public void syncDataPointMetaInfo(List<LinkDevice> devices) {
        Set<String> filterSet = new HashSet<>();
        for (LinkDevice device : devices) {
            if (filterSet.contains(device.getProductId())) {
                break;
            }
            filterSet.add(device.getProductId());

        }
    }
}
