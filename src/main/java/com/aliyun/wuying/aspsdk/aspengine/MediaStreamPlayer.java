/*
 * Defines a pluggable player as abstract life-cycle methods plus factory hooks for four stream
 * handlers. Each player owns one Helper, created with it, whose public methods forward to the
 * player's initialize, release, native handle, statistics switch and onCreate hooks. The helper,
 * not the player, is what MediaStreamPlayerDji.setMediaStreamPlayer accepts, so native code sees
 * only these forwarding methods. The handler types are empty interfaces, so what a handler does is
 * up to each subclass.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * A pluggable decoder and renderer for the stream: video, the adaptive-graphics overlay, the cursor
 * and audio. The engine reaches a player only through its helper, which MediaStreamPlayerDji hands
 * to the native side.
 */
public abstract class MediaStreamPlayer {
    /**
     * OK is the only constant, so initialize and release can return nothing else but OK or null.
     */
    public enum ErrorCode {
        OK
    }

    /**
     * The four handler interfaces declare no methods; subclasses return their own implementations
     * from the onCreate hooks.
     */
    public interface IVideoStreamHandler {
    }

    public interface IAdaptiveGraphicStreamHandler {
    }

    public interface ICursorBitmapHandler {
    }

    public interface IAudioPlaybackStreamHandler {
    }

    /**
     * What the native side calls; each method forwards to the player.
     */
    public final class Helper {
        public ErrorCode initialize() {
            return MediaStreamPlayer.this.initialize();
        }

        public ErrorCode release() {
            return MediaStreamPlayer.this.release();
        }

        public long getNativeMediaStreamPlayer() {
            return MediaStreamPlayer.this.getNativeMediaStreamPlayer();
        }

        public void enableStatistics(boolean enable) {
            MediaStreamPlayer.this.enableStatistics(enable);
        }

        /**
         * Each create method calls the matching protected onCreate hook, so the helper exposes
         * hooks that subclasses keep protected.
         */
        public IVideoStreamHandler createVideoStreamHandler() {
            return onCreateVideoStreamHandler();
        }

        public IAdaptiveGraphicStreamHandler createAdaptiveGraphicStreamHandler() {
            return onCreateAdaptiveGraphicStreamHandler();
        }

        public ICursorBitmapHandler createCursorBitmapHandler() {
            return onCreateCursorBitmapHandler();
        }

        public IAudioPlaybackStreamHandler createAudioPlaybackStreamHandler() {
            return onCreateAudioPlaybackStreamHandler();
        }
    }

    /**
     * The single helper of this player, made at construction; it is package-private, so code in
     * this package hands it to the native side.
     */
    final Helper mHelper = new Helper();

    public abstract ErrorCode initialize();

    public abstract ErrorCode release();

    /**
     * Handle of the native player that does the work, 0 if there is none.
     */
    public abstract long getNativeMediaStreamPlayer();

    public abstract void enableStatistics(boolean enable);

    protected abstract IVideoStreamHandler onCreateVideoStreamHandler();

    protected abstract IAdaptiveGraphicStreamHandler onCreateAdaptiveGraphicStreamHandler();

    protected abstract ICursorBitmapHandler onCreateCursorBitmapHandler();

    protected abstract IAudioPlaybackStreamHandler onCreateAudioPlaybackStreamHandler();
}
