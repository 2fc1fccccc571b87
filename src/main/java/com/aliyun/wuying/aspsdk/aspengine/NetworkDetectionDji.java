/*
 * Abstract network-detection API whose only implementation is a private proxy holding a native
 * reference. Instances come from createNetworkDetectionDji, which delegates to a native factory.
 * Each public method forwards to a native method, passing the stored reference as the first
 * argument. The native object is destroyed at most once, either through _djinni_private_destroy or
 * when the proxy is finalized.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.concurrent.atomic.AtomicBoolean;

abstract public class NetworkDetectionDji {

    abstract public void addListener(INetworkDetectionListener listener);

    abstract public void removeListener(INetworkDetectionListener listener);

    abstract public void setNetworkDetectionConfig(String config);

    abstract public void dispose();

    abstract public long getEnginePointer();

    abstract public void setEnginePointer(long enginePointer);

    /**
     * Returns whatever the native factory builds. The factory must construct a CppProxy with a
     * non-zero reference, or the constructor throws.
     */
    public static NetworkDetectionDji createNetworkDetectionDji() {
        return CppProxy.createNetworkDetectionDji();
    }

    private static final class CppProxy extends NetworkDetectionDji
    {
        /**
         * Native handle passed to every native call. It is fixed for the proxy's lifetime.
         */
        private final long nativeRef;
        /**
         * Records whether nativeDestroy has already run, so repeated destroy calls and
         * finalization cannot free the native object twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero reference is rejected at once, so every later native call receives a non-zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native NetworkDetectionDji createNetworkDetectionDji();

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet makes the check-and-mark atomic. If two threads race, only the first sees
            // false and calls nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Runs the same once-only destroy path on garbage collection, so explicit destruction
            // followed by finalization is harmless.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addListener(INetworkDetectionListener listener)
        {
            native_addListener(this.nativeRef, listener);
        }
        private native void native_addListener(long _nativeRef, INetworkDetectionListener listener);

        @Override
        public void removeListener(INetworkDetectionListener listener)
        {
            native_removeListener(this.nativeRef, listener);
        }
        private native void native_removeListener(long _nativeRef, INetworkDetectionListener listener);

        @Override
        public void setNetworkDetectionConfig(String config)
        {
            native_setNetworkDetectionConfig(this.nativeRef, config);
        }
        private native void native_setNetworkDetectionConfig(long _nativeRef, String config);

        @Override
        public void dispose()
        {
            // native_dispose is a separate native call from nativeDestroy and does not set the
            // destroyed flag.
            native_dispose(this.nativeRef);
        }
        private native void native_dispose(long _nativeRef);

        @Override
        public long getEnginePointer()
        {
            return native_getEnginePointer(this.nativeRef);
        }
        private native long native_getEnginePointer(long _nativeRef);

        @Override
        public void setEnginePointer(long enginePointer)
        {
            // The engine pointer is passed through as a raw long, and getEnginePointer reads it
            // back from the native side.
            native_setEnginePointer(this.nativeRef, enginePointer);
        }
        private native void native_setEnginePointer(long _nativeRef, long enginePointer);
    }
}
