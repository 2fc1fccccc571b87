// Stand-in for the native half of the streaming SDK's ASPEngine (libASPEngineN: renderer and
// streaming client). Natives not listed here keep Robolectric's default answer (nothing, false, 0).
package com.wx.wxzs.host.engine;

import static com.wx.wxzs.host.engine.EngineStandIn.record;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineTraceListener;
import com.aliyun.wuying.aspsdk.aspengine.IClipboardListener;
import com.aliyun.wuying.aspsdk.aspengine.IIMEListener;
import com.aliyun.wuying.aspsdk.aspengine.ILyncChannelListenerDji;
import com.aliyun.wuying.aspsdk.aspengine.INetworkDetectionListener;
import com.aliyun.wuying.aspsdk.aspengine.IRemoteResult;
import com.aliyun.wuying.aspsdk.aspengine.IResolutionUpdateListener;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A session that always connects. Start reports, on the main looper: connection success, session
 * success, the remote resolution, open data channels and the first frame. Stop (or a remote
 * disconnect) reports onDisconnected, dispose onDisposed. Input, clipboard, IME, video profile and
 * mouse mode calls are recorded in {@link EngineStandIn} and answer success. A connected session
 * also reports CPD init status 0 (see {@link ShadowDji.Cpd}); network changes and the statistics
 * switch are recorded; trace, statistics and network-detection listeners hear the EngineStandIn hooks.
 */
@Implements(className = "com.aliyun.wuying.aspsdk.aspengine.ASPEngine", isInAndroidSdk = false)
public class ShadowASPEngine {
    @RealObject private Object real;

    final List<IASPEngineListener> engine = new CopyOnWriteArrayList<>();
    final List<IIMEListener> ime = new CopyOnWriteArrayList<>();
    final List<IClipboardListener> clipboard = new CopyOnWriteArrayList<>();
    final List<IResolutionUpdateListener> resolution = new CopyOnWriteArrayList<>();
    final Map<String, ILyncChannelListenerDji> channels = new ConcurrentHashMap<>();
    final List<IASPEngineTraceListener> traces = new CopyOnWriteArrayList<>();
    final List<Object> statistics = new CopyOnWriteArrayList<>();
    final List<INetworkDetectionListener> detection = new CopyOnWriteArrayList<>();
    volatile ShadowDji.Cpd cpd;
    volatile boolean statisticsOn;
    private long ptr;
    private int session, sessions;
    volatile boolean connected;

    /** Callbacks come on the main looper, after the call that caused them has returned. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private boolean live() {
        return ptr != 0 && EngineStandIn.engine(ptr) == this;
    }

    private boolean rec(String name, Object... args) {
        if (live()) record(name, args);
        return true;
    }

    private static <T> void add(List<T> list, T l) {
        if (l != null && !list.contains(l)) list.add(l);
    }

    /** The native side creates its engine here and hands its pointer back, as on a device. */
    @Implementation
    protected void nativeSetup(boolean autoReconnect, boolean multiThreadRendering, boolean keyboardLock, int disableCpd) {
        ptr = EngineStandIn.register(this);
        ReflectionHelpers.callInstanceMethod(real, "setNativeObjPtr", ClassParameter.from(long.class, ptr));
    }

    @Implementation
    protected boolean nativeStart(String id, String user, String host, String port, String videoPort, String token,
                                  String pwd, boolean useTLS, String ticket, String tlsDomainName,
                                  boolean useVpcEndpoint, boolean disableBuiltinCpd) {
        rec("nativeStart", id, user, host, port, videoPort, token, pwd, useTLS, ticket, tlsDomainName, useVpcEndpoint, disableBuiltinCpd);
        final int s = session = ++sessions;
        post(() -> {
            if (session != s || !live()) return;
            connected = true;
            engine.forEach(l -> l.onConnectionSuccess(0));
            engine.forEach(IASPEngineListener::onSessionSuccess);
            int w = EngineStandIn.width, h = EngineStandIn.height;
            resolution.forEach(l -> l.onResolutionUpdate(w, h, w, h));
            channels.values().forEach(c -> c.onConnectStateChanged(true));
            if (cpd != null) cpd.ready();
            engine.forEach(l -> l.onFirstFrameRendered(System.currentTimeMillis()));
        });
        return true;
    }

