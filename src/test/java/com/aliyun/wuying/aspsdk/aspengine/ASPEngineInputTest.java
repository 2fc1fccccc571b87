package com.aliyun.wuying.aspsdk.aspengine;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules ASPEngine applies in Java before anything reaches the native engine. The engine is built
 * without CPD, which is the one way it builds when its native libraries cannot load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ASPEngineInputTest {
    private IASPEngine engine;

    @Before
    public void setUp() {
        engine = new IASPEngine.Builder().enableThumbnail(true).build(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keysADesktopGuestCannotTakeAreNotSent() {
        engine.setGuestOSType("windows");
        assertFalse(engine.sendKeyboardEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(engine.sendKeyboardEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void startWithoutATicketStopsBeforeTheEngine() {
        ConnectionConfig config = new ConnectionConfig();
        config.type = AspClientType.forValue(0);
        config.connectionTicket = "";
        engine.start(config);
    }
}
