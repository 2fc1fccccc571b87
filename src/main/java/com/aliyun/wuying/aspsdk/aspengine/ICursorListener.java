/*
 * Four cursor callbacks; with RGBA data, a 32x32 bitmap fills 4096 bytes of rawData.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Shape and position of the remote cursor. The bitmap is RGBA, width x height pixels.
 */
public interface ICursorListener {
    void onCursorBitmapUpdate(int hotX, int hotY, int width, int height, byte[] rawData, float scale);

    void onCursorHide();

    void onCursorMove(int x, int y);

    void onCursorReset();
}
