/*
 * Mutable holder of clipboard bytes, a type code and a selection number, each set and read through
 * its own accessor. The byte array is stored and returned as the same reference, not copied.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Local clipboard content handed to the engine by IClipboardListener.onClipboardRead.
 */
public class ClipboardData {
    private byte[] data;
    private int type;
    private int selection;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
