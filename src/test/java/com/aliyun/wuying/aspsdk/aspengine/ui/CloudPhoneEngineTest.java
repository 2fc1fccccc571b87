/*
 * Exercises CloudPhoneEngine and GroupController with no view, against calls recorded by
 * EngineStandIn. A phone is prepared from a Bundle and started; with an empty connection ticket no
 * session begins. adb shell commands sent before the lync_adb_shell channel opens are queued, and
 * they are flushed as JSON once the channel opens on the main looper. Commands sent after a stop
 * are queued again. GroupController forwards each input event and setting to every added phone
 * once that phone is started. When a phone is added later, it first receives the group's stored
 * settings in a fixed order.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.aliyun.wuying.aspsdk.aspengine.ASPIMEType;
import com.aliyun.wuying.aspsdk.aspengine.LyncErrorCode;
import com.wx.wxzs.host.engine.EngineStandIn;
import com.wx.wxzs.host.engine.EngineStandIn.Call;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * View-less cloud phones: a session whose adb shell queues commands until its channel opens, and a
 * GroupController that mirrors input and settings to every phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudPhoneEngineTest {
    /**
     * A Base64 desktop ticket, without line wrapping, in key=value lines. Its gateway domain "gw"
     * later appears as nativeStart's argument 2.
     */
    private static final String TICKET = Base64.encodeToString(("[Desktop]\nGWTokenPart1=a\nGWTokenPart2=b\n"
            + "GatewayDomainAddress=gw\nGatewayPort=1\nForceTlsType=0\n").getBytes(), Base64.NO_WRAP);

    /** A thumbnail phone (so without CPD), prepared from its Bundle. */
    private static CloudPhoneEngine prepare(CloudPhoneEngine phone, String id, String ticket) {
        Bundle config = new Bundle();
        config.putString(CloudPhoneEngine.CONFIG_INSTANCEID, id);
        config.putString(CloudPhoneEngine.CONFIG_TICKET, ticket);
        config.putString(CloudPhoneEngine.CONFIG_USER, "bob");
        config.putBoolean(CloudPhoneEngine.CONFIG_ENABLE_THUMBNAIL, true);
        phone.prepare(config, RuntimeEnvironment.getApplication());
        return phone;
    }

    @Test
    public void aSessionRunsAdbShellCommands() throws Exception {
        EngineStandIn.clear();
        // An empty ticket means start() makes no nativeStart call and no session begins.
        CloudPhoneEngine phone = prepare(new CloudPhoneEngine(), "acp-1", "");
        phone.start();
        assertNull(EngineStandIn.last("nativeStart"));   // no ticket, no session
        List<String> events = new ArrayList<>();
        phone.registerAdbShellListener(new IAdbShellListener() {
            @Override public void onConnectStateChanged(boolean connected) { events.add("shell " + connected); }
            @Override public void onReceiveRawData(byte[] data) { }
            @Override public void onReceiveStringData(String data) { events.add("reply " + data); }
            @Override public void onReceiveSendCmdCode(String id, LyncErrorCode code) { events.add(id + " " + code); }
        });
        // sendCmd returns the command's id even with no session. The command waits in a queue, and
        // its id is reported later with a result code.
        String ls = phone.sendCmd("ls");
        // The same phone is prepared again with the real ticket. Arguments 0, 1, 2 and 9 of
        // nativeStart carry the instance id, the user, the gateway domain and "wyClient".
        prepare(phone, "acp-1", TICKET).start();
        Call start = EngineStandIn.last("nativeStart");
        assertEquals(Arrays.asList("acp-1", "bob", "gw", "wyClient"), Arrays.asList(start.arg(0), start.arg(1), start.arg(2), start.arg(9)));
        assertNull(EngineStandIn.last("native_sendLyncStringData"));   // queued until the channel opens

        // Idling opens the shell channel, which sends the queued command as JSON holding the id
        // returned earlier and the command text.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject sent = new JSONObject((String) EngineStandIn.last("native_sendLyncStringData").arg(1));
        assertEquals(Arrays.asList(ls, "ls"), Arrays.asList(sent.get("id"), sent.get("cmd")));
        String pwd = phone.sendCmd("pwd");
        // The remote reply is addressed to the channel by the name lync_adb_shell.
        EngineStandIn.remoteChannel("lync_adb_shell", l -> l.onReceiveStringData("/"));
        phone.stop();
        shadowOf(Looper.getMainLooper()).idle();
        phone.sendCmd("id");   // closed again: queued
        // Only ls and pwd went out: id was sent after stop closed the channel, so it waits again.
        assertEquals(2, EngineStandIn.calls("native_sendLyncStringData").size());
        // ls is acknowledged before "shell true", so the queue is flushed before the connect
        // listener hears the open state. pwd, sent while open, is acknowledged directly.
        assertEquals(Arrays.asList(ls + " LYNC_ERROR_OK", "shell true", pwd + " LYNC_ERROR_OK", "reply /", "shell false"), events);
        phone.dispose();
        // Disposing the phone disposes its engine exactly once.
        assertEquals(1, EngineStandIn.calls("nativeDispose").size());
    }

    @Test
    public void aGroupMirrorsInputAndReplaysSettingsToALaterPhone() {
        EngineStandIn.clear();
        GroupController group = new GroupController();
        group.addEngine(prepare(new CloudPhoneEngine(), "a", TICKET));
        group.addEngine(prepare(new CloudPhoneEngine(), "b", TICKET));
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // Phones that are not started drop the event, and the group reports false.
        assertFalse(group.sendKeyboardEvent(key));   // not started: dropped
        group.startAllEngines();
        assertTrue(group.sendKeyboardEvent(key));
        // Two started phones give one native key event each.
        assertEquals(2, EngineStandIn.calls("nativeSendKeyEvent").size());   // once per phone
        group.sendKeyboardEvent(key, null);   // the with-result forms reach every phone too
        group.sendMouseEventWithResult(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 6, 0), null);
        group.sendTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0), null);
        // The second key event brings the total to 4. The mouse move and the touch down also reach
        // both phones, even with a null result callback.
        assertEquals(Arrays.asList(4, 2, 2), Arrays.asList(EngineStandIn.calls("nativeSendKeyEvent").size(),
                EngineStandIn.calls("nativeSendMouseMoveEvent").size(), EngineStandIn.calls("nativeSendTouchEvent").size()));
        group.setLocalWindowSize(360, 640);
        group.setVideoProfile(720, 1280, 30, null);
        group.setImeType(ASPIMEType.ASP_IME_TYPE_LOCAL);
        // Each addEngine replays the current IME type to its phone, which gives 2. setImeType then
        // adds one call per phone, for 4.
        assertEquals(4, EngineStandIn.calls("nativeSetImeType").size());   // 2 replays at add, then 1 per phone

        CloudPhoneEngine late = prepare(new CloudPhoneEngine(), "c", TICKET);
        int from = EngineStandIn.calls().size();
        group.addEngine(late);
        List<String> replay = new ArrayList<>();
        for (Call c : EngineStandIn.calls().subList(from, EngineStandIn.calls().size())) replay.add(c.toString());
        // The late phone gets the stored state in this order: mouse mode off, video profile,
        // window size, IME status 0, then the IME type set above.
        assertEquals(Arrays.asList("nativeEnableMouseMode[false]", "nativeSetVideoProfile[720, 1280, 30]",
                "nativeSetLocalWindowSize[360, 640]", "nativeSetImeStatus[0]", "nativeSetImeType[1]"), replay);
    }
}
