/*
 * Gives the two IME choices int codes 0 and 1, read through getValue; here code and ordinal agree.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Which IME serves the remote side: CLOUD is the cloud desktop's own IME, LOCAL is the phone's
 * soft keyboard.
 */
public enum ASPIMEType {
    ASP_IME_TYPE_CLOUD(0),
    ASP_IME_TYPE_LOCAL(1);

    private final int value;

    ASPIMEType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
