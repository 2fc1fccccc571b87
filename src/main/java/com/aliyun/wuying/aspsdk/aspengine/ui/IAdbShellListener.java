/*
 * Callbacks of the adb shell channel: connection state changes, output as raw bytes or as a
 * string, and send results keyed by command id.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import com.aliyun.wuying.aspsdk.aspengine.LyncErrorCode;

/**
 * Events of the adb shell channel. onReceiveSendCmdCode gives the send result of the command with
 * that id.
 */
public interface IAdbShellListener {
    void onConnectStateChanged(boolean connected);

    void onReceiveRawData(byte[] data);

    void onReceiveStringData(String data);

    void onReceiveSendCmdCode(String id, LyncErrorCode code);
}
