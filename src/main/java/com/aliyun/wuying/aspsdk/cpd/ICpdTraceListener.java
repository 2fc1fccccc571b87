package com.aliyun.wuying.aspsdk.cpd;

/**
 * 用于接收Cpd内部的链路跟踪日志
 */
public interface ICpdTraceListener {

    /**
     * 发送链路日志
     * @param tag 标识
     * @param log 日志
     */
    void onSendTrace(String tag, String log);
}
