/*
 * Two channel states, each with the int that getValue returns: CLOSED is 0 and OPEN is 1.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Connection state of a DataChannel.
 */
public enum DataChannelConnectState {
    CLOSED(0),
    OPEN(1);

    private final int value;

    DataChannelConnectState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
