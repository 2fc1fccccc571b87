package com.wx.wxzs.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host code, not app code: each test runs the app as a new process, but all of them share one JVM.
 * As a new process would, each test begins with the runtime's own uncaught-exception handler, not the
 * one that an earlier test's app installed (the crash library's handler ends the process).
 * Registered for Robolectric in META-INF/services.
 */
public final class ProcessStart implements TestEnvironmentLifecyclePlugin {
    private static final Thread.UncaughtExceptionHandler RUNTIME_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME_HANDLER);
    }
}
