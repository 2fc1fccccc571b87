package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Results of network probes, from the native engine. No Java code implements it, so no callback is
 * declared.
 */
public interface INetworkDetectionListener {
}
