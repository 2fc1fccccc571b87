/*
 * Enumerates mouse event sources with int codes 0 to 2, exposed through getValue.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Source of a mouse event as the engine sees it.
 */
public enum AspSource {
    SOURCE_UNKNOW(0),
    SOURCE_MOUSE(1),
    SOURCE_MOUSE_RELATIVE(2);

    private final int value;

    AspSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
