/*
 * Declares clipboard content types as an enum whose getValue returns each type's int code.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Clipboard content type. UTF-8 text is 1, the int type the clipboard callbacks use for text.
 */
public enum ClipboardDataType {
    CLIPBOARD_UTF8_TEXT(1);

    private final int value;

    ClipboardDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
