package com.aliyun.wuying.aspsdk.player;

/**
 * Factory of the engine's own native decoder and renderer, used by DefaultMediaStreamPlayer.
 */
public class StreamPlayer {
    /**
     * Creates a native media stream player and returns its handle.
     */
    public native long newNativeMediaStreamPlayer();
}
