/*
 * Network printer entry that asks CpdDji to map a printer, by name and URL, into a remote desktop
 * and reports the resulting status to an IPrinterListener. Connecting is tried only from
 * DISCONNECTED and disconnecting only from CONNECTED, and both first need a CpdDji and a non-empty
 * desktop id. Auto-connect runs only when the printer was created with the auto-connect flag,
 * while auto-disconnect always runs.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.text.TextUtils;

import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

/**
 * 网络打印机
 */
public class PrinterDevice extends BaseDeviceItem {
    private final String TAG = "PrinterDevice";

    private String mDesktopId = null;
    protected boolean mIsAutoConnect;
    protected String mUrl;

    private CpdDji mCpdDji = null;

    public interface IPrinterListener {
        void onStatusChange(final ConnectStatus status);
    }

    private IPrinterListener mPrinterListener = null;

    /**
     * mUrl holds the path passed in as originPath, which connectImpl forwards to CpdDji.
     */
    public PrinterDevice(String name, String originPath, boolean isAutoConnect) {
        super();
        mName = name;
        mUrl = originPath;
        mIsAutoConnect = isAutoConnect;
    }

    public boolean isAutoConnect() {
        return mIsAutoConnect;
    }

    public void setCpdDji(CpdDji cpdDji) {
        this.mCpdDji = cpdDji;
    }

    public void setDesktopId(String desktopId) {
        this.mDesktopId = desktopId;
    }

    public void setPrinterListener(IPrinterListener listener) {
        mPrinterListener = listener;
    }

    @Override
    protected void onStatusChange() {
        if (mPrinterListener != null) {
            mPrinterListener.onStatusChange(mStatus);
        }
    }

    @Override
    protected void connectImpl() {
        int ret = -1;
        do {
            if (mCpdDji == null) {
                LogUtil.e(TAG, "connect fail because mCpdDji is null.");
                break;
            }

            if (TextUtils.isEmpty(mDesktopId)) {
                LogUtil.e(TAG, "connect fail because mDesktopId is null.");
                break;
            }

            // Connecting is sent only from DISCONNECTED, and a result of 0 gives CONNECTED. The
            // listener is notified after either branch, even when already connected, but not when
            // a guard breaks out first.
            if (mStatus == ConnectStatus.DISCONNECTED) {
                // 连接网络打印机
                ret = mCpdDji.connectNetworkPrint (mDesktopId, 0, 0, mName, mUrl);
                LogUtil.i(TAG, "connect printer " + mName + " result: " + ret);
                mStatus = (ret == 0) ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED;
            } else {
                LogUtil.i(TAG, "printer: " + mName + " is already connected.");
            }
            onStatusChange();
        } while (false);
    }

    @Override
    protected void autoConnectImpl() {
        // Gated by the constructor flag; autoDisConnectImpl below has no such gate.
        if (mIsAutoConnect) {
            this.connectImpl();
        }
    }

    @Override
    protected void autoDisConnectImpl() {
        this.disConnectImpl();
    }

    @Override
    protected void disConnectImpl() {
        int ret = -1;
        do {
            if (mCpdDji == null) {
                LogUtil.e(TAG, "disconnect fail because mCpdDji is null.");
                break;
            }

            if (TextUtils.isEmpty(mDesktopId)) {
                LogUtil.e(TAG, "disconnect fail because mDesktopId is null.");
                break;
            }

            // Mirrors connect: a result of 0 gives DISCONNECTED, and any other result keeps
            // CONNECTED.
            if (mStatus == ConnectStatus.CONNECTED) {
                // 断开网络打印机
                ret = mCpdDji.disconnectNetworkPrint(mDesktopId, mName);
                LogUtil.i(TAG, "disconnect printer: " + mName + " result: " + ret);
                mStatus = ret == 0 ? ConnectStatus.DISCONNECTED : ConnectStatus.CONNECTED;
            } else {
                LogUtil.i(TAG, "printer: " + mName + " is already disconnect.");
            }
            onStatusChange();
        } while (false);
    }
}
