/*
 * A single callback; the same method both clips and releases, depending on type.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * A non-empty type means the guest wants the cursor clipped, an empty one releases it.
 */
public interface IClipCursorListener {
    void onClipCursorUpdate(String type);
}
