/*
 * Camera contract that CameraItem drives, with AspCameraApi1 and AspCameraApi2 as implementations:
 * lifecycle calls return the camera, frames arrive through the preview callback, and open or close
 * events through the on/off listener.
 */
package com.aliyun.wuying.aspsdk.cpd;

import com.aliyun.wuying.aspsdk.aspengine.CameraParamDji;

import java.util.ArrayList;

public interface IAspCamera {

    String getName();

    int getPid();

    int getVid();

    boolean isFacing();

    IAspCamera open();

    IAspCamera close();

    IAspCamera startPreview(
            int width, int height, int pixelFormat);

    IAspCamera stopPreview();

    ArrayList<CameraParamDji> getParameters();

    void setCameraOnAndOffListener(
            IAspCameraOnAndOffListener iAspCameraOnAndOffListener);

    void setPreviewCallback(IAspCameraPreviewCallback aspCameraPreviewCallback);

    void setScreenRotation(int surfaceRotation);

    void setCameraConfig(AspCameraConfig cameraConfig);

    void setNeedLRMirror(boolean isNeedMirror);
}
