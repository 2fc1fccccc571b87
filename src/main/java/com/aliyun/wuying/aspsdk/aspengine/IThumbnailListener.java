package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Thumbnail frames for group control, from the native engine. No Java code implements it, so no
 * callback is declared.
 */
public interface IThumbnailListener {
}
