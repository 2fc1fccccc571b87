/*
 * Declares the gesture recogniser's controls and binds them to a native object through CppProxy.
 * Get one from createGestureDji, give it the engine handle with setEnginePointer, then add and
 * remove IGestureListener objects. dispose and the proxy's one-time handle release are separate
 * steps, and the release is also reached from finalize.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Native gesture recogniser. It reports gestures found in the engine's touch events to
 * IGestureListener.
 */
abstract public class GestureDji {

    abstract public void setEnginePointer(long enginePointer);

    /**
     * addListener and removeListener take the same IGestureListener object, so keep the reference
     * to remove it later.
     */
    abstract public void addListener(IGestureListener listener);

    abstract public void removeListener(IGestureListener listener);

    /**
     * Forwards native_dispose only; it does not set the destroyed flag or free nativeRef.
     */
    abstract public void dispose();

    /**
     * Instances come only from native code, which wraps its handle in a CppProxy.
     */
    public static GestureDji createGestureDji() {
        return CppProxy.createGestureDji();
    }

    /**
     * Java face of a native object. Each method forwards nativeRef and its arguments unchanged to
     * a native_ method.
     */
    private static final class CppProxy extends GestureDji
    {
        /**
         * The native handle is fixed at construction and sent with every native_ call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so no proxy ever carries 0.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native GestureDji createGestureDji();

        private native void nativeDestroy(long nativeRef);
        /**
         * getAndSet makes exactly one caller see false, so nativeDestroy runs at most once even if
         * this is called explicitly and then again from finalize.
         */
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // The handle is released before Object's finalization runs.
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
        public void addListener(IGestureListener listener)
        {
            native_addListener(this.nativeRef, listener);
        }
        private native void native_addListener(long _nativeRef, IGestureListener listener);

        @Override
        public void removeListener(IGestureListener listener)
        {
            native_removeListener(this.nativeRef, listener);
        }
        private native void native_removeListener(long _nativeRef, IGestureListener listener);

        @Override
        public void dispose()
        {
            native_dispose(this.nativeRef);
        }
        private native void native_dispose(long _nativeRef);
    }
}
