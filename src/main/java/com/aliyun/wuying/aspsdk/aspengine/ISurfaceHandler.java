/*
 * A single callback that names the window id and gives its rectangle as ints.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * The engine asks to place the video surface over a remote window's rectangle.
 */
public interface ISurfaceHandler {
    void changeConfiguration(int windowId, int x, int y, int width, int height);
}
