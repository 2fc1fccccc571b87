/*
 * Wraps a named two-way channel for a subclass. setup stores the engine, and add registers the
 * channel name with that engine together with a private inner listener. The listener logs each
 * event and relays connection changes and received raw or string data to the subclass's callbacks.
 * The send methods pass the name and payload to the engine and return its LyncErrorCode. setup has
 * to run before add, remove or any send, because each of them stops early while the engine is
 * still null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

/**
 * <p>
 * LyncChannel, which define data channel interfaces for cloud application.
 * LyncChannel object will be used to establish a connection with cloud application.
 */
public abstract class LyncChannel {
    public static final String TAG = "ASPEngineJ";
    // 内部监听器对象
    private class LyncChannelListener implements ILyncChannelListenerDji {
        /**
         * Called when the engine reports a connection change for this channel. It forwards to the
         * abstract outer callback, so every subclass has to handle it.
         */
        @Override
        public void onConnectStateChanged(boolean connected) {
            LogUtil.i(TAG, "Connected state " + connected + " for lync channel " + mName);
            LyncChannel.this.onConnectStateChanged(connected);
        }

        /**
         * Received payloads go to outer hooks that do nothing unless a subclass overrides them.
         */
        @Override
        public void onReceiveRawData(byte[] data) {
            LogUtil.d(TAG, "Received " + data.length + " bytes raw data from lync channel " + mName);
            LyncChannel.this.onReceiveRawData(data);
        }

        @Override
        public void onReceiveStringData(String data) {
            LogUtil.d(TAG, "Received " + data.length() + " bytes string data from lync channel " + mName);
            LyncChannel.this.onReceiveStringData(data);
        }
    }

    // 引擎对象
    EngineDji mEngine = null;

    // 数据通道内部监听器
    private LyncChannelListener mListener = new LyncChannelListener();

    // 通道名字
    private String mName;

    /**
     * 构造函数
     * @param name 通道名
     */
    public LyncChannel(String name) {
        // Only the name is stored here. The engine stays null until setup runs, so sends made
        // before that return LYNC_ERROR_ERROR.
        LogUtil.i(TAG, "Create lync channel: " + name);   // 日志输出创建操作
        mName = name;                                     // 保存通道名
    }

    /**
     * 添加数据通道
     *
     * @return：bool类型 如果添加成功则返回true
     */
    boolean add() {
        LogUtil.i(TAG, "Add lync channel: " + mName);     // 日志输出添加操作
        // With no engine there is nothing to register the channel with, so add returns false
        // instead of throwing.
        if (mEngine == null) {          // 引擎未设置的情况下，日志输出并返回false
            LogUtil.e(TAG, "Failed to add dc due to dc not setup!");
            return false;
        }
        // 调用引擎的添加数据通道的方法
        return mEngine.addLyncChannel(mName, mListener);
    }

    /**
     * 获取通道名字
     * @return：通道名字
     */
    String name() {
        return mName;
    }

    /**
     * 回调函数：需用户实现，在连接或断开连接的时候触发
     * @param connected：如果true为连接上了
     */
    protected abstract void onConnectStateChanged(boolean connected);

    /**
     * 回调函数：可由子类覆盖，接收原始数据时触发
     * @param data：原始数据
     */
    protected void onReceiveRawData(byte[] data) {}

    /**
     * 回调函数：可由子类覆盖，接收字符串数据时触发
     * @param data：字符串数据
     */
    protected void onReceiveStringData(String data) {}

    /**
     * 数据通道移除方法
     */
    void remove() {
        // Removal is keyed by the channel name alone and goes to whichever engine setup stored
        // last.
        LogUtil.i(TAG, "remove lync channel: " + mName);  // 日志输出移除数据通道操作
        if (mEngine == null) {                            // 引擎未设置的时候，日志输出并退出
            LogUtil.e(TAG, "Failed to remove dc due to dc not setup!");
            return;
        }
        mEngine.removeDataChannel(mName);         // 调用引擎的移除数据通道方法
    }

    /**
     * 通过通道发送原始数据
     * @param data：需要发送的原始数据
     * @return LyncErrorCode 发送结果
     */
    public LyncErrorCode sendBytes(byte[] data) {
        // A null payload and a missing engine both return LYNC_ERROR_ERROR, so a caller can't tell
        // the two cases apart by the result alone.
        if (data == null) {
            LogUtil.e(TAG, "Failed to send bytes by lync channel due to null buffer!");
            return LyncErrorCode.LYNC_ERROR_ERROR;
        }

        if (mEngine == null) {
            LogUtil.e(TAG, "Failed to send bytes by lync channel due to dc not setup!");
            return LyncErrorCode.LYNC_ERROR_ERROR;
        }

        LogUtil.d(TAG, "Send " + data.length + " bytes through lync channel " + mName);
        return mEngine.sendLyncRawData(mName, data);
    }

    /**
     * 通过通道发送字符串数据
     *
     * @param data：需要发送的字符串数据
     * @return LyncErrorCode 发送结果
     */
    public LyncErrorCode sendString(String data) {
        if (data == null) {
            LogUtil.e(TAG, "Failed to send string by lync channel due to null buffer!");
            return LyncErrorCode.LYNC_ERROR_ERROR;
        }

        if (mEngine == null) {
            LogUtil.e(TAG, "Failed to send string by lync channel due to dc not setup!");
            return LyncErrorCode.LYNC_ERROR_ERROR;
        }

        LogUtil.d(TAG, "Send " + data.length() + " bytes string through lync channel " + mName);
        return mEngine.sendLyncStringData(mName, data);
    }

    /**
     * 数据通道设置方法
     * @param engine：引擎对象
     */
    void setup(EngineDji engine) {
        // A later call replaces any engine stored earlier, and every add, remove or send after
        // that uses the new one.
        LogUtil.i(TAG, "Setup lync channel: " + mName);   // 日志输出设置数据通道操作
        mEngine = engine;                                 // 保存通道引擎对象
    }
}
