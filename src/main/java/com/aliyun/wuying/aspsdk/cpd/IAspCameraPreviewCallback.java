/*
 * Receives each camera preview frame together with the camera that produced it.
 */
package com.aliyun.wuying.aspsdk.cpd;

/**
 * One preview frame from a camera, as planar YUV 4:2:0 bytes.
 */
public interface IAspCameraPreviewCallback {
    void onPreviewFrame(byte[] data, IAspCamera camera);
}
