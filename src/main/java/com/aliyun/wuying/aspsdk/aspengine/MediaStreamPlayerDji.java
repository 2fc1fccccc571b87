/*
 * Connects a MediaStreamPlayer to the native engine through a CppProxy that holds a native handle.
 * Get one from createMediaStreamPlayerDji, give it the engine handle with setEnginePointer and the
 * player's Helper with setMediaStreamPlayer, whose boolean is the native answer. The proxy frees
 * its handle at most once, either explicitly or from finalize.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Binds a Java media player to the native engine.
 */
abstract public class MediaStreamPlayerDji {

    abstract public void setEnginePointer(long enginePointer);

    /**
     * Takes the Helper rather than the player, so a player is registered by passing its mHelper.
     */
    abstract public boolean setMediaStreamPlayer(MediaStreamPlayer.Helper player);

    /**
     * Instances come only from native code, which wraps its handle in a CppProxy.
     */
    public static MediaStreamPlayerDji createMediaStreamPlayerDji() {
        return CppProxy.createMediaStreamPlayerDji();
    }

    /**
     * Java face of a native object. Each method forwards nativeRef and its arguments unchanged to
     * a native_ method.
     */
    private static final class CppProxy extends MediaStreamPlayerDji
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every proxy carries a nonzero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native MediaStreamPlayerDji createMediaStreamPlayerDji();

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller to flip the flag frees the handle; later calls, including the
            // one from finalize, do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Lets the collector release the handle if no one did so explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setEnginePointer(long enginePointer)
        {
            native_setEnginePointer(this.nativeRef, enginePointer);
        }
        private native void native_setEnginePointer(long _nativeRef, long enginePointer);

        @Override
        public boolean setMediaStreamPlayer(MediaStreamPlayer.Helper player)
        {
            // The helper object goes across as is, and the native boolean is returned unchanged.
            return native_setMediaStreamPlayer(this.nativeRef, player);
        }
        private native boolean native_setMediaStreamPlayer(long _nativeRef, MediaStreamPlayer.Helper player);
    }
}
