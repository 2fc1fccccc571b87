/*
 * Abstract camera callbacks: a subclass lists its modes as CameraParamDji, opens and closes by
 * camera id, applies one mode with setParam, and starts or stops streaming.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.ArrayList;

/**
 * A local camera as CPD drives it. The int results are 0 for success and -1 for an error.
 */
public abstract class CameraFunsDji {
    public abstract ArrayList<CameraParamDji> getParamList();

    public abstract int open(String cameraId);

    public abstract int close(String cameraId);

    public abstract int setParam(CameraParamDji param);

    public abstract int streamOn();

    public abstract int streamOff();
}
