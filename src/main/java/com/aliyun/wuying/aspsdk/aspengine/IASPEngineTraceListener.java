/*
 * Two trace hooks; the business form adds a trace id, a result code, a message and an end flag.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Receives trace events of the engine and of CPD.
 */
public interface IASPEngineTraceListener {
    void onSendTrace(String action, String extra);

    void onSendBizTrace(String action, String traceId, String extra, int code, String msg, boolean end);
}
