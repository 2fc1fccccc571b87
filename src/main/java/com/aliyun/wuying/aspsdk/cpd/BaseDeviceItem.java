/*
 * Base for a connectable device record that holds its name, PID, VID, optional UsbDevice,
 * connection status and policy, and routes the public lifecycle calls into abstract hooks.
 * start(), stop(), connect() and disConnect() reach autoConnectImpl, autoDisConnectImpl,
 * connectImpl and disConnectImpl only while the policy is ENABLE. start() also calls
 * onStatusChange first, whatever the policy.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Looper;

import com.aliyun.wuying.aspsdk.aspengine.PolicyStatus;

/**
 * ASP 设备数据基础类
 */
public abstract class BaseDeviceItem {

    /**
     * Starts as DISCONNECTED, and this class changes it only through setStatus.
     */
    protected ConnectStatus mStatus = ConnectStatus.DISCONNECTED;

    /**
     * Starts as DISABLE, so no hook except onStatusChange runs until setPolicy(ENABLE) is called.
     */
    protected PolicyStatus mPolicy = PolicyStatus.DISABLE;

    protected String mName;
    protected int mPid;
    protected int mVid;

    protected Context mContext = null;

    private UsbDevice mUsbDevice = null;

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 设置数据状态
     */
    public void setStatus(ConnectStatus status) {
        mStatus = status;
    }

    /**
     * 数据状态
     */
    public ConnectStatus getStatus() {
        return mStatus;
    }

    /**
     * 数据名称
     */
    public String getName() {
        return mName;
    }

    /**
     * 设置数据名称
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * 获取PID
     */
    public int getPid() {
        return mPid;
    }

    /**
     * 设置PID
     */
    public void setPid(int pid) {
        mPid = pid;
    }

    /**
     * 获取VID
     */
    public int getVid() {
        return mVid;
    }

    /**
     * 设置VID
     */
    public void setVid(int vid) {
        mVid = vid;
    }

    /**
     * 设置设备策略
     */
    public void setPolicy(PolicyStatus policy) {
        this.mPolicy = policy;
    }

    /**
     * 设置USB介质
     */
    public void setUsbDevice(UsbDevice mUsbDevice) {
        this.mUsbDevice = mUsbDevice;
    }

    /**
     * 获取USB介质
     */
    public UsbDevice getUsbDevice() {
        return mUsbDevice;
    }

    /**
     * 获取设备策略
     */
    public PolicyStatus getPolicy() {
        return mPolicy;
    }

    /**
     * 开启设备
     */
    public void start() {
        // onStatusChange runs before the policy check inside autoConnect.
        onStatusChange();
        autoConnect();
    }

    /**
     * 自动连接设备
     */
    protected void autoConnect() {
        if (isEnable()) {
            autoConnectImpl();
        }
    }

    /**
     * 关闭设备
     */
    public void stop() {
        // The policy is checked at call time, so setting DISABLE before stop() skips
        // autoDisConnectImpl even for a connected device.
        if (isEnable()) {
            autoDisConnectImpl();
        }
    }

    /**
     * 连接设备
     */
    public void connect() {
        if (isEnable()) {
            // On the main thread, connecting runs on a new thread. This method then returns before
            // connectImpl finishes, and every call starts another thread.
            if(Looper.myLooper() == Looper.getMainLooper()){
                //防止主线程卡顿
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        connectImpl();
                    }
                }).start();
            }
            else{
                // Off the main thread, connectImpl runs inline and this call blocks until it
                // returns.
                connectImpl();
            }
        }
    }

    /**
     * 断开设备
     */
    public void disConnect() {
        if (isEnable()) {
            disConnectImpl();
        }
    }

    /**
     * 判断数据是否可用
     */
    protected boolean isEnable() {
        return mPolicy == PolicyStatus.ENABLE;
    }

    /**
     * 设备连接状态更新通知
     */
    protected abstract void onStatusChange();

    /**
     * 自动连接设备具体实现
     */
    protected abstract void autoConnectImpl();

    /**
     * 关闭设备
     */
    protected abstract void autoDisConnectImpl();

    /**
     * 连接具体实现
     */
    protected abstract void connectImpl();

    /**
     * 断开连接具体实现
     */
    protected abstract void disConnectImpl();

    /**
     * Returns false here, and nothing in this class reads it.
     */
    public boolean isForbidAutoConnect(){
        return false;
    }


}
