/*
 * Focus changes also flag password fields; the caret location arrives as x and y.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * A remote text field gains or loses focus, and where its caret is.
 */
public interface IIMEListener {
    void onImeFocusUpdate(boolean focus, boolean passwd);

    void onImeLocationUpdate(int x, int y);
}
