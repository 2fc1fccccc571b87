/*
 * A single callback; its int status tells a plug-in from a removal.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * A local mouse is plugged in (status 1) or removed (status 2).
 */
public interface IDeviceChangeListener {
    void onDeviceStatusChange(int status);
}
