/*
 * Paired callbacks, each naming the port that opened or closed.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * A CPD port opens or closes.
 */
public interface IPortChannelListener {
    void onPortInit(String portName);

    void onPortDeinit(String portName);
}
