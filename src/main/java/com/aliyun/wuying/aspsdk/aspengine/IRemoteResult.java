package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Completion of an asynchronous engine call, reported by the native engine. Every caller here passes
 * null or passes it on, so no callback is declared.
 */
public interface IRemoteResult {
}
