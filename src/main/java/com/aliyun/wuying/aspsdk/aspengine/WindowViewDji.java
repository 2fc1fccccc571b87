/*
 * Abstract window-view API whose only implementation is a private proxy holding a native
 * reference. Instances come from createWindowViewDji, which delegates to a native factory.
 * Shell-surface operations identify a surface by its int sid, and each call is forwarded to a
 * native method with the stored reference as the first argument. Listener registration, dispose
 * and the engine pointer accessors follow the same forwarding pattern. The native object is
 * destroyed at most once, either through _djinni_private_destroy or on finalization.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.concurrent.atomic.AtomicBoolean;

abstract public class WindowViewDji {

    abstract public void activeShellSurface(int sid);

    abstract public void closeShellSurface(int sid);

    abstract public void changeShellSurfaceState(int sid, AspShellSurfaceState state);

    abstract public void addListener(IWindowViewListener listener);

    abstract public void removeListener(IWindowViewListener listener);

    abstract public void dispose();

    abstract public long getEnginePointer();

    abstract public void setEnginePointer(long enginePointer);

    /**
     * Returns whatever the native factory builds. That factory must construct a CppProxy with a
     * non-zero reference, or the constructor throws.
     */
    public static WindowViewDji createWindowViewDji() {
        return CppProxy.createWindowViewDji();
    }

    private static final class CppProxy extends WindowViewDji
    {
        /**
         * Native handle passed to every native call and fixed for the proxy's lifetime.
         */
        private final long nativeRef;
        /**
         * Shared by the explicit destroy call and finalize so that nativeDestroy runs at most
         * once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero reference is rejected at once, so every later native call receives a non-zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native WindowViewDji createWindowViewDji();

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet makes the check-and-mark atomic. When two threads race, only the one that
            // sees false frees the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Garbage collection triggers the same once-only destroy path, so an explicit destroy
            // followed by finalization is harmless.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void activeShellSurface(int sid)
        {
            native_activeShellSurface(this.nativeRef, sid);
        }
        private native void native_activeShellSurface(long _nativeRef, int sid);

        @Override
        public void closeShellSurface(int sid)
        {
            native_closeShellSurface(this.nativeRef, sid);
        }
        private native void native_closeShellSurface(long _nativeRef, int sid);

        @Override
        public void changeShellSurfaceState(int sid, AspShellSurfaceState state)
        {
            // The sid and state are passed unchanged to the native side, and no range check on sid
            // is made here.
            native_changeShellSurfaceState(this.nativeRef, sid, state);
        }
        private native void native_changeShellSurfaceState(long _nativeRef, int sid, AspShellSurfaceState state);

        @Override
        public void addListener(IWindowViewListener listener)
        {
            // The listener object itself is handed to native code, which is responsible for
            // holding it and calling back into it.
            native_addListener(this.nativeRef, listener);
        }
        private native void native_addListener(long _nativeRef, IWindowViewListener listener);

        @Override
        public void removeListener(IWindowViewListener listener)
        {
            native_removeListener(this.nativeRef, listener);
        }
        private native void native_removeListener(long _nativeRef, IWindowViewListener listener);

        @Override
        public void dispose()
        {
            // native_dispose is a separate native call from nativeDestroy and leaves the destroyed
            // flag untouched.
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
