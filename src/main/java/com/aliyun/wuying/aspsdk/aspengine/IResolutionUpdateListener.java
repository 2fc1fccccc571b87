/*
 * Resolution updates give both the origin size and the current width and height.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Size and DPI of the remote stream.
 */
public interface IResolutionUpdateListener {
    void onMonitorsDpiConfig(int dpi, int maxSupportDpi);

    void onResolutionUpdate(int originWidth, int originHeight, int width, int height);
}
