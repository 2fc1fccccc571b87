// Stand-in for the native halves of the streaming SDK's djinni façades (EngineDji, GestureDji,
// MediaStreamPlayerDji, CpdDji, NetworkDetectionDji, WindowViewDji) in libASPEngineN.
package com.wx.wxzs.host.engine;

import static com.wx.wxzs.host.engine.EngineStandIn.record;

import com.aliyun.wuying.aspsdk.aspengine.AspUsbDeviceInfo;
import com.aliyun.wuying.aspsdk.aspengine.CameraFunsDji;
import com.aliyun.wuying.aspsdk.aspengine.CommonDevicePolicy;
import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.aspengine.CpdStatusCallback;
import com.aliyun.wuying.aspsdk.aspengine.EngineDji;
import com.aliyun.wuying.aspsdk.aspengine.GestureDji;
import com.aliyun.wuying.aspsdk.aspengine.IFileTransferListener;
import com.aliyun.wuying.aspsdk.aspengine.ILyncChannelListenerDji;
import com.aliyun.wuying.aspsdk.aspengine.INetworkDetectionListener;
import com.aliyun.wuying.aspsdk.aspengine.LyncErrorCode;
import com.aliyun.wuying.aspsdk.aspengine.MediaStreamPlayer;
import com.aliyun.wuying.aspsdk.aspengine.MediaStreamPlayerDji;
import com.aliyun.wuying.aspsdk.aspengine.NetworkDetectionDji;
import com.aliyun.wuying.aspsdk.aspengine.WindowViewDji;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each factory returns the façade's CppProxy. Calls not listed keep Robolectric's default answer,
 * which for CpdDji's int results is 0, success.
 */
public final class ShadowDji {
    private ShadowDji() {
    }

    /** Uploads and data channels of the engine the proxy is bound to; recorded and successful. */
    @Implements(className = "com.aliyun.wuying.aspsdk.aspengine.EngineDji$CppProxy", isInAndroidSdk = false)
    public static class Engine {
        private long enginePointer;
        private IFileTransferListener transfers;
        private int taskId;

        @Implementation protected static EngineDji createEngineDji() { return EngineStandIn.proxy(EngineDji.class); }
        @Implementation protected void native_setEnginePointer(long ref, long ptr) { enginePointer = ptr; }
        @Implementation protected void native_setFileTransferListener(long ref, IFileTransferListener l) { transfers = l; }

        private ShadowASPEngine engine() {
            return EngineStandIn.engine(enginePointer);
        }

        /** A recorded upload gets the next task id, reports half and then all of it done, and completes. */
        private int upload(String name, Object... args) {
            if (engine() == null) return -1;
            record(name, args);
            int id = ++taskId;
            IFileTransferListener l = transfers;
            if (l != null) ShadowASPEngine.post(() -> {
                l.onProgress(id, 50, 100);
                l.onProgress(id, 100, 100);
                l.onComplete(id);
            });
            return id;
        }

        @Implementation
        protected int native_uploadFiles(long ref, ArrayList<String> files, String destination) {
            return upload("native_uploadFiles", files, destination);
        }

        @Implementation
        protected int native_uploadApps(long ref, boolean install, ArrayList<String> apps) {
            return upload("native_uploadApps", install, apps);
        }

        @Implementation
        protected void native_cancelUploadFiles(long ref, int id) {
            if (engine() != null) record("native_cancelUploadFiles", id);
        }

        /** A channel opens when its engine's session is connected. */
        @Implementation
        protected boolean native_addLyncChannel(long ref, String name, ILyncChannelListenerDji l) {
            ShadowASPEngine e = engine();
            if (e == null) return false;
            record("native_addLyncChannel", name);
            e.channels.put(name, l);
            if (e.connected) ShadowASPEngine.post(() -> l.onConnectStateChanged(true));
            return true;
        }

        @Implementation
        protected void native_removeDataChannel(long ref, String name) {
            ShadowASPEngine e = engine();
            if (e != null && e.channels.remove(name) != null) record("native_removeDataChannel", name);
        }

        @Implementation
        protected LyncErrorCode native_sendLyncRawData(long ref, String name, byte[] data) {
            return send("native_sendLyncRawData", name, data);
        }

        @Implementation
        protected LyncErrorCode native_sendLyncStringData(long ref, String name, String data) {
            return send("native_sendLyncStringData", name, data);
        }

        private LyncErrorCode send(String call, String name, Object data) {
            ShadowASPEngine e = engine();
            if (e == null || !e.connected || !e.channels.containsKey(name)) return LyncErrorCode.LYNC_ERROR_ERROR;
            record(call, name, data);
            return LyncErrorCode.LYNC_ERROR_OK;
        }
    }

    @Implements(className = "com.aliyun.wuying.aspsdk.aspengine.GestureDji$CppProxy", isInAndroidSdk = false)
    public static class Gesture {
        @Implementation protected static GestureDji createGestureDji() { return EngineStandIn.proxy(GestureDji.class); }
    }

    @Implements(className = "com.aliyun.wuying.aspsdk.aspengine.MediaStreamPlayerDji$CppProxy", isInAndroidSdk = false)
    public static class MediaPlayer {
        @Implementation
        protected static MediaStreamPlayerDji createMediaStreamPlayerDji() {
            return EngineStandIn.proxy(MediaStreamPlayerDji.class);
        }

