package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Runtime status hooks of the native engine. No Java code implements it, so no callback is declared.
 */
public interface IRuntimeStatusInspector {
}
