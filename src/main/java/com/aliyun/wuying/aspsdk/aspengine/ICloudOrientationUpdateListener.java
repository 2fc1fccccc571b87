/*
 * A single callback with the requested ScreenRotation; unlike IOrientationUpdateListener, it
 * carries no source.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * The cloud side asks for an orientation; CloudOrientationRelay passes it on.
 */
public interface ICloudOrientationUpdateListener {
    void onOrientationUpdate(ScreenRotation rotation);
}
