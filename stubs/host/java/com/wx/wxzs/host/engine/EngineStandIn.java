// Stand-in for the streaming SDK's native engine (libASPEngineN: renderer and streaming client):
// the recorder and test hooks shared by ShadowASPEngine and ShadowDji.
package com.wx.wxzs.host.engine;

import com.aliyun.wuying.aspsdk.aspengine.CameraFunsDji;
import com.aliyun.wuying.aspsdk.aspengine.CameraParamDji;
import com.aliyun.wuying.aspsdk.aspengine.ClipboardData;
import com.aliyun.wuying.aspsdk.aspengine.ClipboardDataType;
import com.aliyun.wuying.aspsdk.aspengine.CommonDevicePolicy;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener;
import com.aliyun.wuying.aspsdk.aspengine.IClipboardListener;
import com.aliyun.wuying.aspsdk.aspengine.ILyncChannelListenerDji;
import com.aliyun.wuying.aspsdk.aspengine.PixelFormatDji;
import com.aliyun.wuying.aspsdk.aspengine.PolicyStatus;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * What the app sent to the engine, and hooks that play the remote side. Each call the stand-in
 * records is kept under its native method name with the arguments the SDK passed (arrays copied,
 * IRemoteResult callbacks left out), e.g. {@code nativeSendTouchEvent(pointerCount, type,
 * actionIndex, short[] pointers, isMousePad)}.
 * Only engines set up since the last {@link #clear()} record or take hooks, so tests call it first.
 * Hooks run on the caller's thread; callbacks the SDK posts itself need the main looper idled.
 */
public final class EngineStandIn {
    /** One recorded native call. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        public Object arg(int i) {
            return args[i];
        }

        @Override
        public String toString() {
            return name + Arrays.deepToString(args);
        }
    }

    private static final List<Call> CALLS = new CopyOnWriteArrayList<>();
    private static final Map<Long, ShadowASPEngine> ENGINES = new ConcurrentHashMap<>();
    private static final AtomicLong REFS = new AtomicLong(0x5000);
    static volatile int width = 1920;
    static volatile int height = 1080;
    static volatile CommonDevicePolicy cpdPolicy = policy(PolicyStatus.ENABLE, PolicyStatus.ENABLE, PolicyStatus.ENABLE, PolicyStatus.ENABLE);
    static volatile String usbBlackList = "";
    static volatile String usbWhiteList = "";

    private EngineStandIn() {
    }

    /** Forgets all calls and engines, restores the 1920x1080 remote screen and an all-enabled CPD policy. */
    public static void clear() {
        CALLS.clear();
        ENGINES.clear();
        width = 1920;
        height = 1080;
        cpdPolicy(PolicyStatus.ENABLE, PolicyStatus.ENABLE, PolicyStatus.ENABLE, PolicyStatus.ENABLE, "", "");
    }

    /**
     * The desktop's redirection policy as the native CPD side reports it to every desktop, with the
     * USB black and white lists ("vvvv:pppp,...").
     */
    public static void cpdPolicy(PolicyStatus localDrive, PolicyStatus usb, PolicyStatus printer, PolicyStatus camera,
                                 String usbBlack, String usbWhite) {
        cpdPolicy = policy(localDrive, usb, printer, camera);
        usbBlackList = usbBlack;
        usbWhiteList = usbWhite;
    }

    private static CommonDevicePolicy policy(PolicyStatus localDrive, PolicyStatus usb, PolicyStatus printer, PolicyStatus camera) {
        CommonDevicePolicy p = new CommonDevicePolicy();
        p.localDriverPolicy = localDrive;
        p.usbRedirectPolicy = usb;
        p.printerRedirectPolicy = printer;
        p.cameraRedirectPolicy = camera;
        return p;
    }

    public static List<Call> calls() {
        return new ArrayList<>(CALLS);
    }

    public static List<Call> calls(String name) {
        List<Call> r = new ArrayList<>();
        for (Call c : CALLS) if (c.name.equals(name)) r.add(c);
        return r;
    }

    /** The newest call of that name, or null. */
    public static Call last(String name) {
        List<Call> r = calls(name);
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    /** The remote side copies text: each engine writes it to the local clipboard. */
    public static void remoteClipboard(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        for (ShadowASPEngine e : ENGINES.values())
            e.clipboard.forEach(l -> l.onClipboardWrite(ClipboardDataType.CLIPBOARD_UTF8_TEXT.getValue(), data));
    }

    /** The remote side pastes: the local clipboard text the engine reads, or null. */
    public static String remoteReadsClipboard() {
        for (ShadowASPEngine e : ENGINES.values())
            for (IClipboardListener l : e.clipboard) {
                ClipboardData d = l.onClipboardRead();
                if (d != null && d.getData() != null) return new String(d.getData(), StandardCharsets.UTF_8);
            }
        return null;
    }

    /** A remote text field gains ({@code true}) or loses focus. */
    public static void remoteImeFocus(boolean focus, boolean password) {
        for (ShadowASPEngine e : ENGINES.values()) e.ime.forEach(l -> l.onImeFocusUpdate(focus, password));
    }

    /** The remote side drops the session. */
    public static void remoteDisconnect(int reason) {
        for (ShadowASPEngine e : ENGINES.values()) e.disconnect(reason);
    }

    /** The remote screen changes size; also the size later sessions start with. */
    public static void remoteResolution(int w, int h) {
        width = w;
        height = h;
        for (ShadowASPEngine e : ENGINES.values()) if (e.connected) e.resolution.forEach(l -> l.onResolutionUpdate(w, h, w, h));
    }

    /** Any other engine event, e.g. {@code l -> l.onConnectionFailure(2, "denied")}. */
    public static void remoteEvent(Consumer<IASPEngineListener> event) {
        for (ShadowASPEngine e : ENGINES.values()) e.engine.forEach(event);
    }

    /** The remote side of a channel of a connected session, e.g. {@code l -> l.onReceiveStringData("ok")}. */
    public static void remoteChannel(String name, Consumer<ILyncChannelListenerDji> event) {
        for (ShadowASPEngine e : ENGINES.values()) {
            ILyncChannelListenerDji l = e.channels.get(name);
            if (l != null && e.connected) event.accept(l);
        }
    }

    /** The engine sends a trace event to its trace listeners. */
    public static void remoteTrace(String action, String extra) {
        for (ShadowASPEngine e : ENGINES.values()) e.traces.forEach(l -> l.onSendTrace(action, extra));
    }

    /** The engine reports statistics (JSON) to its statistics listeners, while statistics are enabled. */
    public static void remoteStatistics(String json) {
        for (ShadowASPEngine e : ENGINES.values())
            if (e.statisticsOn)
                for (Object w : e.statistics)
                    ReflectionHelpers.callInstanceMethod(w, "onStatisticReportUpdate", ClassParameter.from(String.class, json));
    }

    /** The engine reports a network probe result (JSON) to its network-detection listeners. */
    public static void remoteNetworkDetection(String result) {
        for (ShadowASPEngine e : ENGINES.values()) e.detection.forEach(l -> l.onNetworkDetectionResult(result));
    }

    /**
     * The remote side starts using a redirected camera, driving it as the native CPD side does: it
     * reads the modes, then opens it, sets the first mode (640x480 I420 when none is offered) and
     * turns the stream on. Returns the three results, on the caller's thread.
     */
    public static int[] remoteOpensCamera(String name) {
        CameraFunsDji c = camera(name);
        ArrayList<CameraParamDji> modes = c.getParamList();
        CameraParamDji mode = new CameraParamDji();
        mode.width = 640;
        mode.height = 480;
        mode.pixelFormat = PixelFormatDji.CAM_PIX_FMT_YUV420P.getValue();
        if (modes != null && !modes.isEmpty()) mode = modes.get(0);
        return new int[]{c.open(name), c.setParam(mode), c.streamOn()};
    }

    /** The remote side stops using the camera: stream off, then close. Returns both results. */
    public static int[] remoteClosesCamera(String name) {
        CameraFunsDji c = camera(name);
        return new int[]{c.streamOff(), c.close(name)};
    }

    private static CameraFunsDji camera(String name) {
        for (ShadowASPEngine e : ENGINES.values()) {
            ShadowDji.Cpd cpd = e.cpd;
            CameraFunsDji c = cpd == null ? null : cpd.cameras.get(name);
            if (c != null) return c;
        }
        throw new IllegalStateException("No connected camera " + name);
    }

    static long register(ShadowASPEngine engine) {
        long ptr = REFS.incrementAndGet();
        ENGINES.put(ptr, engine);
        return ptr;
    }

    static void unregister(long ptr) {
        ENGINES.remove(ptr);
    }

    /** The live engine behind a native engine pointer, or null. */
    static ShadowASPEngine engine(long ptr) {
        return ENGINES.get(ptr);
    }

    static void record(String name, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof short[]) args[i] = ((short[]) args[i]).clone();
            else if (args[i] instanceof byte[]) args[i] = ((byte[]) args[i]).clone();
            else if (args[i] instanceof List) args[i] = new ArrayList<>((List<?>) args[i]);
        }
        CALLS.add(new Call(name, args));
    }

    /** What a djinni factory returns: the façade's CppProxy around a fresh non-zero handle. */
    static <T> T proxy(Class<T> face) {
        Class<?> c = ReflectionHelpers.loadClass(face.getClassLoader(), face.getName() + "$CppProxy");
        return face.cast(ReflectionHelpers.callConstructor(c, ClassParameter.from(long.class, REFS.incrementAndGet())));
    }
}
