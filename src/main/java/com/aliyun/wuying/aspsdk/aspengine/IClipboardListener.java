/*
 * Read returns ClipboardData to the engine, while write hands over bytes with their type.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * The remote side reads or writes the local clipboard. A type of 1 is UTF-8 text.
 */
public interface IClipboardListener {
    ClipboardData onClipboardRead();

    void onClipboardWrite(int type, byte[] data);
}
