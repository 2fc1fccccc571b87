package com.aliyun.wuying.aspsdk.aspengine.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.wx.wxzs.host.engine.EngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** The GL cursor of a StreamView follows each engine the view builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DesktopModeCursorTest {
    @Test
    public void anEngineBuiltAfterDisposeStillDrivesTheGlCursor() {
        EngineStandIn.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StreamView view = new StreamView(activity);
        activity.setContentView(view);
        Bundle params = new Bundle();
        params.putBoolean(StreamView.CONFIG_ENABLE_GL_CURSOR, true);
        params.putString(StreamView.CONFIG_CONNECTION_TICKET, Base64.encodeToString(("[Desktop]\nForceTlsType=0\n"
                + "GWTokenPart1=a\nGWTokenPart2=b\nGatewayDomainAddress=gw\nGatewayPort=1\n")
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        view.start(params);
        view.dispose();
        view.start(params);
        assertEquals(2, EngineStandIn.calls("nativeStart").size());
        assertEquals(2, EngineStandIn.calls("nativeRegisterASPCursorListener").size());
    }
}
