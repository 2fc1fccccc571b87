/*
 * A single callback giving the new ScreenRotation along with its ScreenRotationSource.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * An orientation change and who asked for it.
 */
public interface IOrientationUpdateListener {
    void onOrientationUpdate(ScreenRotationSource source, ScreenRotation rotation);
}
