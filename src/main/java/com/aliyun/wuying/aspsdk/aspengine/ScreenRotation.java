/*
 * Maps each screen rotation to an int code, 0 through 3 in quarter-turn order, read through
 * getValue.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Screen rotation, in the order of Surface.ROTATION_0 to ROTATION_270.
 */
public enum ScreenRotation {
    ROTATION_0(0),
    ROTATION_90(1),
    ROTATION_180(2),
    ROTATION_270(3);

    private final int value;

    ScreenRotation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
