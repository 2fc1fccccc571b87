/*
 * Declares the native engine's controls as abstract methods and implements them in CppProxy, which
 * holds a native handle and forwards every call with it. Callers get an instance from
 * createEngineDji, give it an engine handle with setEnginePointer and then drive it with settings,
 * uploads, listeners and channel calls. DataChannel reaches it through addLyncChannel,
 * sendLyncRawData and removeDataChannel, all keyed by the channel name. The proxy's native handle
 * is released at most once, by _djinni_private_destroy or by finalize, and independently of
 * dispose.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Native engine controls besides the ones ASPEngine calls directly: input settings, video modes,
 * uploads, listeners and lync channels. Lync and data channels share the engine's channel calls.
 */
abstract public class EngineDji {

    /**
     * Takes the engine handle as a plain long, passed as an argument separate from the proxy's own
     * nativeRef; GestureDji and MediaStreamPlayerDji take one the same way.
     */
    abstract public void setEnginePointer(long enginePointer);

    /**
     * The listener receives a ScreenRotation through
     * ICloudOrientationUpdateListener.onOrientationUpdate.
     */
    abstract public void setOrientationUpdateListener(ICloudOrientationUpdateListener listener);

    abstract public void enableUDP(boolean enable);

    /**
     * Not the same as releasing the proxy's handle: dispose forwards native_dispose and leaves the
     * destroyed flag untouched, so _djinni_private_destroy still releases the handle later.
     */
    abstract public void dispose();

    /**
     * Dimensions travel as two ints; the proxy does no range check, so zero or negative values
     * reach native code as given.
     */
    abstract public void setSize(int width, int height);

    /**
     * Carries the rotation together with the new width and height in one call, whereas
     * setOrientation sends only the rotation and setSize only the dimensions.
     */
    abstract public void onScreenOrientationChanged(ScreenRotation rotation, int width, int height);

    abstract public void setClientType(AspClientType type);

    /**
     * The start time is passed as a long, unchanged.
     */
    abstract public void setSdkStarttime(long startTime);

    abstract public void setOrientation(ScreenRotation rotation);

    /**
     * A plain on or off flag handed to native code.
     */
    abstract public void setAspAutoReconnect(boolean autoReconnect);

    abstract public void setGuestOSType(String osType);

    /**
     * Modifiers arrive as one int, passed through unchanged.
     */
    abstract public void setKeyboardLockModifiers(int modifiers);

    /**
     * Three video presets take no arguments and return nothing; setToCustomPicture instead carries
     * its bitrate, rate and flowType as three ints.
     */
    abstract public void setToSmartMode();

    abstract public void setToFpsFirst();

    abstract public void setToQualityFirst();

    abstract public void setToCustomPicture(int bitrate, int rate, int flowType);

    abstract public void setClientVersion(String clientVersion);

    /**
     * The rate is a single int, forwarded as given.
     */
    abstract public void setGraphicsBitrate(int rate);

    /**
     * Cancellation is requested by an int task id; the call returns nothing.
     */
    abstract public void cancelUploadFiles(int taskId);

    /**
     * The install flag and app list are forwarded, and the native int comes back unchanged.
     */
    abstract public int uploadApps(boolean install, ArrayList<String> apps);

    /**
     * The file list and destination string are forwarded, and the native int comes back unchanged.
     */
    abstract public int uploadFiles(ArrayList<String> files, String destination);

    /**
     * Only a token string is sent with the request.
     */
    abstract public void reconnect(String token);

    abstract public void mute(boolean mute);

    abstract public void enableDesktopGesture(boolean enable);

    /**
     * The listener receives the onProgress, onComplete and onError callbacks, keyed by fileId.
     */
    abstract public void setFileTransferListener(IFileTransferListener listener);

    abstract public void setRequestSystemPermissionInterface(IRequestSystemPermissionListener listener);

    /**
     * Takes the listener object itself, so a caller must keep the reference it passed to the
     * matching set call.
     */
    abstract public void unsetRequestSystemPermissionInterface(IRequestSystemPermissionListener listener);

