/*
 * Holds four PolicyStatus values, one per redirect kind, each public and also readable through a
 * getter. Nothing here fills or checks them, so an unset field reads as null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Redirection policy of one desktop, as returned by CpdDji.getDevicePolicyList.
 */
public class CommonDevicePolicy {
    public PolicyStatus localDriverPolicy;
    public PolicyStatus usbRedirectPolicy;
    public PolicyStatus printerRedirectPolicy;
    public PolicyStatus cameraRedirectPolicy;

    public PolicyStatus getLocalDriverPolicy() {
        return localDriverPolicy;
    }

    public PolicyStatus getUsbRedirectPolicy() {
        return usbRedirectPolicy;
    }

    public PolicyStatus getPrinterRedirectPolicy() {
        return printerRedirectPolicy;
    }

    public PolicyStatus getCameraRedirectPolicy() {
        return cameraRedirectPolicy;
    }
}
