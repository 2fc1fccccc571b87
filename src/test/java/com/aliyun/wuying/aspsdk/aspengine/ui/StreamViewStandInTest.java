/*
 * Runs StreamView sessions against EngineStandIn, starting the view from a Bundle holding a
 * desktop id, a Base64 ticket and an OS type. The app's listeners are registered on the view's
 * engine delegate, and main-looper callbacks are run with idle(). EngineStandIn also plays the
 * desktop side: it pushes clipboard text and IME focus and reads back the clipboard. The first
 * test checks keys, clipboard and IME in both directions, and that the engine kept over stop()
 * still talks to the view after the next start. The second counts gamepad plug-in reports, one for
 * each engine the view builds.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.aspengine.ASPEngineStandInTest.Listener;
import com.aliyun.wuying.aspsdk.aspengine.IIMEListener;
import com.wx.wxzs.host.engine.EngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A StreamView session on the native engine stand-in, started from a Bundle as the app starts it:
 * the app's listener hears the session, keys, clipboard and IME text reach the engine, and the
 * remote clipboard and a remote text field reach the phone, also after a stop and a new start.
 * Each engine the view builds hears of a connected gamepad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamViewStandInTest {
    /**
     * The view posts listener callbacks and clipboard work to the main looper, so assertions about
     * them follow a call to idle().
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStreamViewSessionCarriesKeysClipboardAndIme() {
        EngineStandIn.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StreamView view = new StreamView(activity);
        activity.setContentView(view);
        List<String> events = new ArrayList<>();
        view.getASPEngineDelegate().registerASPEngineListener(new Listener(events));
        view.getASPEngineDelegate().registerIMEListener(new IIMEListener() {
            @Override public void onImeFocusUpdate(boolean focus, boolean passwd) { events.add("ime " + focus); }
            @Override public void onImeLocationUpdate(int x, int y) { }
        });
        Bundle params = params();
        // Called while no engine exists yet, this must simply do nothing.
        view.releaseRelativeMouseMode();   // before any engine: nothing to release
        view.start(params);
        idle();
        // A start reports connected with code 0, then the session, then the first frame, all
        // delivered after idling.
        assertEquals(Arrays.asList("connected 0", "session", "first frame"), events);
        assertEquals("ecd-1", EngineStandIn.last("nativeStart").arg(0));

        KeyEvent a = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 1, 0);
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_A, a));
        // KEYCODE_A goes to the engine as 0x1E, with true marking it pressed.
        assertArrayEquals(new Object[]{0x1E, true}, EngineStandIn.last("nativeSendKeyEvent").args);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        EngineStandIn.remoteClipboard("from the desktop");
        // A remote clipboard update lands on the phone's primary clip right away, with no idle
        // needed.
        assertEquals("from the desktop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "from the phone"));
        idle();
        // A local copy reaches the engine only after idling: first a clipboard type of 1, then the
        // text, which the remote side reads back.
        assertArrayEquals(new Object[]{1}, EngineStandIn.last("nativeSendClipboardType").args);
        assertEquals("from the phone", EngineStandIn.remoteReadsClipboard());

        EngineStandIn.remoteImeFocus(true, false);
        idle();
        IMEView ime = view.findViewById(R.id.ime_view);
        assertEquals("ime true", events.get(events.size() - 1));
        assertEquals(View.VISIBLE, ime.getVisibility());
        ime.onCreateInputConnection(new EditorInfo()).commitText("你好", 1);
        // Committed IME text, non-ASCII included, is passed to nativeSetImeCommit unchanged.
        assertEquals("你好", EngineStandIn.last("nativeSetImeCommit").arg(0));
        // The keyboard restarts input: the old connection is closed, and the new one takes edits.
        ime.onCreateInputConnection(new EditorInfo()).closeConnection();
        assertTrue(ime.onCreateInputConnection(new EditorInfo()).beginBatchEdit());

        view.stop();
        idle();
        assertEquals("disconnected 0", events.get(events.size() - 1));

        // The IME view is reused by the next start, and CTRL still arms its auto-release there.
        view.start(params);
        assertTrue(ime.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT)));
        // The left Ctrl down is forwarded as a press through the IME view.
        assertEquals(true, EngineStandIn.last("nativeSendKeyEvent").arg(1));
        // The engine kept over stop() hears the view again: the remote clipboard and text field.
        EngineStandIn.remoteClipboard("after a restart");
        assertEquals("after a restart", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        EngineStandIn.remoteImeFocus(false, false);
        idle();
        assertEquals("ime false", events.get(events.size() - 1));
    }

    @Test
    public void eachNewEngineHearsOfAConnectedGamepad() {
        EngineStandIn.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getSystemService(InputManager.class)).addInputDevice(InputDeviceBuilder.newBuilder()
                .setId(9).setSources(InputDevice.SOURCE_GAMEPAD).build());
        StreamView view = new StreamView(activity);
        activity.setContentView(view);
        view.getASPEngineDelegate().registerASPEngineListener(new Listener(new ArrayList<>()));
        Bundle params = params();
        view.start(params);
        idle();
        // Other vdagent and rtc flags than the first start's (off) need a new engine.
        params.putBoolean(StreamView.CONFIG_ENABLE_VDAGENT_CHECK, true);
        params.putBoolean(StreamView.CONFIG_PREFER_RTC_TRANSPORT, true);
        view.start(params);
        idle();
        assertEquals(1, EngineStandIn.calls("nativeStop").size());
        view.dispose();
        view.start(params);
        idle();
        // Three engines were built: the first start, the flag change and the start after
        // dispose(). Each one reports the gamepad plugged in, which gives 3.
        assertEquals(3, EngineStandIn.calls("nativeSendJoystickPlugin").size());
    }

    /** A desktop's start parameters, with a ticket. */
    private static Bundle params() {
        // Each call builds a fresh Bundle, so a test can change flags on its copy without
        // affecting any other start.
        Bundle params = new Bundle();
        params.putString(StreamView.CONFIG_DESKTOP_ID, "ecd-1");
        params.putString(StreamView.CONFIG_CONNECTION_TICKET, Base64.encodeToString(("[Desktop]\nForceTlsType=0\n"
                + "GWTokenPart1=a\nGWTokenPart2=b\nGatewayDomainAddress=gw\nGatewayPort=1\nGatewayWssPort=2\n")
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        params.putString("OSType", "windows");
        return params;
    }
}
