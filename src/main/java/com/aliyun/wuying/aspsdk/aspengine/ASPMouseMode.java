/*
 * Gives the two mouse modes int codes 0 and 1, read through getValue; here code and ordinal agree.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * CLIENT moves an absolute cursor drawn locally; SERVER sends relative moves with the pointer
 * captured.
 */
public enum ASPMouseMode {
    MOUSE_MODE_CLIENT(0),
    MOUSE_MODE_SERVER(1);

    private final int value;

    ASPMouseMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
