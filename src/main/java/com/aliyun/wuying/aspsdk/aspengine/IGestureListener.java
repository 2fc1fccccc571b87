/*
 * Callbacks for taps and presses counted by pointers, for scaling around a target point and for
 * translation by a delta.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Gestures recognised by the engine on the touch events it receives.
 */
public interface IGestureListener {
    void onDoubleClick(int pointerCount);

    void onLongPress(int pointerCount);

    void onScale(float dScaleX, float dScaleY, float targetX, float targetY);

    void onTranslate(float dx, float dy);
}
