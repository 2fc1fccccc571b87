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
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener;
import com.aliyun.wuying.aspsdk.aspengine.IIMEListener;
import com.wx.wxzs.host.engine.EngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A StreamView session on the native engine stand-in, started from a Bundle as the app starts it:
 * the app's listener hears the session, keys, clipboard and IME text reach the engine, and the
 * remote clipboard and a remote text field reach the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamViewStandInTest {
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
        view.getASPEngineDelegate().registerASPEngineListener(new IASPEngineListener() {
            @Override public void onConnectionSuccess(int code) { events.add("connected"); }
            @Override public void onConnectionFailure(int code, String msg) { events.add("failed"); }
            @Override public void onSessionSuccess() { events.add("session"); }
            @Override public void onEngineError(int code, String msg) { events.add("error"); }
            @Override public void onDisconnected(int reason) { events.add("disconnected"); }
            @Override public void onReconnect(int reason) { }
            @Override public void onFirstFrameRendered(long timestamp) { events.add("first frame"); }
            @Override public void onPolicyUpdate(String policy) { }
            @Override public void onDisposed() { }
        });
        view.getASPEngineDelegate().registerIMEListener(new IIMEListener() {
            @Override public void onImeFocusUpdate(boolean focus, boolean passwd) { events.add("ime " + focus); }
            @Override public void onImeLocationUpdate(int x, int y) { }
        });
        Bundle params = new Bundle();
        params.putString(StreamView.CONFIG_DESKTOP_ID, "ecd-1");
        params.putString(StreamView.CONFIG_CONNECTION_TICKET, Base64.encodeToString(("[Desktop]\nForceTlsType=0\n"
                + "GWTokenPart1=a\nGWTokenPart2=b\nGatewayDomainAddress=gw\nGatewayPort=1\nGatewayWssPort=2\n")
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        params.putString("OSType", "windows");
        view.start(params);
        idle();
        assertEquals(Arrays.asList("connected", "session", "first frame"), events);
        assertEquals("ecd-1", EngineStandIn.last("nativeStart").arg(0));

        KeyEvent a = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 1, 0);
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_A, a));
        assertArrayEquals(new Object[]{0x1E, true}, EngineStandIn.last("nativeSendKeyEvent").args);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        EngineStandIn.remoteClipboard("from the desktop");
        assertEquals("from the desktop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "from the phone"));
        idle();
        assertArrayEquals(new Object[]{1}, EngineStandIn.last("nativeSendClipboardType").args);
        assertEquals("from the phone", EngineStandIn.remoteReadsClipboard());

        EngineStandIn.remoteImeFocus(true, false);
        idle();
        IMEView ime = view.findViewById(R.id.ime_view);
        assertEquals("ime true", events.get(events.size() - 1));
        assertEquals(View.VISIBLE, ime.getVisibility());
        ime.onCreateInputConnection(new EditorInfo()).commitText("你好", 1);
        assertEquals("你好", EngineStandIn.last("nativeSetImeCommit").arg(0));

        view.stop();
        idle();
        assertEquals("disconnected", events.get(events.size() - 1));

        // The IME view is reused by the next start, and CTRL still arms its auto-release there.
        view.start(params);
        assertTrue(ime.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT)));
        assertEquals(true, EngineStandIn.last("nativeSendKeyEvent").arg(1));
    }
}
