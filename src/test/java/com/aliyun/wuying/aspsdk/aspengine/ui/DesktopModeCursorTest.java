/*
 * Checks DesktopModeCursor in two ways. First, through a StreamView started from a Bundle with the
 * GL cursor enabled: every engine the view builds, including one built after dispose(), registers
 * a cursor listener with the native side, as counted by EngineStandIn. Second, on its own: the
 * cursor's private InputManager device listener is fetched by reflection and fed a mouse being
 * added and removed, while the shadow InputManager holds the matching device, and the
 * device-change listener records each state it is given.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.InputDevice;
import android.view.View;

import com.wx.wxzs.host.engine.EngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The GL cursor of a StreamView follows each engine the view builds, and the cursor tracks a mouse
 * as it comes and goes.
 */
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
        // dispose() drops the first engine, so the second start builds a new one. The counts of 2
        // show that the new engine also starts and registers its cursor listener.
        view.start(params);
        view.dispose();
        view.start(params);
        assertEquals(2, EngineStandIn.calls("nativeStart").size());
        assertEquals(2, EngineStandIn.calls("nativeRegisterASPCursorListener").size());
    }

    @Test
    public void aMouseUnpluggedAfterItWasPluggedInIsReportedGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DesktopModeCursor cursor = new DesktopModeCursor(new View(activity), false);
        List<Integer> states = new ArrayList<>();
        cursor.setDeviceChangeListener(states::add);
        // What the system tells the cursor's device listener as the mouse is plugged in and out.
        InputManager.InputDeviceListener devices = ReflectionHelpers.getField(cursor, "deviceListener");
        InputManager inputManager = activity.getSystemService(InputManager.class);
        // The shadow InputManager must hold the mouse before the added call, and drop it before
        // the removed call, so the cursor can see the device's sources.
        shadowOf(inputManager).addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setSources(InputDevice.SOURCE_MOUSE).build());
        devices.onInputDeviceAdded(7);
        shadowOf(inputManager).removeInputDevice(7);
        devices.onInputDeviceRemoved(7);
        // Two device events give three reports: 2 comes before any mouse, 1 once the mouse is
        // plugged in, and 2 again after it is removed.
        assertEquals(Arrays.asList(2, 1, 2), states);
    }
}
