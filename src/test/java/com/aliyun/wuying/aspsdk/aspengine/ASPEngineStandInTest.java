/*
 * Runs one whole session per test through IASPEngine's public entry points and reads the resulting
 * native calls back from EngineStandIn with last(). Each test starts a session, runs the main
 * looper with idle() so queued callbacks arrive, then checks both the recorded native arguments
 * and the order of callbacks collected in events. setUp clears the record first, so last() sees
 * only the current test's calls. The first test covers a ticket connection and the keyboard,
 * touch, mouse, clipboard and video paths. The second covers an address connection with a data
 * channel, a file upload and a disconnect from the remote side.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wx.wxzs.host.engine.EngineStandIn;
import com.wx.wxzs.host.engine.EngineStandIn.Call;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A ticket session on the native engine stand-in, through the SDK's own entry points: the engine's
 * listeners hear the session, and input reaches the engine in the SDK's packed form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ASPEngineStandInTest {
    /**
     * Base64 of an INI-style [Desktop] section, from which start must read the gateway host, port
     * and both token parts. NO_WRAP keeps the encoding on one line, since the default flags insert
     * line breaks.
     */
    static final String TICKET = Base64.encodeToString(("[Desktop]\nForceTlsType=1\nGWTokenPart1=tok\n"
            + "GWTokenPart2=en\nGatewayDomainAddress=gw.example.com\nGatewayPort=7000\nGatewayWssPort=7443\n")
            .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

    /**
     * Shared by the engine listener and the resolution listener, so one list shows the order of
     * every callback.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        EngineStandIn.clear();
    }

    private static void idle() {
        // Engine callbacks are posted to the main looper. Running it to idle delivers them, which
        // is why events is still empty before each idle().
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTicketSessionIsReportedAndInputIsRecorded() {
        IASPEngine engine = new IASPEngine.Builder().build(RuntimeEnvironment.getApplication());
        engine.registerASPEngineListener(new Listener(events));
        engine.registerResolutionUpdateListener(new IResolutionUpdateListener() {
            @Override public void onMonitorsDpiConfig(int dpi, int maxSupportDpi) { }
            @Override public void onResolutionUpdate(int ow, int oh, int w, int h) { events.add("resolution " + w + "x" + h); }
        });
        ConnectionConfig config = new ConnectionConfig();
        config.id = "desk-1";
        config.user = "alice";
        config.connectionTicket = TICKET;
        config.type = AspClientType.forValue(0);
        engine.start(config);

        // The gateway from the ticket, the joined token parts in the pwd slot, TLS forced.
        Call start = EngineStandIn.last("nativeStart");
        // Both port slots hold 7000, so the WSS port 7443 does not appear in the first eight
        // arguments.
        assertEquals(Arrays.asList("desk-1", "alice", "gw.example.com", "7000", "7000", "", "token", true),
                Arrays.asList(start.args).subList(0, 8));
        // start only hands the session to the engine; no listener has fired yet.
        assertTrue(events.isEmpty());
        idle();
        // A single idle delivers the whole startup in order. The config sets no size, so 1920x1080
        // is what the engine reports.
        assertEquals(Arrays.asList("connected 0", "session", "resolution 1920x1080", "first frame"), events);

        engine.setGuestOSType("windows");
        assertTrue(engine.sendKeyboardEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // The key reaches the engine as the code 0x1E with true for key down, not as the Android
        // key code.
        assertArrayEquals(new Object[]{0x1E, true}, EngineStandIn.last("nativeSendKeyEvent").args);

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0);
        assertTrue(engine.sendTouchEvent(down));
        Call touch = EngineStandIn.last("nativeSendTouchEvent");
        // The touch arrives as three leading bytes, here 1, 0 and 0, followed by a short array. In
        // that array the event's x and y, 10 and 20, sit at indices 1 and 2, after 0 at index 0.
        assertEquals(Arrays.asList((byte) 1, (byte) 0, (byte) 0), Arrays.asList(touch.args).subList(0, 3));
        short[] pointers = (short[]) touch.arg(3);
        assertEquals(Arrays.asList((short) 0, (short) 10, (short) 20, (short) -1),
                Arrays.asList(pointers[0], pointers[1], pointers[2], pointers[6]));

        engine.sendMouseEvent(0, 0, 0, 120, MotionEvent.ACTION_SCROLL, 0, MotionEvent.BUTTON_TERTIARY);
        // A scroll with BUTTON_TERTIARY goes to the wheel call, carrying the 120 delta and 2 as
        // its last two arguments.
        assertArrayEquals(new Object[]{0, 120, 2}, EngineStandIn.last("nativeSendMouseWheelEvent").args);

        engine.sendClipboardContent(0, 1, "héllo");
        Call clip = EngineStandIn.last("nativeSendClipboardContent");
        assertEquals("héllo", new String((byte[]) clip.arg(2), StandardCharsets.UTF_8));
        // The length is the UTF-8 byte count: é takes two bytes, so the five characters of "héllo"
        // give 6.
        assertEquals(6, clip.arg(3));

        // Cleared so that only the events caused by setVideoProfile are counted.
        events.clear();
        engine.setVideoProfile(1280, 720, 30, null);
        idle();
        assertArrayEquals(new Object[]{1280, 720, 30}, EngineStandIn.last("nativeSetVideoProfile").args);
        // Changing the profile reports the new size back through onResolutionUpdate.
        assertEquals(Collections.singletonList("resolution 1280x720"), events);

        engine.stop();
        idle();
        // stop is reported as a disconnect with reason 0. events was not cleared after the
        // resolution line, so that line stays first.
        assertEquals(Arrays.asList("resolution 1280x720", "disconnected 0"), events);
    }

    @Test
    public void uploadsDataChannelsAndARemoteDisconnect() {
        IASPEngine engine = new IASPEngine.Builder().enableThumbnail(true).build(RuntimeEnvironment.getApplication());
        engine.registerASPEngineListener(new Listener(events));
        List<String> transfers = new ArrayList<>();
        engine.registerFileTransferListener(new IFileTransferListener() {
            @Override public void onServerSupportOSSFileTransfer() { }
            @Override public void onProgress(int fileId, int percent, int speedKBs) { }
            @Override public void onComplete(int fileId) { transfers.add("done " + fileId); }
            @Override public void onError(int fileId, XferErrorCode code) { }
        });
        List<DataChannelConnectState> states = new ArrayList<>();
        DataChannel channel = new DataChannel("test1") {
            @Override
            protected void onConnectStateChanged(DataChannelConnectState state) {
                states.add(state);
                // The channel sends from inside its own open callback, so the data goes out during
                // the same idle() that opens it.
                if (state == DataChannelConnectState.OPEN) send("hi".getBytes(StandardCharsets.UTF_8));
            }
        };
        IPConnectionConfig config = new IPConnectionConfig();
        config.host = "10.0.0.9";
        config.port = "5900";
        config.token = "t";
        engine.start(config);
        // The channel is added after start but before idle, and it opens during the idle that
        // delivers the connection.
        assertTrue(engine.addDataChannel(channel));
        idle();
        assertEquals(Collections.singletonList(DataChannelConnectState.OPEN), states);
        Call sent = EngineStandIn.last("native_sendLyncRawData");
        // Argument 1 carries the sent bytes; argument 0 is not checked.
        assertEquals("hi", new String((byte[]) sent.arg(1), StandardCharsets.UTF_8));

        ArrayList<String> files = new ArrayList<>(Collections.singletonList("/sdcard/a.txt"));
        // uploadFiles returns a task id at once, and completion arrives later through onComplete
        // with that same id.
        int task = engine.uploadFiles(files, "C:\\Users\\u\\Download");
        idle();
        assertEquals(Collections.singletonList("done " + task), transfers);
        // The file list and the backslash target folder reach native_uploadFiles exactly as given.
        assertEquals(Arrays.asList(files, "C:\\Users\\u\\Download"),
                Arrays.asList(EngineStandIn.last("native_uploadFiles").args));

        // The remote side drops the session before stop, so the reason heard is 7 and the later
        // stop adds no second disconnect.
        EngineStandIn.remoteDisconnect(7);
        engine.stop();
        idle();
        // No resolution line appears because this test registers no resolution listener.
        assertEquals(Arrays.asList("connected 0", "session", "first frame", "disconnected 7"), events);
        assertEquals(Arrays.asList(DataChannelConnectState.OPEN, DataChannelConnectState.CLOSED), states);
        // After the session ends the channel is closed, and send returns LYNC_ERROR_ERROR instead
        // of throwing.
        assertEquals(LyncErrorCode.LYNC_ERROR_ERROR, channel.send(new byte[]{1}));
    }

    /** Writes each engine event it hears into a list. */
    public static final class Listener implements IASPEngineListener {
        private final List<String> events;

        public Listener(List<String> events) {
            this.events = events;
        }

        @Override public void onConnectionSuccess(int code) { events.add("connected " + code); }
        @Override public void onConnectionFailure(int code, String msg) { events.add("failed " + code); }
        @Override public void onSessionSuccess() { events.add("session"); }
        @Override public void onEngineError(int code, String msg) { events.add("error " + code); }
        @Override public void onDisconnected(int reason) { events.add("disconnected " + reason); }
        @Override public void onReconnect(int reason) { events.add("reconnect " + reason); }
        @Override public void onFirstFrameRendered(long timestamp) { events.add("first frame"); }
        @Override public void onPolicyUpdate(String policy) { }
        @Override public void onDisposed() { events.add("disposed"); }
    }
}
