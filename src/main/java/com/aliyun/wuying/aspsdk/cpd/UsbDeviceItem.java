/*
 * Connects a USB device to a desktop in two steps, with an app listener in between. connectImpl,
 * used by both manual and auto connect, asks the listener to open the device. The listener then
 * sets the fd and calls openAndConnect, which builds an AspUsbDeviceInfo, calls connectUsbDevice
 * on the CpdDji and sets CONNECTED or DISCONNECTED from the result. Disconnect calls
 * disconnectUsbDevice and changes the status only on success. Every status change is logged and
 * forwarded to the listener's onStatusChange.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.text.TextUtils;

import com.aliyun.wuying.aspsdk.aspengine.AspUsbDeviceInfo;
import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

/**
 * USB item whose connect is split in two steps. connectImpl() only asks the listener to open the
 * device. openAndConnect() then hands the fd to the engine and sets the status.
 */
public class UsbDeviceItem extends BaseDeviceItem
{
    private static final String TAG = "UsbDeviceIem";
    /**
     * Stays 0 if setDevFd is never called, and that 0 is then sent to the engine.
     */
    private int mDevFd;
    private IUsbDeviceListener mUsbDeviceListener;
    private String mDesktopId;
    private CpdDji mCpdDji;
    private short mBus;
    private short mAddress;

    /**
     * Pass the fd of the opened device before calling openAndConnect(). It is forwarded unchanged
     * in AspUsbDeviceInfo.
     */
    public void setDevFd(int devFd)
    {
        mDevFd = devFd;
    }

    public void setBus(short bus)
    {
        this.mBus = bus;
    }

    public void setAddress(short address)
    {
        this.mAddress = address;
    }

    public void setPid(short pid)
    {
        this.mPid = pid;
    }

    public void setVid(short vid)
    {
        this.mVid = vid;
    }

    public void setDesktopId(String desktopId)
    {
        this.mDesktopId = desktopId;
    }

    public void setCpdDji(CpdDji cpdDji)
    {
        this.mCpdDji = cpdDji;
    }

    /**
     * Without a listener, connect does nothing and status changes are only logged.
     */
    public void setDeviceListener(IUsbDeviceListener iUsbDeviceListener)
    {
        this.mUsbDeviceListener = iUsbDeviceListener;
    }

    /**
     * This is the only path that moves the status to CONNECTED.
     */
    public void openAndConnect()
    {
        realConnect();
    }

    @Override
    protected void onStatusChange()
    {
        LogUtil.i(TAG, "Usb Device Statuc Change" + mDesktopId + " mName=" + mName + " mPid: "
                + mPid + " mStatus: " + mStatus);
        if (mUsbDeviceListener != null)
        {
            mUsbDeviceListener.onStatusChange(mStatus);
        }
    }

    /**
     * Status is not changed here. Without a listener, connecting does nothing.
     */
    @Override
    protected void connectImpl()
    {
        if (mUsbDeviceListener != null)
        {
            mUsbDeviceListener.onOpenDevice(this);
        }
    }

    /**
     * Auto and manual connect behave identically for USB devices.
     */
    @Override
    protected void autoConnectImpl()
    {
        connectImpl();
    }

    @Override
    protected void autoDisConnectImpl()
    {
        disConnectImpl();
    }

    @Override
    protected void disConnectImpl()
    {
        // Both the desktop ID and the name are required. Otherwise nothing is sent and the status
        // is kept.
        if (TextUtils.isEmpty(mDesktopId) || TextUtils.isEmpty(mName))
        {
            LogUtil.e(TAG,
                    "disConnectIml param error desktopId=" + mDesktopId + " name=" + mName
            );
            return;
        }

        if (mCpdDji != null)
        {
            try
            {
                // Any nonzero result keeps the current status and sends no notification; an
                // exception is logged and also leaves the status as it was.
                if (mCpdDji.disconnectUsbDevice(mDesktopId, mName) == 0)
                {
                    this.mStatus = ConnectStatus.DISCONNECTED;
                    this.onStatusChange();
                }
            } catch (Exception e)
            {
                LogUtil.e(TAG, " disconnectUsbDevice  exception ");
            }
        }
    }

    private void realConnect()
    {
        // The same guard as disconnect: an empty desktop id or name returns before any engine call
        // or status change.
        if (TextUtils.isEmpty(mDesktopId) || TextUtils.isEmpty(mName))
        {
            LogUtil
                    .e(TAG, "connectIml param error mDesktopId=" + mDesktopId + " mName=" + mName);
            return;
        }
        // With no CpdDji set, openAndConnect returns with the status unchanged and no callback.
        if (mCpdDji != null)
        {
            // pid and vid are narrowed to short for the engine structure.
            AspUsbDeviceInfo deviceInfo = new AspUsbDeviceInfo();
            deviceInfo.name = mName;
            deviceInfo.pid = (short) mPid;
            deviceInfo.vid = (short) mVid;
            deviceInfo.devFd = mDevFd;
            // Not wrapped in try, unlike disconnect, so exceptions reach the caller of
            // openAndConnect().
            int ret = mCpdDji.connectUsbDevice(mDesktopId, deviceInfo);
            // Any nonzero code, such as -1, marks the item DISCONNECTED and still notifies the
            // listener, unlike the disconnect path.
            if (ret == 0)
            {
                this.mStatus = ConnectStatus.CONNECTED;
            } else
            {
                this.mStatus = ConnectStatus.DISCONNECTED;
            }
            this.onStatusChange();
        }

    }

    /**
     * The app side of the handshake: onOpenDevice receives this item to open and then call
     * openAndConnect on, and onStatusChange receives each new status.
     */
    public interface IUsbDeviceListener
    {
        void onOpenDevice(UsbDeviceItem item);

        void onStatusChange(ConnectStatus status);
    }
}
