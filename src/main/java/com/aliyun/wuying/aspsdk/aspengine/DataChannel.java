/*
 * Wraps one named engine channel so that a subclass can exchange bytes with the cloud application.
 * The owner must call setup with an engine first; until then add, send and remove only log and
 * fail. add registers a private listener that turns the engine's connected flag into a
 * DataChannelConnectState and turns both raw and string payloads into onReceiveData calls. send
 * goes straight to sendLyncRawData, and remove asks the engine to drop the channel by its name.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.nio.charset.StandardCharsets;

/**
 * <p>
 * DataChannel, a byte channel to the cloud application: the counterpart of LyncChannel, and carried
 * by the same engine channel calls. Subclasses learn when it opens or closes and get its data.
 */
public abstract class DataChannel {
    public static final String TAG = "ASPEngineJ";

    // Engine events, passed on to the subclass; string data arrives as its UTF-8 bytes.
    private class DataChannelListener implements ILyncChannelListenerDji {
        @Override
        public void onConnectStateChanged(boolean connected) {
            LogUtil.i(TAG, "Connected state " + connected + " for data channel " + mName);
            // true maps to OPEN and false to CLOSED, so subclasses never see the raw boolean.
            DataChannel.this.onConnectStateChanged(connected ? DataChannelConnectState.OPEN
                    : DataChannelConnectState.CLOSED);
        }

        @Override
        public void onReceiveRawData(byte[] data) {
            DataChannel.this.onReceiveData(data);
        }

        @Override
        public void onReceiveStringData(String data) {
            // String payloads are re-encoded so that subclasses handle a single byte form; for
            // example "é" arrives as two bytes.
            DataChannel.this.onReceiveData(data.getBytes(StandardCharsets.UTF_8));
        }
    }

    // 引擎对象
    private EngineDji mEngine = null;

    /**
     * One listener per channel, created with it, so add always registers the same object with the
     * engine.
     */
    private final DataChannelListener mListener = new DataChannelListener();

    // 通道名字
    private final String mName;

    public DataChannel(String name) {
        LogUtil.i(TAG, "Create data channel: " + name);
        mName = name;
    }

    /**
     * Registers the channel with the engine set by setup; false if there is none or it refuses.
     */
    boolean add() {
        LogUtil.i(TAG, "Add data channel: " + mName);
        // Without setup there is no engine to register with, so nothing is attempted.
        if (mEngine == null) {
            LogUtil.e(TAG, "Failed to add dc due to dc not setup!");
            return false;
        }
        // The engine's boolean is returned unchanged as this method's result.
        return mEngine.addLyncChannel(mName, mListener);
    }

    String name() {
        return mName;
    }

    /**
     * 回调函数：需用户实现，在连接或断开连接的时候触发
     */
    protected abstract void onConnectStateChanged(DataChannelConnectState state);

    /**
     * 回调函数：可由子类覆盖，接收数据时触发
     */
    protected void onReceiveData(byte[] data) {}

    void remove() {
        LogUtil.i(TAG, "remove data channel: " + mName);
        if (mEngine == null) {
            LogUtil.e(TAG, "Failed to remove dc due to dc not setup!");
            return;
        }
        // Only the name is sent, so the engine finds the channel by the same name that add used.
        mEngine.removeDataChannel(mName);
    }

    /**
     * Sends the bytes; LYNC_ERROR_ERROR for null data or a channel that is not set up.
     */
    public LyncErrorCode send(byte[] data) {
        // Both checks happen before any engine call, so a missing setup never reaches native code.
        if (data == null || mEngine == null) {
            LogUtil.e(TAG, "Failed to send by data channel " + mName + ": no data or not setup!");
            return LyncErrorCode.LYNC_ERROR_ERROR;
        }
        return mEngine.sendLyncRawData(mName, data);
    }

    /**
     * Does not register the channel; add must still be called. A second call replaces the engine
     * used by later calls.
     */
    void setup(EngineDji engine) {
        LogUtil.i(TAG, "Setup data channel: " + mName);
        mEngine = engine;
    }
}
