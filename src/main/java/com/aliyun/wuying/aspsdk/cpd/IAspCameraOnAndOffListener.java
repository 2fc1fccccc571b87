/*
 * Events a camera fires when it opens and closes; CameraItem relays them to its ICameraListener.
 */
package com.aliyun.wuying.aspsdk.cpd;

public interface IAspCameraOnAndOffListener {
    void onOpenCamera();

    void onCloseCamera();
}
