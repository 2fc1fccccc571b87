/*
 * An immutable pair of a pending shell command and its id, which lets a later send result be
 * matched back to the command.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

/**
 * A shell command waiting for the adb shell channel to connect, with the id it was issued under.
 */
public class AdbShellItem {
    private final String id;
    private final String cmd;

    public AdbShellItem(String id, String cmd) {
        this.id = id;
        this.cmd = cmd;
    }

    public String getId() {
        return id;
    }

    public String getCmd() {
        return cmd;
    }
}
