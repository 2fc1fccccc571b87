package com.wx.wxzs.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Host code, not app code: the start command. Robolectric (the app's host here) can only be driven
 * through JUnit, so {@link #main} runs this class's one method, which starts the stand-in backend
 * server, points the app at it, starts the app through its manifest, {@code WxzsApp} and launcher
 * activity, runs the main looper and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Start.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() {
        Backend.start();
        AppHost host = AppHost.launch().settle(1500);
        System.out.println(host.describe());
    }
}
