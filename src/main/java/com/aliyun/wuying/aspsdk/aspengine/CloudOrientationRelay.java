/*
 * Forwards each orientation update received from the cloud side to the engine's orientation
 * listener, tagged with the CLOUD source; while that listener is null, updates are dropped.
 */
package com.aliyun.wuying.aspsdk.aspengine;

class CloudOrientationRelay implements ICloudOrientationUpdateListener {
    final ASPEngine engine;

    CloudOrientationRelay(ASPEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onOrientationUpdate(ScreenRotation rotation) {
        if (engine.orientationUpdateListener != null) {
            engine.orientationUpdateListener.onOrientationUpdate(ScreenRotationSource.CLOUD, rotation);
        }
    }
}
