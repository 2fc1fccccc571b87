/*
 * Wraps one IASPEngine for a single cloud phone instance. prepare reads a Bundle of settings,
 * builds the engine once and attaches an AspAdbShell channel to it. start then opens a connection
 * using the stored instance id, ticket and user. The thumbnail calls act only when thumbnails were
 * enabled by the last prepare, and at most one thumbnail listener stays registered. prepare must
 * run before any other method, because the engine and shell fields are created there.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.Context;
import android.os.Bundle;

import com.aliyun.wuying.aspsdk.aspengine.AspClientType;
import com.aliyun.wuying.aspsdk.aspengine.ConnectionConfig;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;
import com.aliyun.wuying.aspsdk.aspengine.IThumbnailListener;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

public class CloudPhoneEngine {
    public static final String CONFIG_ENABLE_THUMBNAIL = "thumbnail";
    public static final String CONFIG_ENABLE_THUMBNAIL_WIDTH = "thumbnail_width";
    public static final String CONFIG_ENABLE_THUMBNAIL_HEIGHT = "thumbnail_height";
    public static final String CONFIG_INSTANCEID = "instanceid";
    public static final String CONFIG_TICKET = "ticket";
    public static final String CONFIG_USER = "user";

    public static final String CONFIG_DISABLE_ORIENTATION_CLOUD_CONTROL = "disable_orientation_cloud_control";

    private Context context = null;
    private IASPEngine aspEngine = null;
    private int thumbnailWidth = 0;
    private int thumbnailHeight = 0;
    private boolean thumbnailEnabled = false;
    private IThumbnailListener thumbnailListener = null;
    private AspAdbShell adbShell = null;
    private String instanceId = "";
    private String ticket = "";
    private String user = "";

    /**
     * Order matters: stop the engine and unregister the listener while the engine still exists,
     * then dispose it. Clearing the field makes a later prepare build a new engine.
     */
    public void dispose() {
        stop();
        unregisterThumbnailListener();
        aspEngine.dispose();
        aspEngine = null;
    }

    public IASPEngine getASPEngine() {
        return aspEngine;
    }

    public void prepare(Bundle config, Context context) {
        this.context = context;
        // read config first
        thumbnailWidth = config.getInt(CONFIG_ENABLE_THUMBNAIL_WIDTH);
        thumbnailHeight = config.getInt(CONFIG_ENABLE_THUMBNAIL_HEIGHT);
        thumbnailEnabled = config.getBoolean(CONFIG_ENABLE_THUMBNAIL, false);
        instanceId = config.getString(CONFIG_INSTANCEID, "");
        ticket = config.getString(CONFIG_TICKET, "");
        user = config.getString(CONFIG_USER, "");

        // The builder flags apply only on the first prepare. A later call keeps the existing
        // engine and shell, but still rereads the stored fields and reapplies the thumbnail size
        // and the orientation setting below.
        if (aspEngine == null) {
            aspEngine = new IASPEngine.Builder()
                    .enableVDAgentCheck(config.getBoolean("vdagent", true))
                    .enableRTC(config.getBoolean("rtc", true))
                    .takePermissionReq(config.getBoolean("takePermissionReq", true))
                    .setAlignSystemMaxSupportedVideoResolution(config.getBoolean("align_sys_max_vid_res", false))
                    .enableGlCursor(config.getBoolean("enable_turbo_cursor", false))
                    .enableScreenOrientation(config.getBoolean("enable_screen_orientation_change", true))
                    .enableThumbnail(thumbnailEnabled)
                    .build(this.context);

            adbShell = AspAdbShell.create();
            aspEngine.addLyncChannel(adbShell);
            aspEngine.setAlignStreamResolutionWithSurfaceSize(false);
        }
        if (thumbnailEnabled) {
            aspEngine.setThumbnailDisplay(thumbnailWidth, thumbnailHeight, 1);
        }
        // Defaults to true, so orientation cloud control is disabled unless the Bundle sets it to
        // false.
        aspEngine.disableOrientationCloudControl(config.getBoolean(CONFIG_DISABLE_ORIENTATION_CLOUD_CONTROL, true));
    }

    /**
     * Requires prepare to have created adbShell; the listener replaces any earlier one on that
     * shell.
     */
    public void registerAdbShellListener(IAdbShellListener listener) {
        adbShell.registerAdbShellListener(listener);
    }

    /**
     * The previous listener is removed even when thumbnails are disabled; in that case nothing new
     * is registered and thumbnailListener stays null.
     */
    public void registerThumbnailListener(IThumbnailListener listener) {
        //clear first to make sure we only have one thumbnail listener
        unregisterThumbnailListener();
        //add new
        if (thumbnailEnabled) {
            thumbnailListener = listener;
            aspEngine.registerThumbnailListener(listener);
        }
    }

    public void resumeThumbnailDisplay() {
        if (thumbnailEnabled) {
            aspEngine.resumeThumbnailDisplay();
        }
    }

    public String sendCmd(String cmd) {
        return adbShell.sendCmd(cmd);
    }

    /**
     * Rotation is forwarded only when thumbnails are enabled; otherwise the call does nothing.
     */
    public void setSurfaceRotation(int degree) {
        if (thumbnailEnabled) {
            aspEngine.setSurfaceRotation(degree);
        }
    }

    public void start() {
        // Both checks log which value is empty and return without touching the engine; an empty
        // user is still allowed.
        if (instanceId == null || instanceId.isEmpty()) {
            LogUtil.e("CloudPhoneEngine", "InstanceId  is null, can not start");
            return;
        }
        if (ticket == null || ticket.isEmpty()) {
            LogUtil.e("CloudPhoneEngine", "Ticket  is null, can not start");
            return;
        }
        ConnectionConfig config = new ConnectionConfig();
        config.id = instanceId;
        config.connectionTicket = ticket;
        // Every connection is made as a desktop client on a non-VPC route, with the fixed uuid set
        // below.
        config.useVPC = false;
        config.type = AspClientType.ASP_ENGINE_CLIENT_DESKTOP;
        config.user = user;
        config.uuid = "wyClient";
        aspEngine.start(config);
    }

    public void stop() {
        aspEngine.stop();
    }

    public void suspendThumbnailDisplay() {
        if (thumbnailEnabled) {
            aspEngine.suspendThumbnailDisplay();
        }
    }

    public void unregisterThumbnailListener() {
        // Only the listener this class registered is removed, and the field is cleared so a second
        // call does nothing.
        if (thumbnailListener != null) {
            aspEngine.unregisterThumbnailListener(thumbnailListener);
            thumbnailListener = null;
        }
    }
}
