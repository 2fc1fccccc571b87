// Stand-in for the streaming SDK's native engine (libASPEngineN: renderer and streaming client):
// the recorder and test hooks shared by ShadowASPEngine and ShadowDji.
package com.wx.wxzs.host.engine;

import com.aliyun.wuying.aspsdk.aspengine.ClipboardData;
import com.aliyun.wuying.aspsdk.aspengine.ClipboardDataType;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener;
import com.aliyun.wuying.aspsdk.aspengine.IClipboardListener;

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

    private EngineStandIn() {
    }

    /** Forgets all calls and engines, and restores the 1920x1080 remote screen. */
    public static void clear() {
        CALLS.clear();
        ENGINES.clear();
        width = 1920;
        height = 1080;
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
