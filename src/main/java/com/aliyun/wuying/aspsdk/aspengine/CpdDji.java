/*
 * Declares peripheral redirection as an abstract class whose only implementation here is CppProxy,
 * a wrapper around a native handle. createCpdDji asks native code for the instance; every later
 * call passes the stored handle plus its arguments to a matching native method and returns
 * whatever comes back. Teardown has two separate paths: dispose forwards to native_dispose and
 * changes no Java-side state, while _djinni_private_destroy releases the native object once,
 * either when called or when the collector finalizes the proxy.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cloud peripheral (CPD) redirection of one engine: cameras, U-disks, USB devices and network
 * printers. Every int result is 0 for success. USB black and white lists are "vvvv:pppp" ids.
 */
abstract public class CpdDji {

    abstract public void setEnginePointer(long enginePointer);

    abstract public void setNativeLibPath(String path);

    abstract public void registerInitListener(String desktopId, CpdStatusCallback callback);

    abstract public void registerPortChannelListener(IPortChannelListener listener);

    abstract public void dispose();

    /**
     * The camera object is handed straight to native code with the ids; pid and vid travel as int
     * here, although AspUsbDeviceInfo holds them as short.
     */
    abstract public int connectCamera(String desktopId, String name, int pid, int vid, CameraFunsDji camera);

    /**
     * On disconnect a device is named only by desktopId and name, so the name must match the one
     * given to the connect call; the same holds for the print, USB and U-disk pairs.
     */
    abstract public int disconnectCamera(String desktopId, String name);

    abstract public int connectNetworkPrint(String desktopId, int type, int flags, String name, String url);

    abstract public int disconnectNetworkPrint(String desktopId, String name);

    abstract public int connectUsbDevice(String desktopId, AspUsbDeviceInfo device);

    abstract public int disconnectUsbDevice(String desktopId, String name);

    abstract public int connectUdisk(String desktopId, String name, String path);

    abstract public int disconnectUdisk(String desktopId, String name);

    abstract public CommonDevicePolicy getDevicePolicyList(String desktopId);

    abstract public String getUsbDeviceBlackList(String desktopId);

    abstract public String getUsbDeviceWhiteList(String desktopId);

    /**
     * Instances come only from native code, which wraps its handle in a CppProxy.
     */
    public static CpdDji createCpdDji() {
        // Delegates to the native static factory and returns its result with no check on the Java
        // side.
        return CppProxy.createCpdDji();
    }

    /**
     * Java face of a native object. Each method forwards nativeRef and its arguments unchanged to
     * a native_ method.
     */
    private static final class CppProxy extends CpdDji
    {
        /**
         * Opaque handle passed as the first argument of every native_ call; the constructor
         * guarantees it is nonzero.
         */
        private final long nativeRef;
        /**
         * Makes the native destroy run at most once, however many threads or the finalizer call
         * _djinni_private_destroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails construction with a RuntimeException, so no proxy ever forwards
            // 0 to a native method.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native CpdDji createCpdDji();

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old flag: the first caller sees false and runs nativeDestroy,
            // and every later caller sees true and does nothing; e.g. an explicit call followed by
            // finalize frees the native object once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the collector reclaims the proxy, so a proxy that was never destroyed
         * explicitly still frees its native object then; the flag keeps this from repeating an
         * earlier destroy.
         */
        protected void finalize() throws java.lang.Throwable
        {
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
        public void setNativeLibPath(String path)
        {
            native_setNativeLibPath(this.nativeRef, path);
        }
        private native void native_setNativeLibPath(long _nativeRef, String path);

        @Override
        public void registerInitListener(String desktopId, CpdStatusCallback callback)
        {
            // A null callback removes the one registered for the desktop.
            native_registerInitListener(this.nativeRef, desktopId, callback);
        }
        private native void native_registerInitListener(long _nativeRef, String desktopId, CpdStatusCallback callback);

        @Override
        public void registerPortChannelListener(IPortChannelListener listener)
        {
            native_registerPortChannelListener(this.nativeRef, listener);
        }
        private native void native_registerPortChannelListener(long _nativeRef, IPortChannelListener listener);

        @Override
        public void dispose()
        {
            // Separate from _djinni_private_destroy: it neither sets destroyed nor releases the
            // handle, so the proxy is still destroyed later, explicitly or by the finalizer.
            native_dispose(this.nativeRef);
        }
        private native void native_dispose(long _nativeRef);

        @Override
        public int connectCamera(String desktopId, String name, int pid, int vid, CameraFunsDji camera)
        {
            return native_connectCamera(this.nativeRef, desktopId, name, pid, vid, camera);
        }
        private native int native_connectCamera(long _nativeRef, String desktopId, String name, int pid, int vid, CameraFunsDji camera);

        @Override
        public int disconnectCamera(String desktopId, String name)
        {
            return native_disconnectCamera(this.nativeRef, desktopId, name);
        }
        private native int native_disconnectCamera(long _nativeRef, String desktopId, String name);

        @Override
        public int connectNetworkPrint(String desktopId, int type, int flags, String name, String url)
        {
            return native_connectNetworkPrint(this.nativeRef, desktopId, type, flags, name, url);
        }
        private native int native_connectNetworkPrint(long _nativeRef, String desktopId, int type, int flags, String name, String url);

        @Override
        public int disconnectNetworkPrint(String desktopId, String name)
        {
            return native_disconnectNetworkPrint(this.nativeRef, desktopId, name);
        }
        private native int native_disconnectNetworkPrint(long _nativeRef, String desktopId, String name);

        @Override
        public int connectUsbDevice(String desktopId, AspUsbDeviceInfo device)
        {
            return native_connectUsbDevice(this.nativeRef, desktopId, device);
        }
        private native int native_connectUsbDevice(long _nativeRef, String desktopId, AspUsbDeviceInfo device);

        @Override
        public int disconnectUsbDevice(String desktopId, String name)
        {
            return native_disconnectUsbDevice(this.nativeRef, desktopId, name);
        }
        private native int native_disconnectUsbDevice(long _nativeRef, String desktopId, String name);

        @Override
        public int connectUdisk(String desktopId, String name, String path)
        {
            return native_connectUdisk(this.nativeRef, desktopId, name, path);
        }
        private native int native_connectUdisk(long _nativeRef, String desktopId, String name, String path);

        @Override
        public int disconnectUdisk(String desktopId, String name)
        {
            return native_disconnectUdisk(this.nativeRef, desktopId, name);
        }
        private native int native_disconnectUdisk(long _nativeRef, String desktopId, String name);

        @Override
        public CommonDevicePolicy getDevicePolicyList(String desktopId)
        {
            // Returns the native result unchanged; no Java-side null check is made before callers
            // read its policies.
            return native_getDevicePolicyList(this.nativeRef, desktopId);
        }
        private native CommonDevicePolicy native_getDevicePolicyList(long _nativeRef, String desktopId);

        @Override
        public String getUsbDeviceBlackList(String desktopId)
        {
            return native_getUsbDeviceBlackList(this.nativeRef, desktopId);
        }
        private native String native_getUsbDeviceBlackList(long _nativeRef, String desktopId);

        @Override
        public String getUsbDeviceWhiteList(String desktopId)
        {
            return native_getUsbDeviceWhiteList(this.nativeRef, desktopId);
        }
        private native String native_getUsbDeviceWhiteList(long _nativeRef, String desktopId);
    }
}
