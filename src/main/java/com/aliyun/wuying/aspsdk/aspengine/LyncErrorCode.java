/*
 * Two results, each with the int from getValue: OK is 0 and ERROR is 1.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Result of sending on a lync or data channel.
 */
public enum LyncErrorCode {
    LYNC_ERROR_OK(0),
    LYNC_ERROR_ERROR(1);

    private final int value;

    LyncErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
