package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Events of remote shell windows, from the native engine. No Java code implements it, so no callback
 * is declared.
 */
public interface IWindowViewListener {
}