    /** Ends a started session: listeners registered now hear onDisconnected(reason) once. */
    void disconnect(int reason) {
        if (session == 0) return;
        session = 0;
        List<IASPEngineListener> ls = new ArrayList<>(engine);
        List<ILyncChannelListenerDji> cs = connected ? new ArrayList<>(channels.values()) : new ArrayList<>();
        connected = false;
        post(() -> {
            cs.forEach(c -> c.onConnectStateChanged(false));
            ls.forEach(l -> l.onDisconnected(reason));
        });
    }

    @Implementation
    protected void nativeStop() {
        rec("nativeStop");
        disconnect(0);
    }

    @Implementation
    protected void nativeDispose() {
        if (!live()) return;
        rec("nativeDispose");
        disconnect(0);
        List<IASPEngineListener> ls = new ArrayList<>(engine);
        post(() -> ls.forEach(IASPEngineListener::onDisposed));
        engine.clear();
        EngineStandIn.unregister(ptr);
    }

    @Implementation protected void nativePause(IRemoteResult r) { rec("nativePause"); }
    @Implementation protected void nativeResume(IRemoteResult r) { rec("nativeResume"); }
    @Implementation protected void nativeRebind() { rec("nativeRebind"); }

    @Implementation protected void nativeRegisterASPEngineListener(IASPEngineListener l) { add(engine, l); }
    @Implementation protected void nativeUnregisterASPEngineListener(IASPEngineListener l) { engine.remove(l); }
    @Implementation protected void nativeRegisterIMEListener(IIMEListener l) { add(ime, l); }
    @Implementation protected void nativeUnregisterIMEListener(IIMEListener l) { ime.remove(l); }
    @Implementation protected void nativeRegisterClipboardListener(IClipboardListener l) { add(clipboard, l); }
    @Implementation protected void nativeUnregisterClipboardListener(IClipboardListener l) { clipboard.remove(l); }
    @Implementation protected void nativeRegisterResolutionUpdateListener(IResolutionUpdateListener l) { add(resolution, l); }
    @Implementation protected void nativeUnregisterResolutionUpdateListener(IResolutionUpdateListener l) { resolution.remove(l); }
    /**
     * The cursor listener is only recorded and never kept, so this stub never reports a cursor
     * change to it.
     */
    @Implementation protected void nativeRegisterASPCursorListener(com.aliyun.wuying.aspsdk.aspengine.ICursorListener l) { rec("nativeRegisterASPCursorListener"); }

    @Implementation protected void nativeRegisterASPEngineTraceListener(IASPEngineTraceListener l) { add(traces, l); }
    @Implementation protected void nativeUnregisterASPEngineTraceListener(IASPEngineTraceListener l) { traces.remove(l); }

    private static final String STATS = "com.aliyun.wuying.aspsdk.aspengine.ASPEngine$StatisticsListenerWrapper";
    @Implementation protected void nativeRegisterStatisticReportListener(@ClassName(STATS) Object l) { add(statistics, l); }
    @Implementation protected void nativeUnregisterStatisticReportListener(@ClassName(STATS) Object l) { statistics.remove(l); }

    @Implementation
    protected void nativeEnableStatistics(boolean on, boolean detail) {
        rec("nativeEnableStatistics", on, detail);
        statisticsOn = on;
    }

    @Implementation
    protected void nativeNotifyNetworkChange(int available,
            @ClassName("com.aliyun.wuying.aspsdk.aspengine.NetworkMonitor$NetworkInfo") Object network) {
        rec("nativeNotifyNetworkChange", available, network);
    }

    @Implementation
    protected boolean nativeSendTouchEvent(byte pointerCount, byte type, byte actionPointerIndex, short[] pointerArr, boolean is_mt) {
        return rec("nativeSendTouchEvent", pointerCount, type, actionPointerIndex, pointerArr, is_mt);
    }

