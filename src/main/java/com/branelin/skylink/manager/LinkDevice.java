/*
 * Holds what is known about one device: identity, MAC, product, firmware and protocol versions,
 * address, binding status and MQTT client id, behind plain getters and setters over protected
 * fields. The MAC is the identity. setMac keeps the hex text in step with the raw bytes, and
 * equals and hashCode look only at the MAC bytes, so two objects with the same MAC match in sets
 * and maps whatever their other fields hold. A last-refresh state byte, drawn from the
 * DEVICE_STATE constants, starts at DEVICE_STATE_NO_RECOMMEND_STATE.
 */
package com.branelin.skylink.manager;

import com.branelin.skylink.util.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * 设备信息
 *
 */
@Deprecated
public class LinkDevice {
    /**
     * 设备ID
     */
    protected int mDeviceId;
    /**
     * mId is a String identifier kept apart from the int mDeviceId. Neither one takes part in
     * equals or hashCode.
     */
    protected String mId;
    /**
     * MAC地址
     */
    protected byte[] mMac;
    /**
     * MAC地址
     */
    protected String mMacAddress;
    /**
     * 产品ID
     */
    protected String mProductId;
    /**
     * 设备名称
     */
    protected String mDeviceName;
    /**
     * MCU版本
     */
    protected int mMcuVersion;
    /**
     * WIFI版本
     */
    protected int mWifiVersion;
    /**
     * 设备协议版本
     */
    protected int mProtocolVersion;
    /**
     * 设备IP地址
     */
    protected String mDeviceIp;
    /**
     * 设备端口号
     */
    protected int mDevicePort;
    /**
     * 设备是否绑定
     */
    protected boolean mBound;
    /**
     * 设备连接MQTT的ClientID
     */
    protected String mMqttClientId;
    /**
     * deviceType 设备类型
     */
    private int mDHType;

    // region 设备状态
    /* 未加入设备列表 */
    public static final byte DEVICE_STATE_NO_RECOMMEND_STATE = 0;
    /* 上线 */
    public static final byte DEVICE_STATE_ONLINE = 1;
    /* 未知 */
    public static final byte DEVICE_STATE_UNKNOWN = 2;
    /* 闲置 */
    public static final byte DEVICE_STATE_STANDBY = 3;
    /* 下线 */
    public static final byte DEVICE_STATE_OFFLINE = 4;
    /**
     * These state codes are plain bytes. setLastRefreshState stores any byte without checking it
     * against them; only the default of mLastRefreshState uses one directly.
     */
    public static final byte DEVICE_STATE_KICK_OFF = 5;

    private String homeId;
    private String homeName;
    private ArrayList<Objects> list;
    private byte mLastRefreshState = DEVICE_STATE_NO_RECOMMEND_STATE;

    /**
     * Connection states, separate from the byte refresh codes above. No field of this class holds
     * a State.
     */
    public enum State {
        DETACHED, DISCONNECTED, CONNECTING, CONNECTED
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public byte[] getMac() {
        return mMac;
    }

    /**
     * Keeps the array itself rather than a copy, and recomputes mMacAddress from it. Changing the
     * array's bytes later alters equals and hashCode but leaves mMacAddress as computed here. This
     * class has no other setter for mMacAddress, so this is where it stays in step with mMac.
     */
    public void setMac(byte[] mac) {
        mMac = mac;
        mMacAddress = ByteUtil.bytesToHex(mMac);
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public int getMcuVersion() {
        return mMcuVersion;
    }

    public void setMcuVersion(int mcuVersion) {
        mMcuVersion = mcuVersion;
    }

    public int getWifiVersion() {
        return mWifiVersion;
    }

    public void setWifiVersion(int wifiVersion) {
        mWifiVersion = wifiVersion;
    }

    public int getProtocolVersion() {
        return mProtocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        mProtocolVersion = protocolVersion;
    }

    public String getDeviceIp() {
        return mDeviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        mDeviceIp = deviceIp;
    }

    public int getDevicePort() {
        return mDevicePort;
    }

    public void setDevicePort(int devicePort) {
        mDevicePort = devicePort;
    }

    public boolean isBound() {
        return mBound;
    }

    public void setBound(boolean bound) {
        mBound = bound;
    }

    public byte getLastRefreshState() {
        return mLastRefreshState;
    }

    public void setLastRefreshState(byte mState) {
        mLastRefreshState = mState;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getMqttClientId() {
        return mMqttClientId;
    }

    public void setMqttClientId(String clientId) {
        mMqttClientId = clientId;
    }

    public int getDHType() {
        return mDHType;
    }

    public void setDHType(int deviceType) {
        mDHType = deviceType;
    }

    /**
     * Only the MAC bytes decide equality, compared element by element. Two devices with MAC {1,2}
     * but different IPs or names are equal. Because the check uses instanceof, a subclass instance
     * can equal a plain LinkDevice.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LinkDevice) {
            LinkDevice device = (LinkDevice) obj;
            return Arrays.equals(mMac, device.mMac);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Content hash of the MAC, so equal MAC bytes hash alike; devices without a MAC, equal
        // above, all hash to 0.
        return Arrays.hashCode(mMac);
    }

    /**
     * The MAC text is rebuilt from mMac here rather than read from mMacAddress. It therefore shows
     * the array's current bytes even if they changed after setMac.
     */
    @Override
    public String toString() {
        return "XDevice{" +
                "mMacAddress='" + ByteUtil.bytesToHex(mMac) + '\'' +
                ", mDeviceIp=" + mDeviceIp +
                ", mDeviceName=" + mDeviceName +
                ", mDevicePort=" + mDevicePort +
                ", mDeviceId=" + mDeviceId +
                ", mDeviceType='" +
                ", mClientId='" + mMqttClientId + '\'' +
                ", mProductId='" + mProductId + '\'' +
                ", mMcuVersion='" + mMcuVersion + '\'' +
                ", mBound=" + mBound +
                ", mMqttClientId='" + mMqttClientId + '\'' +
                ", mParentDevice=" +
                '\n'+
                '}';
    }
}
