package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Results of network probes, from the native engine.
 */
public interface INetworkDetectionListener {
    /**
     * One probe result, as the text the engine sends.
     */
    void onNetworkDetectionResult(String result);
}
