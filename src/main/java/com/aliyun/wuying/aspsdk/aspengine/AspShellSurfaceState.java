package com.aliyun.wuying.aspsdk.aspengine;

/**
 * State of a remote shell window, passed unchanged to the native window view. This app changes no
 * window state, so no constant is defined.
 */
public enum AspShellSurfaceState {
}