    /**
     * addListener and removeListener take the same IRuntimeStatusInspector object, so keep the
     * reference to remove it.
     */
    abstract public void addListener(IRuntimeStatusInspector inspector);

    abstract public void removeListener(IRuntimeStatusInspector inspector);

    abstract public void setSurfaceHandler(ISurfaceHandler handler);

    /**
     * Like the other unset calls, this takes the handler object that was set earlier.
     */
    abstract public void unsetSurfaceHandler(ISurfaceHandler handler);

    /**
     * Takes no arguments and returns nothing.
     */
    abstract public void requestIFrame();

    abstract public void sendClientInfo(String clientInfo);

    /**
     * A single boolean flag, forwarded unchanged.
     */
    abstract public void setAlignStreamResolutionWithSurfaceSize(boolean align);

    /**
     * DataChannel.add returns this boolean as its own result; the listener given here is the
     * object that will receive that channel's events.
     */
    abstract public boolean addLyncChannel(String name, ILyncChannelListenerDji listener);

    /**
     * Only the name is passed, so across add, send and remove a channel is identified by its name
     * alone.
     */
    abstract public void removeDataChannel(String name);

    /**
     * The raw and string sends share the channel name and both return a LyncErrorCode; DataChannel
     * uses only the raw form.
     */
    abstract public LyncErrorCode sendLyncRawData(String name, byte[] data);

    abstract public LyncErrorCode sendLyncStringData(String name, String data);

    /**
     * Prepares the native side for setLogAdapter; may run before an engine exists.
     */
    public static void nativeInit() {
        CppProxy.nativeInit();
    }

    /**
     * Sends the native logs to the adapter too.
     */
    public static void setLogAdapter(LoggerAdapter adapter) {
        // A static pass-through to CppProxy's native method, so no EngineDji instance is needed.
        CppProxy.setLogAdapter(adapter);
    }

    /**
     * Instances come only from native code, which wraps its handle in a CppProxy.
     */
    public static EngineDji createEngineDji() {
        // Passes the native factory's result through unchanged.
        return CppProxy.createEngineDji();
    }

    /**
     * Java face of a native object. Each method forwards nativeRef and its arguments unchanged to
     * a native_ method.
     */
    private static final class CppProxy extends EngineDji
    {
        /**
         * An opaque native handle, fixed for the proxy's life and passed first to every native_
         * call.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy so that the handle is released at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle points at nothing, so construction fails at once with a
            // RuntimeException rather than yield a proxy whose every call would pass 0.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * The static natives live on the proxy because the abstract outer class holds no handle.
         */
        public static native void nativeInit();
        public static native void setLogAdapter(LoggerAdapter adapter);
        public static native EngineDji createEngineDji();

        private native void nativeDestroy(long nativeRef);
        /**
         * Can be called any number of times from any thread: getAndSet lets exactly one caller see
         * false and release the handle. For example, an explicit call followed later by finalize
         * releases once, not twice.
         */
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Runs when the collector reclaims the proxy, and releases the handle if no one did so
            // earlier; its timing is up to the garbage collector.
            _djinni_private_destroy();
            // Called after the release so that Object's own finalization still takes place.
            super.finalize();
        }

        @Override
        public void setEnginePointer(long enginePointer)
        {
            native_setEnginePointer(this.nativeRef, enginePointer);
        }
        private native void native_setEnginePointer(long _nativeRef, long enginePointer);

        @Override
        public void setOrientationUpdateListener(ICloudOrientationUpdateListener listener)
        {
            native_setOrientationUpdateListener(this.nativeRef, listener);
        }
        private native void native_setOrientationUpdateListener(long _nativeRef, ICloudOrientationUpdateListener listener);

        @Override
        public void enableUDP(boolean enable)
        {
            native_enableUDP(this.nativeRef, enable);
        }
        private native void native_enableUDP(long _nativeRef, boolean enable);

        @Override
        public void dispose()
        {
            native_dispose(this.nativeRef);
        }
        private native void native_dispose(long _nativeRef);

