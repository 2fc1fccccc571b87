/*
 * Robolectric tests of input checks made on the Java side of IASPEngine, verified through
 * EngineStandIn's record of native calls. setUp clears that record and builds a fresh engine
 * before each test, so a test sees only its own calls. Each test asserts that a refused call
 * leaves no entry for the matching native method.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.wx.wxzs.host.engine.EngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules ASPEngine applies in Java before anything reaches the native engine (its stand-in records
 * what does). The engine is built without CPD.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ASPEngineInputTest {
    private IASPEngine engine;

    @Before
    public void setUp() {
        EngineStandIn.clear();
        engine = new IASPEngine.Builder().enableThumbnail(true).build(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keysADesktopGuestCannotTakeAreNotSent() {
        engine.setGuestOSType("windows");
        // Both keys report false, and the final check shows that neither reached
        // nativeSendKeyEvent, so false here means the key was not sent.
        assertFalse(engine.sendKeyboardEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(engine.sendKeyboardEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(EngineStandIn.calls("nativeSendKeyEvent").isEmpty());
    }

    @Test
    public void startWithoutATicketStopsBeforeTheEngine() {
        ConnectionConfig config = new ConnectionConfig();
        config.type = AspClientType.forValue(0);
        // An empty ticket is enough to stop start before nativeStart, and the call itself does not
        // throw.
        config.connectionTicket = "";
        engine.start(config);
        assertTrue(EngineStandIn.calls("nativeStart").isEmpty());
    }
}
