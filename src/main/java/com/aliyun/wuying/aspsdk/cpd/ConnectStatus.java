/*
 * Two-state connection status, each state carrying an int code: DISCONNECTED is 0 and CONNECTED is
 * 1.
 */
package com.aliyun.wuying.aspsdk.cpd;

import java.util.EnumSet;

/**
 * 连接状态，暂不支持中间状态，要么成功要么失败
 */
public enum ConnectStatus {
    /***
     * Disconnect
     */
    DISCONNECTED(0),
    /***
     * Connected
     */
    CONNECTED(1);

    private int mStatus;

    private ConnectStatus(int status) {
        mStatus = status;
    }

    public int getValue() {
        return mStatus;
    }

    /**
     * Maps a code back to its constant: 1 gives CONNECTED, and unknown codes such as 5 fall back
     * to DISCONNECTED.
     */
    public static ConnectStatus getStatus(int status) {
        ConnectStatus[] vs = EnumSet.allOf(ConnectStatus.class).toArray(new ConnectStatus[0]);
        for (ConnectStatus v : vs) {
            if (v.getValue() == status) {
                return v;
            }
        }
        return DISCONNECTED;
    }
}