    @Implementation
    protected boolean nativeSendMouseButtonEvent(int event, int button, boolean pressed, int source, boolean smoothMove) {
        return rec("nativeSendMouseButtonEvent", event, button, pressed, source, smoothMove);
    }

    @Implementation
    protected boolean nativeSendMouseButtonEventAxis(int event, int button, boolean pressed, float x, float y, int source, boolean smoothMove) {
        return rec("nativeSendMouseButtonEventAxis", event, button, pressed, x, y, source, smoothMove);
    }

    @Implementation
    protected boolean nativeSendMouseMoveEvent(int x, int y, int button, int source, boolean smoothMove) {
        return rec("nativeSendMouseMoveEvent", x, y, button, source, smoothMove);
    }

    @Implementation
    protected boolean nativeSendMouseWheelEvent(int scrollX, int scrollY, int button) {
        return rec("nativeSendMouseWheelEvent", scrollX, scrollY, button);
    }

    @Implementation
    protected boolean nativeSendKeyEvent(int keyCode, boolean pressed) {
        return rec("nativeSendKeyEvent", keyCode, pressed);
    }

    @Implementation protected boolean nativeSendJoystickPlugin(int id) { return rec("nativeSendJoystickPlugin", id); }
    @Implementation protected boolean nativeSendJoystickUnplug(int id) { return rec("nativeSendJoystickUnplug", id); }

    @Implementation
    protected boolean nativeSendJoystickTrigger(int id, boolean left, float value) {
        return rec("nativeSendJoystickTrigger", id, left, value);
    }

    @Implementation
    protected boolean nativeSendJoystickAxis(int id, boolean left, float x, float y) {
        return rec("nativeSendJoystickAxis", id, left, x, y);
    }

    @Implementation
    protected boolean nativeSendJoystickKeyEvent(int id, boolean pressed, int keyCode) {
        return rec("nativeSendJoystickKeyEvent", id, pressed, keyCode);
    }

    @Implementation protected void nativeSendClipboardType(int type) { rec("nativeSendClipboardType", type); }

    @Implementation
    protected void nativeSendClipboardContent(int type, int format, byte[] content, int length) {
        rec("nativeSendClipboardContent", type, format, content, length);
    }

    @Implementation protected boolean nativeSetImeStatus(int status) { return rec("nativeSetImeStatus", status); }
    @Implementation protected boolean nativeSetImeType(int type) { return rec("nativeSetImeType", type); }
    /**
     * The IRemoteResult argument is dropped here and is never called back.
     */
    @Implementation protected void nativeSetImeCommit(String text, IRemoteResult r) { rec("nativeSetImeCommit", text); }
    @Implementation protected void nativeSetImePreedit(String text, IRemoteResult r) { rec("nativeSetImePreedit", text); }

    /** A new profile with a size makes a connected remote screen take that size. */
    @Implementation
    protected void nativeSetVideoProfile(int width, int height, int fps, IRemoteResult r) {
        rec("nativeSetVideoProfile", width, height, fps);
        if (connected && width > 0 && height > 0)
            post(() -> resolution.forEach(l -> l.onResolutionUpdate(width, height, width, height)));
    }

    @Implementation protected boolean nativeEnableMouseMode(boolean on) { return rec("nativeEnableMouseMode", on); }
    @Implementation protected boolean nativeSetMouseMode(int mode) { return rec("nativeSetMouseMode", mode); }
    @Implementation protected boolean nativeSetLocalWindowSize(int w, int h) { return rec("nativeSetLocalWindowSize", w, h); }
    /**
     * This stub ignores the surface and its size and always answers true, so nothing is ever drawn
     * into it; the native engine renders the remote video into the surface it is given.
     */
    @Implementation protected boolean nativeSetSurface(Surface s, int w, int h) { return true; }
    @Implementation protected boolean nativeSetAgSurfae(Surface s, int w, int h) { return true; }
    /**
     * Every capability option is answered true here, whatever its value.
     */
    @Implementation protected boolean nativeCheckCapability(int option) { return true; }
}
