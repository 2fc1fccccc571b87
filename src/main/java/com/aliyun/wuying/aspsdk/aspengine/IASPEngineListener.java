/*
 * Callbacks the engine drives over a session: connection result, session start, errors,
 * disconnects and reconnects with int reasons, the first rendered frame, policy text and disposal.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Session life cycle, reported by the engine.
 */
public interface IASPEngineListener {
    void onConnectionSuccess(int code);

    void onConnectionFailure(int code, String msg);

    void onSessionSuccess();

    void onEngineError(int code, String msg);

    void onDisconnected(int reason);

    void onReconnect(int reason);

    void onFirstFrameRendered(long timestamp);

    void onPolicyUpdate(String policy);

    void onDisposed();
}
