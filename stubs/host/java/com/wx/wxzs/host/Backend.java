package com.wx.wxzs.host;

import com.wx.wxzs.stub.server.StandInServer;

import java.io.IOException;

/**
 * Host code, not app code: the one stand-in backend server of this JVM, started on first use on a free
 * loopback port. The app is pointed at it through the settings ApiService reads
 * ({@code wxzs.server.url}, {@code wxzs.dts.server.url}); they must be set before the app first uses
 * ApiService, so the start command and the tests call {@link #start()} before starting the app.
 */
public final class Backend {
    private static StandInServer server;

    /** Starts the server once (later calls reset its state to the seed) and points the app at it. */
    public static synchronized StandInServer start() {
        try {
            if (server == null) server = StandInServer.start(0);
            else server.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("wxzs.server.url", server.baseUrl());
        System.setProperty("wxzs.dts.server.url", server.dtsBaseUrl());
        return server;
    }

    private Backend() {
    }
}