        @Override
        public void setSize(int width, int height)
        {
            native_setSize(this.nativeRef, width, height);
        }
        private native void native_setSize(long _nativeRef, int width, int height);

        @Override
        public void onScreenOrientationChanged(ScreenRotation rotation, int width, int height)
        {
            native_onScreenOrientationChanged(this.nativeRef, rotation, width, height);
        }
        private native void native_onScreenOrientationChanged(long _nativeRef, ScreenRotation rotation, int width, int height);

        @Override
        public void setClientType(AspClientType type)
        {
            native_setClientType(this.nativeRef, type);
        }
        private native void native_setClientType(long _nativeRef, AspClientType type);

        @Override
        public void setSdkStarttime(long startTime)
        {
            native_setSdkStarttime(this.nativeRef, startTime);
        }
        private native void native_setSdkStarttime(long _nativeRef, long startTime);

        @Override
        public void setOrientation(ScreenRotation rotation)
        {
            native_setOrientation(this.nativeRef, rotation);
        }
        private native void native_setOrientation(long _nativeRef, ScreenRotation rotation);

        @Override
        public void setAspAutoReconnect(boolean autoReconnect)
        {
            native_setAspAutoReconnect(this.nativeRef, autoReconnect);
        }
        private native void native_setAspAutoReconnect(long _nativeRef, boolean autoReconnect);

        @Override
        public void setGuestOSType(String osType)
        {
            native_setGuestOSType(this.nativeRef, osType);
        }
        private native void native_setGuestOSType(long _nativeRef, String osType);

        @Override
        public void setKeyboardLockModifiers(int modifiers)
        {
            native_setKeyboardLockModifiers(this.nativeRef, modifiers);
        }
        private native void native_setKeyboardLockModifiers(long _nativeRef, int modifiers);

        @Override
        public void setToSmartMode()
        {
            native_setToSmartMode(this.nativeRef);
        }
        private native void native_setToSmartMode(long _nativeRef);

        @Override
        public void setToFpsFirst()
        {
            native_setToFpsFirst(this.nativeRef);
        }
        private native void native_setToFpsFirst(long _nativeRef);

        @Override
        public void setToQualityFirst()
        {
            native_setToQualityFirst(this.nativeRef);
        }
        private native void native_setToQualityFirst(long _nativeRef);

        @Override
        public void setToCustomPicture(int bitrate, int rate, int flowType)
        {
            native_setToCustomPicture(this.nativeRef, bitrate, rate, flowType);
        }
        private native void native_setToCustomPicture(long _nativeRef, int bitrate, int rate, int flowType);

        @Override
        public void setClientVersion(String clientVersion)
        {
            native_setClientVersion(this.nativeRef, clientVersion);
        }
        private native void native_setClientVersion(long _nativeRef, String clientVersion);

        @Override
        public void setGraphicsBitrate(int rate)
        {
            native_setGraphicsBitrate(this.nativeRef, rate);
        }
        private native void native_setGraphicsBitrate(long _nativeRef, int rate);

        @Override
        public void cancelUploadFiles(int taskId)
        {
            native_cancelUploadFiles(this.nativeRef, taskId);
        }
        private native void native_cancelUploadFiles(long _nativeRef, int taskId);

        @Override
        public int uploadApps(boolean install, ArrayList<String> apps)
        {
            // The boolean and the list object are handed over, and the native int result is
            // returned as is.
            return native_uploadApps(this.nativeRef, install, apps);
        }
        private native int native_uploadApps(long _nativeRef, boolean install, ArrayList<String> apps);

        @Override
        public int uploadFiles(ArrayList<String> files, String destination)
        {
            return native_uploadFiles(this.nativeRef, files, destination);
        }
        private native int native_uploadFiles(long _nativeRef, ArrayList<String> files, String destination);

        @Override
        public void reconnect(String token)
        {
            native_reconnect(this.nativeRef, token);
        }
        private native void native_reconnect(long _nativeRef, String token);

