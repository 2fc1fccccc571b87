package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Error of a file transfer, reported by IFileTransferListener.onError. The app only prints it, so no
 * constant is defined.
 */
public enum XferErrorCode {
}
