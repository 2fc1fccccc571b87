/*
 * A single method taking the level, tag and message of each log line.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * App-supplied sink for the SDK's logs, of both LogUtil and the native engine.
 */
public interface LoggerAdapter {
    void log(LogLevel level, String tag, String msg);
}
