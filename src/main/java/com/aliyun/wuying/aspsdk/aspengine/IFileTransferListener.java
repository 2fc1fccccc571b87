/*
 * Transfer callbacks keyed by fileId: percent and speed in KB/s while running, then completion or
 * an XferErrorCode.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Progress of files uploaded with uploadFiles or uploadApps.
 */
public interface IFileTransferListener {
    void onServerSupportOSSFileTransfer();

    void onProgress(int fileId, int percent, int speedKBs);

    void onComplete(int fileId);

    void onError(int fileId, XferErrorCode code);
}
