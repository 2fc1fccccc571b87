/*
 * DataChannel implements it, mapping the flag to a state and both payload kinds to bytes.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Events of one lync channel, from the engine.
 */
public interface ILyncChannelListenerDji {
    void onConnectStateChanged(boolean connected);

    void onReceiveRawData(byte[] data);

    void onReceiveStringData(String data);
}