        @Override
        public void mute(boolean mute)
        {
            native_mute(this.nativeRef, mute);
        }
        private native void native_mute(long _nativeRef, boolean mute);

        @Override
        public void enableDesktopGesture(boolean enable)
        {
            native_enableDesktopGesture(this.nativeRef, enable);
        }
        private native void native_enableDesktopGesture(long _nativeRef, boolean enable);

        @Override
        public void setFileTransferListener(IFileTransferListener listener)
        {
            native_setFileTransferListener(this.nativeRef, listener);
        }
        private native void native_setFileTransferListener(long _nativeRef, IFileTransferListener listener);

        @Override
        public void setRequestSystemPermissionInterface(IRequestSystemPermissionListener listener)
        {
            native_setRequestSystemPermissionInterface(this.nativeRef, listener);
        }
        private native void native_setRequestSystemPermissionInterface(long _nativeRef, IRequestSystemPermissionListener listener);

        @Override
        public void unsetRequestSystemPermissionInterface(IRequestSystemPermissionListener listener)
        {
            native_unsetRequestSystemPermissionInterface(this.nativeRef, listener);
        }
        private native void native_unsetRequestSystemPermissionInterface(long _nativeRef, IRequestSystemPermissionListener listener);

        @Override
        public void addListener(IRuntimeStatusInspector inspector)
        {
            native_addListener(this.nativeRef, inspector);
        }
        private native void native_addListener(long _nativeRef, IRuntimeStatusInspector inspector);

        @Override
        public void removeListener(IRuntimeStatusInspector inspector)
        {
            native_removeListener(this.nativeRef, inspector);
        }
        private native void native_removeListener(long _nativeRef, IRuntimeStatusInspector inspector);

        @Override
        public void setSurfaceHandler(ISurfaceHandler handler)
        {
            native_setSurfaceHandler(this.nativeRef, handler);
        }
        private native void native_setSurfaceHandler(long _nativeRef, ISurfaceHandler handler);

        @Override
        public void unsetSurfaceHandler(ISurfaceHandler handler)
        {
            native_unsetSurfaceHandler(this.nativeRef, handler);
        }
        private native void native_unsetSurfaceHandler(long _nativeRef, ISurfaceHandler handler);

        @Override
        public void requestIFrame()
        {
            native_requestIFrame(this.nativeRef);
        }
        private native void native_requestIFrame(long _nativeRef);

        @Override
        public void sendClientInfo(String clientInfo)
        {
            native_sendClientInfo(this.nativeRef, clientInfo);
        }
        private native void native_sendClientInfo(long _nativeRef, String clientInfo);

        @Override
        public void setAlignStreamResolutionWithSurfaceSize(boolean align)
        {
            native_setAlignStreamResolutionWithSurfaceSize(this.nativeRef, align);
        }
        private native void native_setAlignStreamResolutionWithSurfaceSize(long _nativeRef, boolean align);

        @Override
        public boolean addLyncChannel(String name, ILyncChannelListenerDji listener)
        {
            // The listener object is passed across, so native code can call back into it for this
            // channel.
            return native_addLyncChannel(this.nativeRef, name, listener);
        }
        private native boolean native_addLyncChannel(long _nativeRef, String name, ILyncChannelListenerDji listener);

        @Override
        public void removeDataChannel(String name)
        {
            native_removeDataChannel(this.nativeRef, name);
        }
        private native void native_removeDataChannel(long _nativeRef, String name);

        @Override
        public LyncErrorCode sendLyncRawData(String name, byte[] data)
        {
            // The byte array goes across unchanged, and the native LyncErrorCode is returned
            // directly.
            return native_sendLyncRawData(this.nativeRef, name, data);
        }
        private native LyncErrorCode native_sendLyncRawData(long _nativeRef, String name, byte[] data);

        @Override
        public LyncErrorCode sendLyncStringData(String name, String data)
        {
            return native_sendLyncStringData(this.nativeRef, name, data);
        }
        private native LyncErrorCode native_sendLyncStringData(long _nativeRef, String name, String data);
    }
}
