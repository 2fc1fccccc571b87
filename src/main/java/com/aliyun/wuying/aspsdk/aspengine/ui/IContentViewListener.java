/*
 * Two callbacks, one for each of StreamView's texture surfaces.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

/**
 * Tells the host when StreamView's texture surfaces become available.
 */
public interface IContentViewListener {
    void onAgSurfaceTextureAvailable();

    void onVideoSurfaceTextureAvailable();
}
