/*
 * Tags who requested an orientation change with an int code; the cloud side is the only source,
 * with code 0.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Who asked for an orientation change. CLOUD is the cloud side.
 */
public enum ScreenRotationSource {
    CLOUD(0);

    private final int value;

    ScreenRotationSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