        @Implementation
        protected boolean native_setMediaStreamPlayer(long ref, MediaStreamPlayer.Helper player) {
            // The player helper is ignored and the call always answers true, so no native decoder
            // or renderer is attached to the proxy.
            return true;
        }
    }

    /**
     * Peripheral redirection of the engine the proxy is bound to. Each connected session reports init
     * status 0 to the desktop's init listener. The policy and USB lists are those of
     * {@link EngineStandIn#cpdPolicy}; connects and disconnects are recorded and succeed. A connected
     * camera is driven by {@link EngineStandIn#remoteOpensCamera} and {@link EngineStandIn#remoteClosesCamera}.
     */
    @Implements(className = "com.aliyun.wuying.aspsdk.aspengine.CpdDji$CppProxy", isInAndroidSdk = false)
    public static class Cpd {
        private long enginePointer;
        private volatile CpdStatusCallback init;
        final Map<String, CameraFunsDji> cameras = new ConcurrentHashMap<>();

        @Implementation protected static CpdDji createCpdDji() { return EngineStandIn.proxy(CpdDji.class); }

        @Implementation
        protected void native_setEnginePointer(long ref, long ptr) {
            enginePointer = ptr;
            ShadowASPEngine e = EngineStandIn.engine(ptr);
            if (e != null) e.cpd = this;
        }

        void ready() {
            CpdStatusCallback cb = init;
            if (cb != null) cb.callback(0);
        }

        @Implementation
        protected void native_registerInitListener(long ref, String desktopId, CpdStatusCallback cb) {
            init = cb;
            ShadowASPEngine e = EngineStandIn.engine(enginePointer);
            if (cb != null && e != null && e.connected) ShadowASPEngine.post(this::ready);
        }

        private int rec(String name, Object... args) {
            if (EngineStandIn.engine(enginePointer) != null) record(name, args);
            return 0;
        }

        @Implementation protected CommonDevicePolicy native_getDevicePolicyList(long ref, String id) { return EngineStandIn.cpdPolicy; }
        @Implementation protected String native_getUsbDeviceBlackList(long ref, String id) { return EngineStandIn.usbBlackList; }
        @Implementation protected String native_getUsbDeviceWhiteList(long ref, String id) { return EngineStandIn.usbWhiteList; }

        @Implementation
        protected int native_connectCamera(long ref, String desktopId, String name, int pid, int vid, CameraFunsDji camera) {
            cameras.put(name, camera);
            return rec("native_connectCamera", desktopId, name, pid, vid);
        }

        @Implementation
        protected int native_disconnectCamera(long ref, String desktopId, String name) {
            cameras.remove(name);
            return rec("native_disconnectCamera", desktopId, name);
        }

        @Implementation
        protected int native_connectUdisk(long ref, String desktopId, String name, String path) {
            return rec("native_connectUdisk", desktopId, name, path);
        }

        @Implementation
        protected int native_disconnectUdisk(long ref, String desktopId, String name) {
            return rec("native_disconnectUdisk", desktopId, name);
        }

        @Implementation
        protected int native_connectUsbDevice(long ref, String desktopId, AspUsbDeviceInfo d) {
            return rec("native_connectUsbDevice", desktopId, d.name, d.pid, d.vid, d.devFd);
        }

        @Implementation
        protected int native_disconnectUsbDevice(long ref, String desktopId, String name) {
            return rec("native_disconnectUsbDevice", desktopId, name);
        }

        @Implementation
        protected int native_connectNetworkPrint(long ref, String desktopId, int type, int flags, String name, String url) {
            // The print type and flags are neither checked nor recorded, and the call answers 0
            // whatever they are.
            return rec("native_connectNetworkPrint", desktopId, name, url);
        }

        @Implementation
        protected int native_disconnectNetworkPrint(long ref, String desktopId, String name) {
            return rec("native_disconnectNetworkPrint", desktopId, name);
        }
    }

    @Implements(className = "com.aliyun.wuying.aspsdk.aspengine.NetworkDetectionDji$CppProxy", isInAndroidSdk = false)
    public static class NetworkDetection {
        private long enginePointer;

        @Implementation
        protected static NetworkDetectionDji createNetworkDetectionDji() {
            return EngineStandIn.proxy(NetworkDetectionDji.class);
        }

        @Implementation protected void native_setEnginePointer(long ref, long ptr) { enginePointer = ptr; }
        @Implementation protected long native_getEnginePointer(long ref) { return enginePointer; }

        /** Listeners of a live engine hear {@link EngineStandIn#remoteNetworkDetection}. */
        @Implementation
        protected void native_addListener(long ref, INetworkDetectionListener l) {
            ShadowASPEngine e = EngineStandIn.engine(enginePointer);
            if (e != null && l != null && !e.detection.contains(l)) e.detection.add(l);
        }

        @Implementation
        protected void native_removeListener(long ref, INetworkDetectionListener l) {
            ShadowASPEngine e = EngineStandIn.engine(enginePointer);
            if (e != null) e.detection.remove(l);
        }
    }

    @Implements(className = "com.aliyun.wuying.aspsdk.aspengine.WindowViewDji$CppProxy", isInAndroidSdk = false)
    public static class WindowView {
        @Implementation protected static WindowViewDji createWindowViewDji() { return EngineStandIn.proxy(WindowViewDji.class); }
    }
}
