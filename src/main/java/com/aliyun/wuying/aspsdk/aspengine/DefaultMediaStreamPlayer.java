/*
 * Default media stream player that creates one native media stream player on first request and
 * hands out its handle afterwards. Initialization and release only report OK, and every handler
 * factory returns null, so no Java-side video, graphic, cursor or audio handler is supplied.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.util.Log;

import com.aliyun.wuying.aspsdk.player.StreamPlayer;

public class DefaultMediaStreamPlayer extends MediaStreamPlayer {
    private static final String TAG = "ASP-StreamPlayer";
    /**
     * Boxed so that null can mean no native player has been created yet, as distinct from any
     * handle value.
     */
    private Long nativePlayer;
    private final StreamPlayer streamPlayer;

    public DefaultMediaStreamPlayer() {
        nativePlayer = null;
        streamPlayer = new StreamPlayer();
    }

    @Override
    public ErrorCode initialize() {
        Log.i(TAG, "DefaultMediaStreamPlayer initialize");
        return ErrorCode.OK;
    }

    @Override
    public ErrorCode release() {
        return ErrorCode.OK;
    }

    @Override
    public long getNativeMediaStreamPlayer() {
        if (nativePlayer != null) {
            Log.i(TAG, "Get native media stream player: " + nativePlayer);
        } else {
            nativePlayer = streamPlayer.newNativeMediaStreamPlayer();
            Log.i(TAG, "Create native media stream player: " + nativePlayer);
        }
        return nativePlayer;
    }

    @Override
    public void enableStatistics(boolean enable) {

    }

    @Override
    protected IVideoStreamHandler onCreateVideoStreamHandler() {
        Log.i(TAG, "DefaultMediaStreamPlayer onCreateVideoStreamHandler");
        return null;
    }

    @Override
    protected IAdaptiveGraphicStreamHandler onCreateAdaptiveGraphicStreamHandler() {
        Log.i(TAG, "DefaultMediaStreamPlayer onCreateAdaptiveGraphicStreamHandler");
        return null;
    }

    @Override
    protected ICursorBitmapHandler onCreateCursorBitmapHandler() {
        return null;
    }

    @Override
    protected IAudioPlaybackStreamHandler onCreateAudioPlaybackStreamHandler() {
        return null;
    }
}
