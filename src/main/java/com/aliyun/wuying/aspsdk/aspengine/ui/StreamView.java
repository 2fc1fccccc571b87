/*
 * Embeds a remote streaming session in a FrameLayout. initView inflates a scalable container that
 * holds a video view and an overlay view, each in both SurfaceView and TextureView form. start()
 * builds an IASPEngine, or bindASPEngine() accepts one, and attaches whichever pair is visible.
 * Touch, mouse, key, joystick and captured-pointer input goes to the engine and, when one is set,
 * to a GroupController. Engine callbacks for resolution, clipboard, clip cursor, gestures and
 * surface layout come back through private listener fields. ASPEngineDelegate caches settings,
 * listeners and channels and replays them onto each newly built or bound engine through
 * applySettings.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.aspengine.ASPCapability;
import com.aliyun.wuying.aspsdk.aspengine.ASPFlowType;
import com.aliyun.wuying.aspsdk.aspengine.ASPIMEType;
import com.aliyun.wuying.aspsdk.aspengine.ASPMouseMode;
import com.aliyun.wuying.aspsdk.aspengine.AspClientType;
import com.aliyun.wuying.aspsdk.aspengine.ClipboardData;
import com.aliyun.wuying.aspsdk.aspengine.ClipboardDataType;
import com.aliyun.wuying.aspsdk.aspengine.ConnectionConfig;
import com.aliyun.wuying.aspsdk.aspengine.DataChannel;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineTraceListener;
import com.aliyun.wuying.aspsdk.aspengine.IClipCursorListener;
import com.aliyun.wuying.aspsdk.aspengine.IClipboardListener;
import com.aliyun.wuying.aspsdk.aspengine.IDeviceChangeListener;
import com.aliyun.wuying.aspsdk.aspengine.IFileTransferListener;
import com.aliyun.wuying.aspsdk.aspengine.IGestureListener;
import com.aliyun.wuying.aspsdk.aspengine.IIMEListener;
import com.aliyun.wuying.aspsdk.aspengine.INetworkDetectionListener;
import com.aliyun.wuying.aspsdk.aspengine.IOrientationUpdateListener;
import com.aliyun.wuying.aspsdk.aspengine.IPConnectionConfig;
import com.aliyun.wuying.aspsdk.aspengine.IRemoteResult;
import com.aliyun.wuying.aspsdk.aspengine.IRequestSystemPermissionListener;
import com.aliyun.wuying.aspsdk.aspengine.IResolutionUpdateListener;
import com.aliyun.wuying.aspsdk.aspengine.IRuntimeStatusInspector;
import com.aliyun.wuying.aspsdk.aspengine.IStatisticsListener;
import com.aliyun.wuying.aspsdk.aspengine.ISurfaceHandler;
import com.aliyun.wuying.aspsdk.aspengine.IWindowViewListener;
import com.aliyun.wuying.aspsdk.aspengine.LyncChannel;
import com.aliyun.wuying.aspsdk.aspengine.MediaStreamPlayer;
import com.aliyun.wuying.aspsdk.aspengine.ScreenRotation;
import com.aliyun.wuying.aspsdk.common.permission.PermissionsManager;
import com.aliyun.wuying.aspsdk.cpd.IExtDeviceListener;
import com.aliyun.wuying.aspsdk.utils.AspEngineUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;
import com.aliyun.wuying.aspsdk.utils.MD5;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.FutureTask;

/**
 * Hosts the remote stream on a SurfaceView or TextureView pair (video plus overlay). It forwards
 * input to the engine and to the group controller, syncs the clipboard, reports joysticks and
 * rotation, and zooms or pans the stream. Settings live in ASPEngineDelegate so they survive
 * engine rebuilds.
 */
public class StreamView extends FrameLayout {
    /**
     * Passed to the engine's enableSDKLoadCpdToStart on every start(), whether or not the engine
     * was rebuilt. A change made through enableSDKLoadCpdToStart therefore takes effect at the
     * next start.
     */
    private boolean mLoadCpdOnStart = true;
    /**
     * Obtained from the context in initView and used to hear about input devices being added or
     * removed. dispose() unregisters the listener through this field, so dispose expects initView
     * to have set it.
     */
    private InputManager mInputManager;
    /**
     * Last display rotation sent to the engine. The accelerometer listener compares the current
     * display rotation against it, so only an actual change triggers pushScreenRotation. start()
     * and bindASPEngine() refresh it from the display.
     */
    private int mRotation;

    private static final String TAG = "StreamView";

    /**
     * Bundle keys read by start(). A caller must put its values under these exact strings; any
     * boolean key it leaves out is read with that key's default, which is false unless start names
     * another.
     */
    public static final String CONFIG_ALIGN_SYSTEM_MAX_VIDEO_RESOLUTION = "align_sys_max_vid_res";
    public static final String CONFIG_CA_FILE_PATH = "ca";
    public static final String CONFIG_CLIENT_TYPE = "clientType";
    /**
     * The presence of this key, not its value, decides how start() connects. With it, start fills
     * a ConnectionConfig from the id, ticket, vpc, user and uuid keys; without it, start fills an
     * IPConnectionConfig from the host, port, token, tls and uuid keys.
     */
    public static final String CONFIG_CONNECTION_TICKET = "ticket";
    public static final String CONFIG_DESKTOP_ID = "id";
    public static final String CONFIG_DISABLE_ORIENTATION_CLOUD_CONTROL = "disable_orientation_cloud_control";
    public static final String CONFIG_ENABLE_GL_CURSOR = "enable_turbo_cursor";
    public static final String CONFIG_ENABLE_GUEST_INFO = "guest_info";
    public static final String CONFIG_ENABLE_STATISTICS = "perf_stat";
    public static final String CONFIG_ENABLE_VDAGENT_CHECK = "vdagent";
    public static final String CONFIG_ENABLE_SCREEN_ORIENTATION_CHANGE = "enable_screen_orientation_change";
    public static final String CONFIG_HOST_ADDRESS = "host";
    /**
     * Read as a string, and start() copies the same string into both the port and the udpPort
     * fields of the IP connection config.
     */
    public static final String CONFIG_PORT = "port";
    public static final String CONFIG_PREFER_RTC_TRANSPORT = "rtc";
    public static final String CONFIG_TAKE_PERMISSION_REQ = "takePermissionReq";
    public static final String CONFIG_TOKEN = "token";
    public static final String CONFIG_USER = "user";
    public static final String CONFIG_USE_TLS = "tls";
    public static final String CONFIG_USE_VPC = "vpc";
    public static final String CONFIG_UUID = "uuid";

    /**
     * Static, so every StreamView in the process shares it. applyScaleType stores the fit-mode
     * scale of the shrunk axis here, and onScale uses it as the lower bound when pinch zooming.
     */
    private static float mFitScale = 1.0f;
    /**
     * Lower clamps used by applyScale. applyScaleType resets both to 1 and, in fit mode, lowers
     * only the axis it shrinks. onScale also tests mMinScaleY against 1 to learn whether height
     * was the shrunk axis.
     */
    private static float mMinScaleX = 1.0f;
    private static float mMinScaleY = 1.0f;

    /**
     * FILL_STREAM_VIEW leaves the container at scale 1 on both axes, so the stream is stretched to
     * the view. FIT_STREAM_CONTENT shrinks one axis so the container takes the remote aspect
     * ratio.
     */
    public enum ScaleType {
        FILL_STREAM_VIEW,
        FIT_STREAM_CONTENT
    }

    /**
     * Created once in initView and reused by every start() that must build a new engine. start
     * sets its six options again before each build.
     */
    private IASPEngine.Builder mEngineBuilder = null;

    /**
     * Current engine: null before start() or bindASPEngine() and after dispose(). Many methods
     * copy it into a local first so the null check and the calls that follow use the same
     * reference.
     */
    private IASPEngine mEngine = null;
    /**
     * SurfaceView pair for surface mode. initView places the overlay (ag) view in the
     * media-overlay layer with a translucent format, and the surface handler resizes the video
     * view inside it.
     */
    private SurfaceView mAgSurfaceView = null;
    private SurfaceView mSurfaceView = null;
    /**
     * TextureView pair for texture mode. Their surface-texture listeners are attached only on the
     * first enableTextureView(true).
     */
    private TextureView mTextureView = null;
    private TextureView mAgTextureView = null;

    /**
     * Lets the host react to configuration changes. onConfigurationChanged has already hidden the
     * soft keyboard by the time the listener is called.
     */
    public interface IViewConfigurationChangeListener {
        void onViewConfigurationChanged(Configuration newConfig);
    }

    /**
     * Starts true, but initView calls enableTextureView(false), so a new view renders on the
     * SurfaceView pair until a caller switches. start, bindASPEngine and resumeASPEngine read it
     * to decide which pair the engine gets.
     */
    private boolean mUseTextureView = true;

    /**
     * The layout child that is scaled and moved for zoom and pan. The touch listener is attached
     * to it, so touch coordinates arrive in its local space.
     */
    private FrameLayout mViewContainer = null;
    private ScaleType mScaleType = ScaleType.FILL_STREAM_VIEW;

    /**
     * Remote stream size from onResolutionUpdate. It is -1 before the first update and again after
     * stop() or dispose(), and while it is not positive applyScaleType skips scaling.
     */
    private int mRemoteWidth = -1;
    private int mRemoteHeight = -1;
    /**
     * Viewport used for pan clamping. initView first sets it to the display size, and onLayout
     * then replaces it with this view's laid-out size.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * A value of -1 means no baseline: the next wheel-translated move only records its y. A mouse
     * ACTION_UP in the touch listener and the end of a translated gesture set it back to -1.
     */
    private int mLastWheelMoveY = 0; // used to record last wheel start y coordinate

    // vdagent and rtc flags the current engine was built with
    private boolean mLastVdAgent = true;
    /**
     * start() compares the incoming vdagent and rtc flags with these two. Any difference stops the
     * old engine and builds a new one; if both match, the current engine is kept.
     */
    private boolean mLastRtc = true;
    // set by stop(), whose unregistered listeners the next start() registers again
    private boolean mEngineStopped = false;

    /**
     * Created lazily by start() or bindASPEngine() and never replaced afterwards. Several delegate
     * methods treat a null value as meaning no session has been set up yet.
     */
    private DesktopModeCursor mInputController = null;

    /**
     * Inputs to refreshMouseMode. Server mouse mode with pointer capture is requested when
     * mRelativeMouse or mClipCursor is set and mForceCloseMouse is not. The IME view's focus
     * listener controls mForceCloseMouse.
     */
    private boolean mRelativeMouse = false;
    private boolean mClipCursor = false;
    private boolean mForceCloseMouse = false;

    /**
     * Found in initView from the inflated layout. It receives every container touch and the
     * engine, and delegate IME calls go to it.
     */
    private IMEView mImeView = null;
    private AspClientType mClientType = AspClientType.ASP_ENGINE_CLIENT_DESKTOP;

    /**
     * Last pointer position seen by the touch or generic-motion path. The touch listener uses it
     * as the target of the synthetic mouse move it sends for a multi-pointer down.
     */
    private float mTouchX = 0;
    private float mTouchY = 0;
    /**
     * Guards the three first-touch fields, which record the press later compared by
     * shouldSyncImeStatus. A value of -1 in all three means no press is recorded, and
     * resetTouchPosition restores that state.
     */
    private final Object mSyncLock = new Object();
    private float mFirstTouchX = -1;
    private float mFirstTouchY = -1;
    private long mFirstTouchTime = -1;

    /**
     * Resting position of the container, recorded by applyScaleType's posted runnable after it
     * sets the scale. restoreTransform moves the container back here, and applyTranslation snaps
     * or clamps the x axis around it.
     */
    private float mTranslateX = 0;
    private float mTranslateY = 0;

    /**
     * Created on first attach when AspEngineUtils allows sensors. Accelerometer events are used
     * only as a frequent trigger to re-read the display rotation; their values are not read.
     */
    private SensorManager mSensorManager = null;
    private IViewConfigurationChangeListener mConfigChangeListener = null;

    /**
     * Raw set of boxed device ids already announced to the engine with sendJoystickPlugin. It
     * blocks duplicate plug or unplug messages and is cleared when start builds a new engine or
     * dispose runs.
     */
    private final HashSet mJoystickIds = new HashSet();
    /**
     * Last scale applied by applyScale after clamping. onLayout redoes the sizing only while this
     * is at most 1, or when the orientation flipped.
     */
    private float mScaleX = 1.0f;
    private float mScaleY = 1.0f;
    private IGestureListener mExtGestureListener = null;
    /**
     * Set by the view's setVideoProfile. applySettings then replays the cached profile even when
     * its width or height is 0, the case that means align to the surface.
     */
    private boolean mVideoProfileSet = false;
    /**
     * Optional second target. Most input and settings sent to the engine are repeated here, and
     * its return values are ignored throughout.
     */
    private GroupController mGroupController = null;
    /**
     * When true, the touch listener moves each event by the negative of the root view's
     * translation before reading coordinates.
     */
    private boolean mTranslateMotionEvent = true;
    /**
     * Rotation set through setSurfaceRotation. A value of 1 or 3 swaps the remote aspect ratio in
     * applyScaleType and rotates the texture transform in onLayout; 0 and 2 leave the content
     * unrotated.
     */
    private int mSurfaceRotation= 0;
    private IContentViewListener mContentViewListener = null;
    /**
     * Surfaces that wrap the TextureViews' SurfaceTextures. They are created in
     * onSurfaceTextureAvailable and released in onSurfaceTextureDestroyed, and stay null until a
     * texture exists.
     */
    private Surface mVideoSurface = null;
    private Surface mAgSurface = null;
    /**
     * Volatile, so a resume request reads the latest values written by the texture callbacks. In
     * texture mode both must be true before the engine is resumed.
     */
    private volatile boolean mTextureAvailable = false;
    private volatile boolean mAgTextureAvailable = false;
    /**
     * Set when a resume arrives before both textures exist. resumePendingEngine clears it and
     * resumes with mPendingResult, while stop() and dispose() clear it so a late texture cannot
     * resume a stopped engine.
     */
    private volatile boolean mPendingResume = false;
    private IRemoteResult mPendingResult = null;
    /**
     * Last clipboard text that was read locally or written by the remote side. setGroupController
     * replays it to a newly attached controller, and it is null until either event happens.
     */
    private String mClipboardText = null;

    /**
     * Defaults to the cloud IME. The delegate's setImeType changes it, and setGroupController
     * copies it to a new controller.
     */
    private ASPIMEType mImeType = ASPIMEType.ASP_IME_TYPE_CLOUD;

    /**
     * Read from the start bundle, default true, and passed to the engine builder. It also makes
     * the delegate's setToQualityFirst switch to smart mode instead.
     */
    private boolean mOrientationChangeEnabled = true;

    /**
     * Raw OSType string from the start bundle, which can be null when the key is absent. The empty
     * checks in start and onLayout accept both null and empty; the delegate keeps its own copy.
     */
    private String mGuestOsType = "";

    /**
     * Stored in the delegate, which forwards it to the current engine and replays it onto later
     * ones.
     */
    public void enableDesktopGesture(boolean enabled) {
        mDelegate.enableDesktopGesture(enabled);
    }

    public void enableDesktopMode(boolean enabled) {
        mDelegate.enableDesktopMode(enabled);
    }

    /**
     * Only stored here; start() passes the value to the engine on its next call.
     */
    public void enableSDKLoadCpdToStart(boolean enabled) {
        mLoadCpdOnStart = enabled;
    }

    /**
     * Switches rendering between the two view pairs by visibility alone. The engine learns of the
     * switch only at the next start, bind or resume, which read mUseTextureView. Texture listeners
     * are attached only if none is set yet, so repeated calls do not replace them.
     */
    public void enableTextureView(boolean enabled) {
        mUseTextureView = enabled;
        if (enabled) {
            if (mAgTextureView != null && mAgTextureView.getSurfaceTextureListener() == null) {
                mAgTextureView.setSurfaceTextureListener(mAgSurfaceTextureListener);
            }
            if (mTextureView != null && mTextureView.getSurfaceTextureListener() == null) {
                mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
            }
            mTextureView.setVisibility(View.VISIBLE);
            mAgTextureView.setVisibility(View.VISIBLE);
            // The overlay texture is made non-opaque so it can be drawn with transparency over the
            // video texture.
            mAgTextureView.setOpaque(false);
            mSurfaceView.setVisibility(View.GONE);
            mAgSurfaceView.setVisibility(View.GONE);
        } else {
            mTextureView.setVisibility(View.GONE);
            mAgTextureView.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
            mAgSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before start() or bindASPEngine() has created the input controller.
     */
    public void enableTouchFeedback(boolean enable) {
        if (mInputController != null) {
            mInputController.setTouchEnabled(enable);
        }
    }

    public void forbidSoftKeyboard(boolean forbid) {
        LogUtil.i(TAG,"forbidSoftKeyboard " + (mImeView != null));
        if (mImeView != null) {
            mImeView.setForbidSoftKeyboard(forbid);
        }
    }

    public ASPEngineDelegate getASPEngineDelegate() {
        return mDelegate;
    }

    public IASPEngine getEngine() {
        return mEngine;
    }

    public void hideSoftKeyBoard() {
        LogUtil.i(TAG,"hideSoftKeyboard " + (mImeView != null));
        if (mImeView != null) {
            mImeView.hideSoftKeyboard();
        }
    }

    /**
     * Returns false when the IME view is missing, as well as when the keyboard is hidden.
     */
    public boolean isSoftKeyBoardDisplay() {
        LogUtil.i(TAG,"isSoftKeyBoardDisplay " + (mImeView != null));
        if (mImeView != null) {
            return mImeView.isSoftKeyboardDisplayed();
        }

        return false;
    }

    /**
     * Requests focus on a later UI turn so key events reach onKeyDown, creates the sensor manager
     * on first attach, and registers for accelerometer events at game rate. onDetachedFromWindow
     * removes the registration.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        post(() -> {
            if (!isFocused()) {
                requestFocus();
                LogUtil.i(TAG, "Stream focus requested");
            }
        });

        // The manager is created once and kept, so a later attach only registers the listener
        // again.
        if (mSensorManager == null) {
            if (AspEngineUtils.supportSensorManager() && getContext() != null) {
                mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            }
        }
        if (mSensorManager != null) {
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Hides the soft keyboard before the host listener runs.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "onConfigurationChanged newConfig: " + newConfig);

        hideSoftKeyBoard();

        if (mConfigChangeListener != null) {
            mConfigChangeListener.onViewConfigurationChanged(newConfig);
        }
    }

    /**
     * Pairs with onAttachedToWindow; only the sensor listener is released here, the engine is left
     * running.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
    }

    /**
     * Passes every generic event to the input controller first. Mouse events then go to the engine
     * and group controller, except button press and release, which are let through only for a
     * touchpad on devices matched by the AspEngineUtils vendor check. Joystick events go to the
     * engine with their device id.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        LogUtil.d(TAG, "onGenericMotionEvent: " + event);
        if (mInputController != null) {
            mInputController.handleTouchEvent(event);
        }

        // Button press and release from an ordinary mouse are excluded here; that mouse reaches
        // the engine through the container touch listener instead.
        if (event.isFromSource(InputDevice.SOURCE_MOUSE) &&
                (event.getAction() != MotionEvent.ACTION_BUTTON_PRESS && event.getAction() != MotionEvent.ACTION_BUTTON_RELEASE ||
                        (AspEngineUtils.isXiaomiDevice() && AspEngineUtils.isTouchPad(event)))) {
            final IASPEngine engine = mEngine;
            if (engine != null) {

                // Kept for the synthetic mouse move that the touch listener sends on a
                // multi-pointer down.
                mTouchX = event.getX();
                mTouchY = event.getY();

                boolean r = engine.sendMouseEvent(event);
                if (mGroupController != null) {
                    mGroupController.sendMouseEvent(event);
                }

                // Records only the first press. The all -1 test stops later presses from
                // overwriting the record until a release resets it.
                if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS && mFirstTouchX == -1 && mFirstTouchY == -1 && mFirstTouchTime == -1) {
                    synchronized (mSyncLock) {
                        mFirstTouchX = event.getX();
                        mFirstTouchY = event.getY();
                        mFirstTouchTime = event.getEventTime();
                    }
                }

                // On release, a tap that is short and close to the recorded press sends IME status
                // 255 to the engine and group controller. The record is reset whether or not the
                // tap qualified.
                if (mEngine != null && event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
                    if (shouldSyncImeStatus(event)) {
                        mEngine.setImeStatus(255);
                        if (mGroupController != null) {
                            mGroupController.setImeStatus(255);
                        }
                    }
                    resetTouchPosition();
                }

                return r;
            }
        } else {
            if (isJoystickSource(event.getSource())) {
                final IASPEngine engine = mEngine;
                if (engine != null) {
                    float xf = event.getAxisValue(MotionEvent.AXIS_X);
                    float yf = event.getAxisValue(MotionEvent.AXIS_Y);
                    // Marks the stick as moved when its deflection radius is at least 0.3, since
                    // 0.3 squared is 0.09. For example x 0.2, y 0.2 gives 0.08 and counts as not
                    // moved. The key handlers use this flag to drop D-pad keys.
                    mJoystickMoved = xf * xf + yf * yf >= 0.09;
                    int deviceId = event.getDeviceId();
                    // When the engine does not consume the event, the framework gets it.
                    return engine.sendJoystickMotionEvent(deviceId, event) || super.onGenericMotionEvent(event);
                }
            }
        }

        // Events from other sources, and mouse or joystick events while no engine exists, are
        // still reported as handled.
        return true;
    }

    /**
     * Host lifecycle hooks. Destroy and stop do nothing here, so teardown goes through stop() and
     * dispose().
     */
    public void onHostDestroy() {
    }

    /**
     * Hides the keyboard and pauses the cursor; onHostResume resumes the cursor.
     */
    public void onHostPause() {
        hideSoftKeyBoard();

        if (mInputController != null) {
            mInputController.pauseCursor();
        }
    }

    public void onHostResume() {
        if (mInputController != null) {
            mInputController.resumeCursor();
        }
    }

    public void onHostStop() {
    }

    /**
     * Order of filters: SysRq is returned unhandled, joystick keys take the joystick path, keys
     * with device id -1 are swallowed, and the rest go to the engine and then to the group
     * controller. With no engine it returns false so the host can use the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtil.i(TAG, "onKeyDown: " + event);
        // leave SysRq to the system
        if (keyCode == KeyEvent.KEYCODE_SYSRQ) {
            return false;
        }

        final IASPEngine engine = mEngine;
        if (engine != null) {
            // D-pad keys that arrive while the stick is deflected are dropped, so a stick that
            // also sends D-pad keys does not move the remote side twice.
            if (isJoystickSource(event.getSource())) {
                // ignore dpad if joystick moved event is received
                if (mJoystickMoved &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                                keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                                keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    LogUtil.w(TAG, "Drop redundant dpad: " + event);
                    return true;
                }

                int deviceId = event.getDeviceId();
                // The engine's result decides; the framework's onKeyDown gets the key only when
                // the engine does not consume it.
                return engine.sendJoystickKeyEvent(deviceId, event) || super.onKeyDown(keyCode, event);
            }

            // filter out events from the virtual keyboard device
            if (event.getDeviceId() == -1) {
                LogUtil.w(TAG, "Filter out key down events");
                return true;
            }

            // Only the engine's result decides the return value; the group controller gets the same
            // key, but its result is ignored.
            boolean ret = engine.sendKeyboardEvent(event) || super.onKeyDown(keyCode, event);
            if (mGroupController != null) {
                mGroupController.sendKeyboardEvent(event);
            }
            return ret;
        }

        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Mirrors onKeyDown filter by filter, so key-up events are dropped or routed exactly as the
     * matching key-down was.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.d(TAG, "onKeyUp: " + event);
        // leave SysRq to the system
        if (keyCode == KeyEvent.KEYCODE_SYSRQ) {
            return false;
        }

        final IASPEngine engine = mEngine;
        if (engine != null) {
            if (isJoystickSource(event.getSource())) {
                // ignore dpad if joystick moved event is received
                if (mJoystickMoved &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                                keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                                keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    LogUtil.w(TAG, "Drop redundant dpad: " + event);
                    return true;
                }

                int deviceId = event.getDeviceId();
                return engine.sendJoystickKeyEvent(deviceId, event) || super.onKeyUp(keyCode, event);
            }

            // filter out events from the virtual keyboard device
            if (event.getDeviceId() == -1) {
                LogUtil.w(TAG, "Filter out key up events");
                return true;
            }

            boolean ret = engine.sendKeyboardEvent(event) || super.onKeyUp(keyCode, event);
            if (mGroupController != null) {
                mGroupController.sendKeyboardEvent(event);
            }
            return ret;
        }

        return false;
    }

    /**
     * Window focus returning is when the local clipboard is compared with the last remote write;
     * the input controller hears of both focus gain and loss.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil.i(TAG, "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);

        if (hasWindowFocus) {
            // sync clipboard data when the view gains window focus
            syncClipboard();
        }

        if (mInputController != null) {
            mInputController.onFocusChanged(hasWindowFocus);
        }
    }

    public void registerConfigurationChangeListener(IViewConfigurationChangeListener listener) {
        mConfigChangeListener = listener;
    }

    public void registerContentViewListener(IContentViewListener listener) {
        mContentViewListener = listener;
    }

    public void registerExtGestureListener(IGestureListener listener) {
        mExtGestureListener = listener;
    }

    /**
     * Puts the engine back into client mouse mode and releases pointer capture. It does not clear
     * mRelativeMouse or mClipCursor, so the next refreshMouseMode, such as the one on the next
     * touch, can capture again. Before API 26 nothing happens.
     */
    public void releaseRelativeMouseMode() {
        LogUtil.i(TAG, "release relative mouse mode" +
                ", enable: " + (mClipCursor || mRelativeMouse) + ", force close: " + mForceCloseMouse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final IASPEngine engine = mEngine;
            if (engine != null) {
                engine.setMouseModeType(ASPMouseMode.MOUSE_MODE_CLIENT);
            }
            releasePointerCapture();
        }
    }

    /**
     * Clears the single stored listener; the argument is not compared.
     */
    public void removeConfigurationChangeListener(IViewConfigurationChangeListener listener) {
        mConfigChangeListener = null;
    }

    /**
     * Resets zoom to 1 and moves the container back to its recorded resting position, then
     * reapplies the scale type. That method's own scale change is posted, so it lands after these
     * calls.
     */
    public void restoreTransform() {
        LogUtil.i(TAG, "Restore view transform");
        mViewContainer.setScaleX(1.0f);
        mViewContainer.setScaleY(1.0f);
        mViewContainer.setX(mTranslateX);
        mViewContainer.setY(mTranslateY);
        applyScaleType(mScaleType);
    }

    /**
     * Attaches the view's current surfaces and listeners to the existing engine again, replays
     * delegate settings, and then calls rebind. Unlike bindASPEngine it does not touch the input
     * controller, the IME view or the display rotation.
     */
    public synchronized void resumeASPEngine() {
        LogUtil.i(TAG, "resume asp engine");
        IASPEngine engine = mEngine;
        if (engine == null) {
            LogUtil.e(TAG, "resume asp engine error.");
            return;
        }
        // The surfaces given depend on the mode at this moment, so a mode switch made while paused
        // takes effect here.
        if (mUseTextureView) {
            engine.setTextureView(mTextureView, mAgTextureView);
            mEngine.setTextureSurface(mVideoSurface);
            mEngine.setAgTextureSurface(mAgSurface);
        } else {
            LogUtil.i(TAG, "set ag surface: " + mAgSurfaceView + ", video surface: " + mSurfaceView);
            engine.setAgSurface(mAgSurfaceView);
            engine.setSurface(mSurfaceView);
        }

        engine.registerResolutionUpdateListener(mResolutionListener);
        engine.registerClipboardListener(mClipboardListener);
        engine.registerClipCursorListener(mClipCursorListener);
        engine.registerGestureListener(mGestureListener);
        engine.registerVideoSurfaceHandler(mSurfaceHandler);

        mDelegate.applySettings();

        engine.rebind();
    }

    /**
     * Recomputes only when the type changes, but stores the type in every case. Without a known
     * remote size applyScaleType only logs, and the next resolution update applies the stored
     * type.
     */
    public void scaleStreamVideo(ScaleType scaleType) {
        LogUtil.i(TAG, "scaleStreamVideo as " + scaleType);
        if (mScaleType != scaleType) {
            applyScaleType(scaleType);
        }
        mScaleType = scaleType;
    }

    /**
     * Goes through the delegate, so the group controller also receives the key. Unlike onKeyDown,
     * there is no SysRq, joystick or device-id filtering.
     */
    public boolean sendKeyEvent(KeyEvent keyEvent) {
        LogUtil.i(TAG, "sendKeyEvent keyEvent: " + keyEvent);
        return mDelegate.sendKeyboardEvent(keyEvent);
    }

    public void setASPEngineListener(IASPEngineListener listener) {
        mDelegate.registerASPEngineListener(listener);
    }

    public void setASPEngineTraceListener(IASPEngineTraceListener listener) {
        mDelegate.registerASPEngineTraceListener(listener);
    }

    public void setAllExtStorageEnabled(boolean allEnabled) {
        mDelegate.setAllExtStorageEnabled(allEnabled);
    }

    public void setExtendKeyboardHeight(int extendKeyboardHeight) {
        LogUtil.i(TAG, "setExtendKeyboardHeight " + extendKeyboardHeight);
        if (mImeView != null) {
            mImeView.setExtraKeypadHeight(extendKeyboardHeight);
        }
    }

    /**
     * Copies the current view and delegate state onto the new group controller so it starts in
     * step with the engine. A null argument clears it and is also handed to the IME view.
     */
    public void setGroupController(GroupController controller) {
        mGroupController = controller;
        if (mGroupController != null) {
            mGroupController.setAlignStreamResolutionWithSurfaceSize(mDelegate.mAlignResolution);
            mGroupController.enableMouseMode(mDelegate.mMouseModeEnabled);
            mGroupController.enableDesktopMode(mDelegate.mDesktopMode);
            mGroupController.setGuestOSType(mDelegate.mGuestOsType);
            mGroupController.setVideoProfile(mDelegate.mVideoWidth, mDelegate.mVideoHeight, mDelegate.mVideoFps, null);
            // Before the first resolution update the remote size is still -1, and a later update
            // sends the real size to the controller.
            mGroupController.setGroupControllerSize(mRemoteWidth, mRemoteHeight);
            mGroupController.setLocalWindowSize(mScreenWidth, mScreenHeight);
            mGroupController.setSurfaceRotation(mSurfaceRotation);
            mGroupController.setImeType(mImeType);
            // Replays the last clipboard text, which is null until a local read or a remote write
            // has happened.
            mGroupController.sendClipboardContent(0, 1, mClipboardText);
        }
        // The IME view gets the controller even when it is null, so clearing the controller also
        // detaches it there.
        if (mImeView != null) {
            mImeView.setGroupController(controller);
        }
    }

    /**
     * Ignored in SurfaceView mode, so the stored rotation keeps its old value. The stored value
     * feeds applyScaleType and the texture transform in onLayout, which is recomputed only at the
     * next layout.
     */
    public void setSurfaceRotation(int rotation) {
        if (!mUseTextureView) {
            return;
        }
        
        mSurfaceRotation = rotation;

        if (mEngine != null) {
            mEngine.setSurfaceRotation(rotation);
        }

        if (mGroupController != null) {
            mGroupController.setSurfaceRotation(rotation);
        }
    }

    public void setTranslateMotionEvent(boolean enable) {
        mTranslateMotionEvent = enable;
    }

    /**
     * Marks the profile as set so that later engines get it replayed. A width or height of 0 means
     * match the surface size, so alignment is turned on; the delegate applies the same rule again
     * and then pushes the profile to the engine and group controller.
     */
    public void setVideoProfile(int width, int height, int fps, IRemoteResult result) {
        mVideoProfileSet = true;
        if (width == 0 || height == 0) {
            mDelegate.setAlignStreamResolutionWithSurfaceSize(true);
        } else {
            mDelegate.setAlignStreamResolutionWithSurfaceSize(false);
        }

        mDelegate.setVideoProfile(width, height, fps, result);
    }

    public void shouldProactivelyShowIME(boolean shouldProactivelyShow) {
        LogUtil.i(TAG,"shouldProactivelyShowIME " + (mImeView != null));
        if (mImeView != null) {
            mImeView.setShouldProactivelyShowIme(shouldProactivelyShow);
        }
    }

    public void showSoftKeyBoard() {
        LogUtil.i(TAG,"showSoftKeyBoard " + (mImeView != null));
        if (mImeView != null) {
            mImeView.showSoftKeyboard();
        }
    }

    /**
     * Sends a press of the primary or secondary button at position (-1, -1) with zero deltas, and
     * sends the release only when the engine accepted the press. The group controller always gets
     * the press and gets the release under the same condition. Returns the release result, or
     * false with no engine or a refused press.
     */
    public boolean simulateMouseClick(boolean left) {
        LogUtil.i(TAG, "simulateMouseClick left: " + left);
        boolean r = false;
        final IASPEngine engine = mEngine;
        if (engine != null) {
            int button = left ? MotionEvent.BUTTON_PRIMARY : MotionEvent.BUTTON_SECONDARY;
            r = engine.sendMouseEvent(-1, -1, 0.0f, 0.0f, MotionEvent.ACTION_BUTTON_PRESS, button,
                    button);

            if (mGroupController != null) {
                mGroupController.sendMouseEvent(-1, -1, 0.0f, 0.0f, MotionEvent.ACTION_BUTTON_PRESS, button,
                        button);
            }

            if (r) {
                r = engine.sendMouseEvent(-1, -1, 0.0f, 0.0f, MotionEvent.ACTION_BUTTON_RELEASE, button,
                        button);
                if (mGroupController != null) {
                    mGroupController.sendMouseEvent(-1, -1, 0.0f, 0.0f, MotionEvent.ACTION_BUTTON_RELEASE, button,
                            button);
                }
            }
        }

        return r;
    }

    /**
     * Starts streaming from a Bundle of CONFIG_* keys. It reuses the current engine when the
     * vdagent and rtc flags match the ones it was built with; otherwise it stops the old engine,
     * builds a new one, attaches surfaces and listeners, and replays delegate settings. It then
     * applies per-start options, connects by ticket or host, and pushes the display rotation. A
     * null bundle changes nothing.
     */
    public synchronized void start(Bundle params) {
        LogUtil.i(TAG, "Start");
        if (params == null) {
            LogUtil.e(TAG, "Can not start streaming without specifying any stream parameter!");
            return;
        }

        AspEngineUtils.mInitTime = SystemClock.uptimeMillis();

        // Bundle.getBoolean returns false for a missing key, so both flags are off unless the
        // caller sets them.
        boolean vdAgentFlag = params.getBoolean(CONFIG_ENABLE_VDAGENT_CHECK);
        boolean rtcFlag = params.getBoolean(CONFIG_PREFER_RTC_TRANSPORT);
        boolean alignSystemMaxVideoResolution = params.getBoolean(CONFIG_ALIGN_SYSTEM_MAX_VIDEO_RESOLUTION, false);
        int clientType = params.getInt(CONFIG_CLIENT_TYPE, 0);
        // getString returns null when OSType is absent; the TextUtils.isEmpty checks here and in
        // onLayout accept that.
        mGuestOsType = params.getString("OSType");
        mClientType = AspClientType.forValue(clientType);
        mTouchX = 0;
        mTouchY = 0;

        // True means build a new engine. For example, an engine built with vdagent true and rtc
        // true is stopped and replaced when the next bundle has rtc false, and is kept when both
        // flags match. With no engine at all, this stays true.
        boolean rebind = true;
        if (mEngine != null) {
            if (mLastVdAgent == vdAgentFlag && mLastRtc == rtcFlag) {
                rebind = false;
            }
            else {
                mEngine.stop();
                rebind = true;
            }
        }

        boolean glCursor = params.getBoolean(CONFIG_ENABLE_GL_CURSOR, false);
        // Created only once, so the GL cursor flag of a later start does not reach an existing
        // controller.
        if (mInputController == null) {
            mInputController = new DesktopModeCursor(this, glCursor);
        }
        mOrientationChangeEnabled = params.getBoolean(CONFIG_ENABLE_SCREEN_ORIENTATION_CHANGE, true);

        if (rebind) {
            // Remembered so the next start can compare against them.
            mLastVdAgent = vdAgentFlag;
            mLastRtc = rtcFlag;
            // A new engine has had no joystick announced to it yet.
            mJoystickIds.clear();
            // The builder is shared, so all six options are set on every build rather than relying
            // on values from an earlier build. Permission-request handling defaults to true when
            // the key is absent.
            mEngine = mEngineBuilder.enableVDAgentCheck(params.getBoolean(CONFIG_ENABLE_VDAGENT_CHECK))
                    .enableRTC(params.getBoolean(CONFIG_PREFER_RTC_TRANSPORT))
                    .takePermissionReq(params.getBoolean(CONFIG_TAKE_PERMISSION_REQ, true))
                    .setAlignSystemMaxSupportedVideoResolution(alignSystemMaxVideoResolution)
                    .enableGlCursor(glCursor)
                    .enableScreenOrientation(mOrientationChangeEnabled)
                    .build(getContext());

            // The bundle's guest type is cached in the delegate before applySettings, so it is
            // replayed to this engine and to any group controller.
            if (!TextUtils.isEmpty(mGuestOsType)) {
                mDelegate.setGuestOSType(mGuestOsType);
            }
            // Attaches the cached media player, which may be null, to the freshly built engine.
            mDelegate.applyMediaStreamPlayer();

            if (mUseTextureView) {
                mEngine.setTextureView(mTextureView, mAgTextureView);
                mEngine.setTextureSurface(mVideoSurface);
                mEngine.setAgTextureSurface(mAgSurface);
            } else {
                LogUtil.i(TAG, "set ag surface: " + mAgSurfaceView + ", video surface: " + mSurfaceView);
                mEngine.setAgSurface(mAgSurfaceView);
                mEngine.setSurface(mSurfaceView);
            }
            mEngine.registerResolutionUpdateListener(mResolutionListener);
            mEngine.registerClipboardListener(mClipboardListener);
            mEngine.registerClipCursorListener(mClipCursorListener);
            mEngine.registerGestureListener(mGestureListener);
            mEngine.registerVideoSurfaceHandler(mSurfaceHandler);
            // The input controller and IME view are pointed at the new engine so their events
            // reach it.
            mInputController.setEngine(mEngine);
            mImeView.setEngine(mEngine);

            // Runs after surfaces and listeners are attached and replays cached video profile,
            // modes, listeners, options and channels onto the new engine.
            mDelegate.applySettings();
        } else if (mEngineStopped) {
            // stop() released these from the kept engine, so they are registered again.
            mEngine.registerResolutionUpdateListener(mResolutionListener);
            // No clip-cursor registration is needed here, because stop() leaves that listener
            // attached to the kept engine.
            mEngine.registerClipboardListener(mClipboardListener);
            mEngine.registerGestureListener(mGestureListener);
            mEngine.registerVideoSurfaceHandler(mSurfaceHandler);
            mInputController.setEngine(mEngine);
            mImeView.setEngine(mEngine);
        }
        // Cleared on every path, so a start after another start without a stop skips
        // re-registration.
        mEngineStopped = false;

        // Per-start options, applied whether or not the engine was rebuilt. Orientation cloud
        // control is disabled unless the bundle says otherwise, and statistics and guest info
        // default to off.
        mEngine.enableSDKLoadCpdToStart(mLoadCpdOnStart);
        mEngine.disableOrientationCloudControl(params.getBoolean(CONFIG_DISABLE_ORIENTATION_CLOUD_CONTROL, true));
        mEngine.enableStatistics(params.getBoolean(CONFIG_ENABLE_STATISTICS),
                params.getBoolean(CONFIG_ENABLE_GUEST_INFO));

        // Ticket mode: user and uuid default to empty strings, and the client type comes from the
        // bundle's clientType, default 0.
        if (params.containsKey(CONFIG_CONNECTION_TICKET)) {
            ConnectionConfig config = new ConnectionConfig();
            config.id = params.getString(CONFIG_DESKTOP_ID);
            config.connectionTicket = params.getString(CONFIG_CONNECTION_TICKET);
            config.useVPC = params.getBoolean(CONFIG_USE_VPC);
            config.type = mClientType;
            config.user = params.getString(CONFIG_USER, "");
            config.uuid = params.getString(CONFIG_UUID, "");
            mEngine.start(config);
        } else {
            // Host mode: the port string fills both port fields, TLS defaults to false, and uuid
            // defaults to empty.
            IPConnectionConfig config = new IPConnectionConfig();
            config.host = params.getString(CONFIG_HOST_ADDRESS);
            config.port = params.getString(CONFIG_PORT);
            config.udpPort = params.getString(CONFIG_PORT);
            config.token = params.getString(CONFIG_TOKEN);
            config.enableTls = params.getBoolean(CONFIG_USE_TLS);
            config.uuid = params.getString(CONFIG_UUID, "");
            config.type = mClientType;
            mEngine.start(config);
        }

        // Sends the current display rotation so the remote side starts with it; later changes come
        // through the accelerometer listener.
        if (mWindowManager != null) {
            mRotation = mWindowManager.getDefaultDisplay().getRotation();
            notifyScreenRotation(mRotation);
        }
    }

    /**
     * Stops the engine but keeps the instance, so a following start() with the same vdagent and
     * rtc flags reuses it and registers again what this releases. Clearing the remote size makes
     * scaling wait for the next resolution update. Any deferred resume is cancelled first.
     */
    public synchronized void stop() {
        LogUtil.i(TAG, "StreamView Stop");
        // Cancel any pending resume operation
        mPendingResume = false;

        if (mEngine != null) {
            mEngine.stop();

            mRemoteWidth = -1;
            mRemoteHeight = -1;
            // The input controller and IME view are released; start() points them at the engine
            // again when it reuses it.
            mInputController.dispose();
            mImeView.release();
            mEngine.unregisterClipboardListener(mClipboardListener);
            mEngine.unregisterResolutionUpdateListener(mResolutionListener);
            mEngine.unregisterGestureListener(mGestureListener);
            mEngine.unregisterVideoSurfaceHandler(mSurfaceHandler);
            mEngineStopped = true;
        }
    }

    /**
     * Final teardown. It removes the clipboard and input-device listeners added in initView,
     * detaches texture surfaces, removes channels from the engine, then stops, unregisters and
     * disposes the engine and clears mEngine. Channels stay in the delegate's lists, so a later
     * engine would get them back through applySettings.
     */
    public void dispose() {
        LogUtil.i(TAG, "StreamView dispose");
        mPendingResume = false;

        // Skipped when the listener was never created or a previous dispose already cleared it.
        if (getContext() != null && mClipChangeListener != null) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getApplicationContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                LogUtil.i(TAG, "Trying to remove PrimaryClipChangedListener");
                try {
                    clipboardManager.removePrimaryClipChangedListener(mClipChangeListener);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Failed to removePrimaryClipChangedListener due to " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                LogUtil.w(TAG, "Unable to remove PrimaryClipChangedListener due to CLIPBOARD service " +
                        "not exists!!!");
            }
            // Nulled so that a second dispose skips this block.
            mClipChangeListener = null;
        }

        mInputManager.unregisterInputDeviceListener(mInputDeviceListener);

        if (mEngine != null) {
            // Only detaches the surfaces from the engine; the Surface objects are released by the
            // texture destroyed callbacks.
            if (mVideoSurface != null) {
                mEngine.setTextureSurface(null);
            }
            if (mAgSurface != null) {
                mEngine.setAgTextureSurface(null);
            }
            // Channels are removed from the engine before it stops, while the delegate keeps its
            // cached copies.
            mDelegate.removeChannels();
            mEngine.stop();

            mRemoteWidth = -1;
            mRemoteHeight = -1;
            mInputController.dispose();
            mImeView.release();
            mEngine.unregisterClipboardListener(mClipboardListener);
            mEngine.unregisterResolutionUpdateListener(mResolutionListener);
            mEngine.unregisterGestureListener(mGestureListener);
            mEngine.unregisterVideoSurfaceHandler(mSurfaceHandler);
            // Cleared because a later engine has not been told about any joystick.
            mJoystickIds.clear();
            // After dispose the engine reference is dropped, and start() would build a fresh one
            // because mEngine is null.
            mEngine.dispose();
            mEngine = null;
            LogUtil.i(TAG, "StreamView dispose finish");
        }
    }

    public void unregisterContentViewListener() {
        mContentViewListener = null;
    }

    public void unregisterExtGestureListener(IGestureListener listener) {
        mExtGestureListener = null;
    }

    /**
     * Recomputes viewport and scaling on layout while the view is not zoomed in, or when the
     * orientation flips, so an ordinary relayout does not discard a zoom. For android guests it
     * also sizes the surfaces and sets the texture rotation.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.i(TAG, "changed l " + l + " t " + t + " r " + r + " b " + b);
        // Display rotations 0 and 180 count as portrait; 90 and 270 leave the flag false.
        boolean portrait = false;
        int rotation = mWindowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                portrait = true;
        }

        // The first test holds while not zoomed in, and the orientation test lets a rotation
        // relayout even when zoomed.
        if (mScaleX <= 1.0f || portrait != mPortrait) {
            int w = r - l;
            int h = b - t;
            mScreenWidth = w;
            mScreenHeight = h;

            LogUtil.i(TAG, "Last portrait: " + mPortrait + ", new portrait: " + portrait + ", rotation " + rotation);
            mPortrait = portrait;

            // The engine gets the new window size. Android guests also get it as the player window
            // size, and the group controller is told as well.
            if (mEngine != null) {
                // android guests also need the player window size
                if (!TextUtils.isEmpty(mGuestOsType)) {
                    this.mEngine.setGuestOSType(mGuestOsType);
                }
                if ("android".equalsIgnoreCase(this.getASPEngineDelegate().getGuestOsType())) {
                    this.mEngine.setPlayerWindowSize(w, h);
                }
                mEngine.setLocalWindowSize(w, h);
                if (mGroupController != null) {
                    mGroupController.setLocalWindowSize(w, h);
                }
            }

            // Returns the container to the origin, dropping any pan, before the scale type is
            // applied again.
            mViewContainer.setX(0);
            mViewContainer.setY(0);
            applyScaleType(mScaleType);

            if ("android".equalsIgnoreCase(this.getASPEngineDelegate().getGuestOsType())) {
                if (changed) {
                    // In surface mode both surfaces are stretched to fill the view with zero
                    // margins, replacing any placement made by the surface handler's
                    // changeConfiguration. This runs only when the layout bounds changed.
                    if (!mUseTextureView) {
                        FrameLayout.LayoutParams agLayoutParams = (FrameLayout.LayoutParams) mAgSurfaceView.getLayoutParams();
                        agLayoutParams.leftMargin = 0;
                        agLayoutParams.topMargin = 0;
                        agLayoutParams.width = w;
                        agLayoutParams.height = h;
                        mAgSurfaceView.setLayoutParams(agLayoutParams);

                        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
                        videoLayoutParams.leftMargin = 0;
                        videoLayoutParams.topMargin = 0;
                        videoLayoutParams.width = w;
                        videoLayoutParams.height = h;
                        mSurfaceView.setLayoutParams(videoLayoutParams);
                    }
                    LogUtil.i(TAG, "onSurfaceTexture  setLayoutParams:" + w + " height:" + h + ",cWidth:" + mViewContainer.getWidth() + ",cHeight:" + mViewContainer.getHeight());
                }
                if (mUseTextureView) {
                    Matrix matrix = new Matrix();
                    // Rotation 0 or 2 uses the identity matrix, clearing any earlier rotation.
                    if (mSurfaceRotation == 0 || mSurfaceRotation == 2) {
                        if (mTextureView != null) {
                            mTextureView.setTransform(matrix);
                        }
                        if (mAgTextureView != null) {
                            mAgTextureView.setTransform(matrix);
                        }
                    } else {
                        int videoWidth = mRemoteWidth;
                        int videoHeight = mRemoteHeight;
                        int viewWidth = mTextureView.getWidth();
                        int viewHeight = mTextureView.getHeight();
                        //旋转画面
                        matrix.postRotate(-90*mSurfaceRotation, (viewWidth) / 2, (viewHeight) / 2);
                        // After a quarter turn the content's width and height trade places, so
                        // scaling x by w/h and y by h/w about the centre makes it fill the view
                        // again. For example, a 1000x500 view gets x scale 2 and y scale 0.5.
                        float scale1 = (float) viewWidth / viewHeight;
                        float scale2 = (float) viewHeight / viewWidth;
                        matrix.postScale(scale1, scale2, (viewWidth) / 2, (viewHeight) / 2);
                        LogUtil.i(TAG, "onSurfaceTexture==videoWidth:" + videoWidth + ",videoHeight:" + videoHeight +
                                ",viewWidth:" + viewWidth + ",viewHeight:" + viewHeight + ",scale1:" + scale1 + ",scale2:" + scale2);
                        if (mTextureView != null) {
                            mTextureView.setTransform(matrix);
                        }
                        if (mAgTextureView != null) {
                            mAgTextureView.setTransform(matrix);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the container by (dx, dy) and then clamps each axis. If the scaled size equals the
     * cached video profile size, the axis snaps back to its resting place; if it is larger than
     * the viewport, the position stays within half the excess; otherwise the content is centred.
     */
    private static void applyTranslation(StreamView view, float dx, float dy) {
        float x = view.mViewContainer.getX() + dx;
        float realWidth = view.getWidth() * view.mViewContainer.getScaleX();
        if (realWidth == view.mDelegate.mVideoWidth) {
            x = view.mTranslateX;
        } else if (realWidth > view.mScreenWidth) {
            float translateX = view.mTranslateX;
            float excessWidth = realWidth - view.mScreenWidth;
            if (x - translateX < (-excessWidth) / 2.0f) {
                x = translateX - (excessWidth / 2.0f);
            }
            if (x - translateX > excessWidth / 2.0f) {
                x = translateX + (excessWidth / 2.0f);
            }
        } else {
            // Content narrower than the viewport is centred less the margin. Example: view and
            // viewport 1000 wide at scale 0.8 give (1000 - 800) / 2 - 100 = 0.
            x = ((view.mScreenWidth - realWidth) / 2.0f) - view.mHorizontalMargin;
        }
        view.mViewContainer.setX(x);
        LogUtil.i(TAG, "setXY x " + x + " screenWidth " + view.mScreenWidth + " realWidth " + realWidth + " viewWidth " + view.getWidth() + " mTargetRemoteWidth " + view.mDelegate.mVideoWidth);

        float y = view.mViewContainer.getY() + dy;
        float realHeight = view.getHeight() * view.mViewContainer.getScaleY();
        if (realHeight == view.mDelegate.mVideoHeight) {
            y = view.mTranslateY;
        } else if (realHeight > view.mScreenHeight) {
            float excessHeight = realHeight - view.mScreenHeight;
            float minY = (-excessHeight) / 2.0f;
            if (y < minY) {
                y = minY;
            }
            float maxY = excessHeight / 2.0f;
            if (y > maxY) {
                y = maxY;
            }
        } else {
            // Same centring as x, using the vertical margin computed from the current y scale.
            y = ((view.mScreenHeight - realHeight) / 2.0f) - view.mVerticalMargin;
        }
        view.mViewContainer.setY(y);
        LogUtil.i(TAG, "setXY  y " + y + " screenHeight " + view.mScreenHeight + " realHeight " + realHeight + " viewHeight " + view.getHeight() + " mTargetRemoteHeight " + view.mDelegate.mVideoHeight);
    }

    /**
     * Inflates the layout, selects surface mode, reads the display size, registers for
     * input-device and clipboard changes, installs touch and captured-pointer handlers, and keeps
     * focus on this view when the IME view loses it. Without an inflater it returns early, leaving
     * every view field null.
     */
    private void initView(Context context) {
        LogUtil.i(TAG, "aspengine-ui version code: 1");
        LogUtil.i(TAG, "aspengine-ui version name: 3.2.2026041001");

        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            LogUtil.e(TAG, "Unable to init view due to null reference of LayoutInflater!!!");
            return;
        }

        inflater.inflate(R.layout.stream_view, this, true);
        mAgSurfaceView = findViewById(R.id.ag_surface_view);
        // The overlay surface goes into the media-overlay layer with a translucent format, so the
        // video surface below stays visible through it.
        mAgSurfaceView.setZOrderMediaOverlay(true);
        mAgSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mSurfaceView = findViewById(R.id.stream_surface_view);
        mTextureView = findViewById(R.id.texture_surface_view);
        mAgTextureView = findViewById(R.id.texture_ag_view);
        // Surface mode is the initial rendering path; the texture listeners are not attached until
        // enableTextureView(true).
        enableTextureView(false);
        mViewContainer = findViewById(R.id.view_container);

        mEngineBuilder = new IASPEngine.Builder();

        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        // Initial viewport from the display; onLayout replaces it with this view's own size.
        if (mWindowManager != null) {
            mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
            mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        }
        mInputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        // With a null handler the callbacks arrive on the calling thread's looper.
        mInputManager.registerInputDeviceListener(mInputDeviceListener, null);

        // Touch input is taken from the scaled container, so the engine receives coordinates in
        // the container's local space.
        mViewContainer.setOnTouchListener(mTouchListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // While pointer capture is held, captured mouse events come here and go only to the
            // engine with the false flag; the group controller does not receive them. Returns true
            // when no engine exists.
            setOnCapturedPointerListener(new OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent event) {
                    LogUtil.d(TAG, "onCapturedPointer: " + event);
                    boolean r = true;
                    if (mEngine != null) {
                        r = mEngine.sendMouseEvent(event, false);
                    }
                    return r;
                }
            });
        }

        LogUtil.i(TAG, "addClipboardListener");
        if (getContext() != null) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getApplicationContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // The listener is created once and kept in a field so dispose can remove the same
            // instance.
            if (mClipChangeListener == null) {
                mClipChangeListener = new ClipboardChangeListener(this);
            }

            if (clipboardManager != null) {
                LogUtil.i(TAG, "Trying to add PrimaryClipChangedListener");
                try {
                    clipboardManager.addPrimaryClipChangedListener(mClipChangeListener);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Failed to addPrimaryClipChangedListener due to " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                LogUtil.w(TAG, "Unable to add PrimaryClipChangedListener due to CLIPBOARD service " +
                        "not exists!!!");
            }
        }

        mImeView = findViewById(R.id.ime_view);
        // While the IME view has focus, mForceCloseMouse makes refreshMouseMode choose client mode
        // and release capture. When it loses focus, focus moves back to this view and capture may
        // be requested again.
        mImeView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.d(TAG, "onFocusChange focus: " + hasFocus + ", v: " + v);
                if (!hasFocus) {
                    mForceCloseMouse = false;
                    requestFocus();
                } else {
                    mForceCloseMouse = true;
                }

                refreshMouseMode();
            }
        });

        // Desktop gesture is enabled by default unless AspEngineUtils reports a big screen.
        if (!AspEngineUtils.isBigScreen(context)) {
            enableDesktopGesture(true);
        }

        LogUtil.i(TAG, "Init view complete.");
    }

    /**
     * Every constructor ends in initView, so views built in code and views inflated from layouts
     * are set up the same way.
     */
    public StreamView(Context context) {
        super(context);
        initView(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Zooms the container around a focus point. Fit mode first rebalances the two axes; each axis
     * is then clamped to its minimum and 5, margins are updated, and the position shifts so the
     * focus point stays put. Example: going from scale 1 to 2 at targetX 700 in a 1000-wide view
     * with X 0 gives translateX -(1 * (700 - 500) - 0) = -200.
     */
    private void applyScale(float scaleX, float scaleY, float targetX, float targetY) {
        mScaleX = scaleX;
        mScaleY = scaleY;

        // In fit mode one axis is derived from the other through the container's current x/y scale
        // ratio, so the axis shrunk to fit keeps its reduction. A view wider than the remote
        // derives y from x; otherwise x is derived from y.
        if (mScaleType == ScaleType.FIT_STREAM_CONTENT) {
            float ratio1 = (float) mRemoteWidth / mRemoteHeight;

            float ratio2 = (float) getWidth() / getHeight();

            if (ratio2 > ratio1) {
                mScaleY = mScaleX / (mViewContainer.getScaleX() / mViewContainer.getScaleY());
            } else {
                mScaleX = (mViewContainer.getScaleX() / mViewContainer.getScaleY()) * mScaleY;
            }
        }

        mScaleX = Math.max(mScaleX, mMinScaleX);
        mScaleX = Math.min(mScaleX, 5.0f);
        mScaleY = Math.max(mScaleY, mMinScaleY);
        mScaleY = Math.min(mScaleY, 5.0f);

        // Margins are refreshed for the clamped scales before applyTranslation uses them to centre
        // content that has become smaller than the viewport.
        updateHorizontalMargin(mScaleX);
        updateVerticalMargin(mScaleY);

        // The shift is the growth in scale times the focus point's distance from the view centre,
        // corrected by the current position and negated.
        float translateX = (mScaleX - mViewContainer.getScaleX()) * (targetX - getWidth() / 2.0f);
        float translateY = (mScaleY - mViewContainer.getScaleY()) * (targetY - getHeight() / 2.0f);

        translateX -= mViewContainer.getX();
        translateY -= mViewContainer.getY();

        translateX = -translateX;
        translateY = -translateY;

        mViewContainer.setX(translateX);
        mViewContainer.setY(translateY);
        mViewContainer.setScaleX(mScaleX);
        mViewContainer.setScaleY(mScaleY);

        LogUtil.i(TAG, "setScale sx " + mScaleX + " sy " + mScaleY + " cx " + targetX + " cy " +
                targetY + " translateX " + translateX + " translateY " + translateY);
    }

    /**
     * Computes the base scale from the view and remote sizes. Fill keeps 1 on both axes; fit
     * shrinks the axis that is too long so the container takes the remote aspect ratio, with the
     * ratio inverted for surface rotation 1 or 3. Nothing is applied until all four sizes are
     * positive.
     */
    private void applyScaleType(ScaleType scaleType) {
        float width = getWidth();
        float height = getHeight();
        LogUtil.i(TAG, "view width " + width + " view height " + height +
                " remote width " + mRemoteWidth + " remote height " + mRemoteHeight);
        if (width > 0 && height > 0 && mRemoteWidth > 0 && mRemoteHeight > 0) {
            float scaleX = 1.0f;
            float scaleY = 1.0f;

            // Minimums reset to 1 on both axes; fit mode then lowers only the shrunk axis.
            mMinScaleX = scaleX;
            mMinScaleY = scaleY;

            if (scaleType == ScaleType.FIT_STREAM_CONTENT) {
                float remoteRatio = (float) mRemoteWidth / mRemoteHeight;

                int surfaceRotation = mSurfaceRotation;
                if (surfaceRotation == 1 || surfaceRotation == 3) {
                    remoteRatio = (float) mRemoteHeight / mRemoteWidth;
                }

                float viewRatio = width / height;
                LogUtil.i(TAG, "StreamView aspect ratio " + viewRatio + " VS remote window aspect ratio " +
                        remoteRatio);
                // Example: a 2000x1000 view showing 1280x1024 content gives remote ratio 1.25
                // below view ratio 2, expected width 1250 and scaleX 0.625.
                if (viewRatio > remoteRatio) {
                    int expectWidth = (int) (height * remoteRatio); // new width of stream view
                    LogUtil.i(TAG, "Expect width " + expectWidth);
                    scaleX = (float) expectWidth / width;

                    mFitScale = scaleX;
                    mMinScaleX = scaleX;

                    updateHorizontalMargin(scaleX);
                } else {
                    // Example: a 1000x1000 view showing 1920x1080 content gives expected height
                    // (int) (1000 / 1.777...) = 562 and scaleY 0.562.
                    int expectHeight = (int) (width / remoteRatio); // new height of stream view
                    LogUtil.i(TAG, "Expect height " + expectHeight);
                    scaleY = (float) expectHeight / height;

                    mFitScale = scaleY;
                    mMinScaleY = scaleY;

                    updateVerticalMargin(scaleY);
                }
            }

            LogUtil.i(TAG, "Calculate scale factor x " + scaleX + " y " + scaleY);
            final float finalScaleX = scaleX;
            final float finalScaleY = scaleY;
            // Applied on a later UI turn, so the setX/setY calls that restoreTransform and
            // onLayout make just before have already run when the resting position is recorded.
            post(new Runnable() {
                @Override
                public void run() {
                    mViewContainer.setScaleX(finalScaleX);
                    mViewContainer.setScaleY(finalScaleY);
                    mTranslateX = mViewContainer.getX();
                    mTranslateY = mViewContainer.getY();
                }
            });
        } else {
            LogUtil.w(TAG, "Cannot caculate scale factor due to bad view dimension " +
                    width + ", " + height + ", " + mRemoteWidth + ", " + mRemoteHeight);
        }
    }

    /**
     * True when the source bits contain every bit of the joystick class or every bit of the
     * gamepad class, so a controller that reports either counts.
     */
    private synchronized boolean isJoystickSource(int source) {
        return (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK ||
                (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
    }

    /**
     * Sends a rotation to the current engine; does nothing with no engine.
     */
    private void notifyScreenRotation(int rotation) {
        IASPEngine engine = mEngine;
        if (engine != null) {
            engine.onScreenRotationChange(rotation);
        }
    }

    /**
     * Chooses server mouse mode with pointer capture when clip cursor or relative mouse is wanted
     * and the IME view has not forced it off; otherwise client mode with capture released. Returns
     * true only when server mode was accepted, and callers store that result back into their flag,
     * so a refused request clears it.
     */
    private boolean refreshMouseMode() {
        final IASPEngine engine = mEngine;
        if (engine == null) {
            LogUtil.e(TAG, "mEngine is null! Check if start() was called.");
            return false;
        }

        LogUtil.d(TAG, "request relative mouse mode" +
                ", enable: " + (mClipCursor || mRelativeMouse) + ", force close: " + mForceCloseMouse);
        boolean r = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Capture is requested only after the engine accepts server mode, so a refusal leaves
            // the local pointer free.
            if (!mForceCloseMouse && (mClipCursor || mRelativeMouse)) {
                r = mEngine.setMouseModeType(ASPMouseMode.MOUSE_MODE_SERVER);
                if (r) {
                    requestPointerCapture();
                }
            } else {
                mEngine.setMouseModeType(ASPMouseMode.MOUSE_MODE_CLIENT);
                releasePointerCapture();
            }
        }
        // Below API 26 it returns false without changing anything, so relative mouse and clip
        // cursor end up false there.
        return r;
    }

    /**
     * Back to -1 so the next press or touch down is recorded as the new first touch.
     */
    private void resetTouchPosition() {
        synchronized (mSyncLock) {
            mFirstTouchX = -1;
            mFirstTouchY = -1;
            mFirstTouchTime = -1;
        }
    }

    /**
     * Tells the remote desktop that clipboard text is available when the local clipboard content
     * differs from the last content written by the remote side.
     */
    final void syncClipboard() {
        if (mEngine != null && getContext() != null) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getApplicationContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboardManager != null) {
                try {
                    // Only the first clip item's text counts, and empty text is not announced.
                    if (clipboardManager.hasPrimaryClip()) {
                        ClipData clipData = clipboardManager.getPrimaryClip();
                        if (clipData != null && clipData.getItemCount() > 0) {
                            ClipData.Item clipItem = clipData.getItemAt(0);
                            if (clipItem != null && !TextUtils.isEmpty(clipItem.getText()) &&
                                    !TextUtils.isEmpty(clipItem.getText().toString())) {
                                byte[] data = clipItem.getText().toString().getBytes();
                                if(data != null && data.length > 0) {
                                    String md5 = MD5.md5(data);
                                    // The stored digest is the one onClipboardWrite saved for text
                                    // that came from the remote side, so that text is not
                                    // announced back. Only the type is sent here; onClipboardRead
                                    // supplies the text when the engine asks for it.
                                    String curMd5 = AspEngineUtils.getDataFromLocal(getContext().getApplicationContext(),
                                            "clipboardData", "");
                                    if(!TextUtils.isEmpty(md5) && !md5.equals(curMd5)) {
                                        mEngine.sendClipboardType(ClipboardDataType.CLIPBOARD_UTF8_TEXT);
                                        LogUtil.i(TAG,"need to sendClipboardType");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "Unable to sync clipboard data to remote desktop due to " +
                            e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Attaches an engine built elsewhere instead of building one in start(). It wires surfaces,
     * listeners, the input controller and the IME view, replays delegate settings, pushes the
     * display rotation and calls rebind. Any earlier engine reference is simply overwritten.
     */
    public synchronized void bindASPEngine(IASPEngine engine) {
        LogUtil.i(TAG, "bind asp engine.");
        mTouchX = 0;
        mTouchY = 0;

        if (mInputController == null) {
            // Here the input controller is created with the GL cursor flag true, whereas start()
            // reads it from the bundle with a default of false.
            mInputController = new DesktopModeCursor(this, true);
        }

        mEngine = engine;
        mEngineStopped = false;
        if (mUseTextureView) {
            engine.setTextureView(mTextureView, mAgTextureView);
            mEngine.setTextureSurface(mVideoSurface);
            mEngine.setAgTextureSurface(mAgSurface);
        } else {
            LogUtil.i(TAG, "set ag surface: " + mAgSurfaceView + ", video surface: " + mSurfaceView);
            engine.setAgSurface(mAgSurfaceView);
            engine.setSurface(mSurfaceView);
        }

        engine.registerResolutionUpdateListener(mResolutionListener);
        engine.registerClipboardListener(mClipboardListener);
        engine.registerClipCursorListener(mClipCursorListener);
        engine.registerGestureListener(mGestureListener);
        engine.registerVideoSurfaceHandler(mSurfaceHandler);
        mInputController.setEngine(mEngine);
        mImeView.setEngine(mEngine);

        mDelegate.applySettings();

        if (mWindowManager != null) {
            mRotation = mWindowManager.getDefaultDisplay().getRotation();
            notifyScreenRotation(mRotation);
        }

        // rebind runs last, after the surfaces, listeners, settings and rotation have been given
        // to the engine.
        engine.rebind();
    }

    /**
     * Public control surface for the session. Setters store values in its fields and forward them
     * to the current engine, often also to the group controller, and applySettings replays the
     * stored values onto any engine built or bound later. Methods with no stored field act only on
     * a live engine, and being an inner class it uses StreamView's fields directly.
     */
    public class ASPEngineDelegate {
        /**
         * -1 means no profile given. applySettings sends a profile only when both sizes are
         * positive or the view's mVideoProfileSet flag is set.
         */
        private int mVideoWidth = -1;
        private int mVideoHeight = -1;
        private int mVideoFps = 30;
        private boolean mMuted = false;
        /**
         * Sent to an engine only when positive.
         */
        private int mCloudScreenScale = -1;
        private IRemoteResult mVideoProfileResult = null;

        private boolean mMouseModeEnabled = false;
        private boolean mDesktopMode = true;
        private boolean mDesktopGesture = false;
        /**
         * Empty means not set. onLayout compares it with "android", ignoring case, to decide on
         * player-window sizing and surface stretching.
         */
        private String mGuestOsType = "";
        private boolean mAllExtStorageEnabled = true;
        /**
         * Cached VPN options. applySettings always sends them, including nulls when none were set.
         */
        private String mVpnHost;
        private String mVpnUser;
        private String mVpnPassword;
        private String mVpnToken;

        /**
         * Attached to each new engine in start() through applyMediaStreamPlayer; may be null.
         */
        private MediaStreamPlayer mMediaStreamPlayer = null;
        private IASPEngineListener mEngineListener = null;
        private IASPEngineTraceListener mTraceListener = null;
        private IStatisticsListener mStatisticsListener = null;
        private IResolutionUpdateListener mResolutionListener = null;
        private IOrientationUpdateListener mOrientationListener = null;

        private IRuntimeStatusInspector mRuntimeStatusInspector = null;
        private IRequestSystemPermissionListener mSystemPermissionListener = null;
        private IDeviceChangeListener mDeviceChangeListener = null;
        private IExtDeviceListener mExtDeviceListener = null;
        private INetworkDetectionListener mNetworkDetectionListener = null;
        private IWindowViewListener mWindowViewListener = null;
        private IFileTransferListener mFileTransferListener = null;
        /**
         * Defaults to true; the view's setVideoProfile and the delegate's own setVideoProfile set
         * it from whether a size is 0.
         */
        private boolean mAlignResolution = true;
        private String mClientInfo = null;
        /**
         * Channels added while no engine exists wait here and are added to each engine in
         * applySettings. Channels added while an engine exists go straight to it and are not
         * stored.
         */
        private ArrayList mDataChannels = new ArrayList();
        private ArrayList mLyncChannels = new ArrayList();

        /**
         * Replays every cached value and listener onto the current engine, each guarded by an
         * engine null check. The video profile, desktop mode, guest OS, mouse mode and alignment
         * are mirrored to the group controller. Listeners are registered again each time this
         * runs.
         */
        private void applySettings() {
            // video size
            if (getStreamView().mEngine != null &&
                    ((mVideoWidth > 0 && mVideoHeight > 0) ||
                            getStreamView().mVideoProfileSet)) {
                // Example: width -1 and height -1 with no setVideoProfile call sends nothing;
                // setVideoProfile(0, 0, 30, r) sets the flag, so the zero profile is sent.
                getStreamView().mEngine.setVideoProfile(
                        mVideoWidth, mVideoHeight, mVideoFps, mVideoProfileResult);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.setVideoProfile(
                            mVideoWidth, mVideoHeight, mVideoFps, mVideoProfileResult);
                }
            }

            // cloud screen scale
            if (getStreamView().mEngine != null && mCloudScreenScale > 0) {
                // A value of 0 or less, including the default -1, is never sent.
                getStreamView().mEngine.setCloudScreenScale(mCloudScreenScale);
            }

            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.enableDesktopMode(mDesktopMode);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.enableDesktopMode(mDesktopMode);
                }
            }

            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.enableDesktopGesture(mDesktopGesture);
            }

            if (getStreamView().mEngine != null && !TextUtils.isEmpty(mGuestOsType)) {
                getStreamView().mEngine.setGuestOSType(mGuestOsType);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.setGuestOSType(mGuestOsType);
                }
            }

            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setAllExternalStorageEnabled(mAllExtStorageEnabled);
            }

            // Mouse mode goes through reapplyMouseMode, which also mirrors it to the group
            // controller.
            reapplyMouseMode();

            if (getStreamView().mEngine != null && mStatisticsListener != null) {
                getStreamView().mEngine.registerStatisticsListener(mStatisticsListener);
            }

            // The host listener is reached through the proxy, which also syncs the clipboard and
            // announces joysticks on session success.
            if (getStreamView().mEngine != null && mEngineListener != null) {
                getStreamView().mEngineListenerProxy.setListener(mEngineListener);
                getStreamView().mEngine.registerASPEngineListener(getStreamView().mEngineListenerProxy);
            }

            if (getStreamView().mEngine != null && mTraceListener != null) {
                getStreamView().mTraceListenerProxy.setListener(mTraceListener);
                getStreamView().mEngine.registerASPEngineTraceListener(getStreamView().mTraceListenerProxy);
            }

            if (getStreamView().mEngine != null && mRuntimeStatusInspector != null) {
                getStreamView().mEngine.registerRuntimeStatusInspector(mRuntimeStatusInspector);
            }

            if (getStreamView().mEngine != null && mExtDeviceListener != null) {
                getStreamView().mEngine.registerExtDeviceListener(mExtDeviceListener);
            }

            if (getStreamView().mEngine != null && mNetworkDetectionListener != null) {
                getStreamView().mEngine.registerNetworkDetectionListener(mNetworkDetectionListener);
            }

            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setAlignStreamResolutionWithSurfaceSize(mAlignResolution);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.setAlignStreamResolutionWithSurfaceSize(mAlignResolution);
                }
            }

            if (getStreamView().mEngine != null && mSystemPermissionListener != null) {
                getStreamView().mEngine.registerRequestSystemPermissionListener(mSystemPermissionListener);
            }

            if (getStreamView().mEngine != null && mWindowViewListener != null) {
                getStreamView().mEngine.registerWindowViewListener(mWindowViewListener);
            }

            if (getStreamView().mEngine != null && mOrientationListener != null) {
                getStreamView().mEngine.registerOrientationUpdateListener(mOrientationListener);
            }

            if (getStreamView().mEngine != null && mFileTransferListener != null) {
                getStreamView().mEngine.registerFileTransferListener(mFileTransferListener);
            }

            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.mute(mMuted);
            }

            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setVPNOption(this.mVpnHost, this.mVpnUser, this.mVpnPassword, this.mVpnToken);
            }

            // Sends the cached client info, null when none was set.
            setClientInfoCached();

            // Queued channels are added, and the results are ignored.
            if (getStreamView().mEngine != null) {
                Iterator channelIterator = mDataChannels.iterator();
                DataChannel channel = null;
                while (channelIterator.hasNext()) {
                    channel = (DataChannel)channelIterator.next();
                    getStreamView().mEngine.addDataChannel(channel);
                }

                channelIterator = mLyncChannels.iterator();
                LyncChannel lyncChannel = null;
                while (channelIterator.hasNext()) {
                    lyncChannel = (LyncChannel)channelIterator.next();
                    getStreamView().mEngine.addLyncChannel(lyncChannel);
                }
            }
        }

        /**
         * Called by start() right after a new engine is built.
         */
        private void applyMediaStreamPlayer() {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setMediaStreamPlayer(mMediaStreamPlayer);
            }
        }

        /**
         * Removes the cached channels from the engine but keeps them in the lists.
         */
        private void removeChannels() {
            if (getStreamView().mEngine != null) {
                Iterator channelIterator = mDataChannels.iterator();
                DataChannel channel = null;
                while (channelIterator.hasNext()) {
                    channel = (DataChannel)channelIterator.next();
                    getStreamView().mEngine.removeDataChannel(channel);
                }

                channelIterator = mLyncChannels.iterator();
                LyncChannel lyncChannel = null;
                while (channelIterator.hasNext()) {
                    lyncChannel = (LyncChannel)channelIterator.next();
                    getStreamView().mEngine.removeLyncChannel(lyncChannel);
                }
            }
        }

        /**
         * Returns the engine's result, or false with no engine.
         */
        private boolean reapplyMouseMode() {
            boolean r = false;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.enableMouseMode(mMouseModeEnabled);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.enableMouseMode(mMouseModeEnabled);
                }
            }

            return r;
        }

        /**
         * With a live engine, returns its result and does not store the channel. With none, the
         * channel is queued and true is returned; applySettings adds it later and ignores the
         * result.
         */
        public boolean addDataChannel(DataChannel channel) {
            boolean r = true;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.addDataChannel(channel);
            } else {
                mDataChannels.add(channel);
            }

            return r;
        }

        public boolean addLyncChannel(LyncChannel channel) {
            boolean r = true;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.addLyncChannel(channel);
            } else {
                mLyncChannels.add(channel);
            }

            return r;
        }

        public void cancelUploadFiles(int taskId) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.cancelUploadFiles(taskId);
            }
        }

        /**
         * False unless both the input controller and the engine exist.
         */
        public boolean checkCapability(ASPCapability capability) {
            boolean r = false;
            if (getStreamView().mInputController != null && getStreamView().mEngine != null) {
                r = getStreamView().mEngine.checkCapability(capability);
            }
            return r;
        }

        public void enableDesktopGesture(boolean enabled) {
            mDesktopGesture = enabled;
            // Forced off when AspEngineUtils' screen check matches, whatever the caller asked.
            if (AspEngineUtils.isHongHeScreen()) {
                mDesktopGesture = false;
            }

            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.enableDesktopGesture(mDesktopGesture);
            }
        }

        /**
         * The same screen check forces desktop mode off; the forced value is cached and forwarded.
         */
        public void enableDesktopMode(boolean enabled) {
            mDesktopMode = enabled;
            if (AspEngineUtils.isHongHeScreen()) {
                mDesktopMode = false;
            }
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.enableDesktopMode(mDesktopMode);
            }
            if (getStreamView().mGroupController != null) {
                getStreamView().mGroupController.enableDesktopMode(mDesktopMode);
            }
        }

        /**
         * Needs the input controller: before start or bind nothing is stored and false is
         * returned. Otherwise the flag is cached and the controller switched, and the engine's
         * result is returned when an engine exists.
         */
        public boolean enableMouseMode(boolean enabled) {
            boolean r = false;
            if (getStreamView().mInputController != null) {
                mMouseModeEnabled = enabled;
                getStreamView().mInputController.setMouseMode(enabled);
                if (getStreamView().mEngine != null) {
                    r = getStreamView().mEngine.enableMouseMode(enabled);
                    if (getStreamView().mGroupController != null) {
                        getStreamView().mGroupController.enableMouseMode(enabled);
                    }
                }
            }
            return r;
        }

        /**
         * Stores the request, then keeps only what refreshMouseMode achieved. For example, with no
         * engine or below API 26 the flag ends false and false is returned.
         */
        public boolean enableRelativeMouse(boolean enabled) {
            mRelativeMouse = enabled;
            mRelativeMouse = getStreamView().refreshMouseMode();
            return mRelativeMouse;
        }

        public void enableStatistics(boolean enableStatistics, boolean enableInfo) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.enableStatistics(enableStatistics, enableInfo);
            }
        }

        public String getGuestOsType() {
            return mGuestOsType;
        }

        /**
         * Cached so later engines start with the same mute state.
         */
        public void mute(boolean muted) {
            mMuted = muted;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.mute(muted);
            }
        }

        /**
         * Forwards the host's activity result to the PermissionsManager singleton.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            PermissionsManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
            PermissionsManager.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }

        public void pause(IRemoteResult result) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.pause(result);
            }
        }

        public void reconnect(String reason) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.reconnect(reason);
            }
        }

        /**
         * The proxy's target is swapped even with no engine; the proxy itself is registered with
         * the engine now if there is one, or later by applySettings.
         */
        public void registerASPEngineListener(IASPEngineListener listener) {
            mEngineListener = listener;
            getStreamView().mEngineListenerProxy.setListener(mEngineListener);
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerASPEngineListener(getStreamView().mEngineListenerProxy);
            }
        }

        public void registerASPEngineTraceListener(IASPEngineTraceListener listener) {
            mTraceListener = listener;
            getStreamView().mTraceListenerProxy.setListener(mTraceListener);
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerASPEngineTraceListener(getStreamView().mTraceListenerProxy);
            }
        }

        /**
         * Handed to the input controller only if it exists, but cached either way.
         */
        public void registerDeviceChangeListener(IDeviceChangeListener deviceChangeListener) {
            mDeviceChangeListener = deviceChangeListener;
            if (getStreamView().mInputController != null) {
                getStreamView().mInputController.setDeviceChangeListener(mDeviceChangeListener);
            }
        }

        public void registerExtDeviceListener(IExtDeviceListener listener) {
            mExtDeviceListener = listener;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerExtDeviceListener(mExtDeviceListener);
            }
        }

        public void registerFileTransferListener(IFileTransferListener listener) {
            mFileTransferListener = listener;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerFileTransferListener(listener);
            }
        }

        /**
         * Not cached here; the IME view holds the listener directly.
         */
        public void registerIMEListener(IIMEListener listener) {
            if (mImeView != null) {
                mImeView.setImeListener(listener);
            }
        }

        public void registerNetworkDetectionListener(INetworkDetectionListener listener) {
            mNetworkDetectionListener = listener;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerNetworkDetectionListener(mNetworkDetectionListener);
            }
        }

        public void registerOrientationUpdateListener(IOrientationUpdateListener listener) {
            mOrientationListener = listener;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerOrientationUpdateListener(listener);
            }
        }

        /**
         * Only cached. The view's own resolution listener forwards each update to it after
         * rescaling the container.
         */
        public void registerResolutionUpdateListener(IResolutionUpdateListener listener) {
            mResolutionListener = listener;
        }

        /**
         * Only cached; it reaches an engine at the next applySettings.
         */
        public void registerRuntimeStatusInspector(IRuntimeStatusInspector listener) {
            mRuntimeStatusInspector = listener;
        }

        public void registerStatisticsListener(IStatisticsListener listener) {
            mStatisticsListener = listener;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerStatisticsListener(mStatisticsListener);
            }
        }

        public void registerSystemPermissionListener(IRequestSystemPermissionListener listener) {
            mSystemPermissionListener = listener;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerRequestSystemPermissionListener(mSystemPermissionListener);
            }
        }

        public void registerWindowViewListener(IWindowViewListener listener) {
            mWindowViewListener = listener;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.registerWindowViewListener(mWindowViewListener);
            }
        }

        /**
         * Drops channels from the pending lists so applySettings no longer adds them.
         */
        public void removeCachedChannel(DataChannel channel, LyncChannel lyncChannel) {
            if (channel != null && mDataChannels.contains(channel)) {
                mDataChannels.remove(channel);
            }
            if (lyncChannel != null && mLyncChannels.contains(lyncChannel)) {
                mLyncChannels.remove(lyncChannel);
            }
        }

        /**
         * Leaves the pending list alone; removeCachedChannel handles that.
         */
        public void removeDataChannel(DataChannel channel) {
            if (getStreamView().mEngine != null) {
               getStreamView().mEngine.removeDataChannel(channel);
            }
        }

        public void removeLyncChannel(LyncChannel channel) {
            if (getStreamView().mEngine != null) {
               getStreamView().mEngine.removeLyncChannel(channel);
            }
        }

        public void requestIFrame() {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.requestIFrame();
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.requestIFrame();
                }
            }
        }

        /**
         * In texture mode, defers the resume until both surface textures exist by parking the
         * callback, which resumePendingEngine later completes. A later deferred call replaces the
         * parked result. In surface mode it resumes at once.
         */
        public void resume(IRemoteResult result) {
            if (getStreamView().mEngine != null) {
                // Check if surface textures are available before resuming
                if (getStreamView().mUseTextureView) {
                    if (!getStreamView().mTextureAvailable || !getStreamView().mAgTextureAvailable) {
                        LogUtil.i(TAG, "resume deferred: waiting for surface texture available"
                                + ", textureAvailable=" + getStreamView().mTextureAvailable
                                + ", agTextureAvailable=" + getStreamView().mAgTextureAvailable);
                        getStreamView().mPendingResult = result;
                        getStreamView().mPendingResume = true;
                        return;
                    }
                    // Both textures exist, so any older deferral is cancelled before the direct
                    // resume.
                    getStreamView().mPendingResume = false;
                }
                getStreamView().mEngine.resume(result);
            }
        }

        /**
         * Forwards to both targets; with no engine the group controller still receives the key.
         */
        public void sendKeyboardEvent(KeyEvent event, IRemoteResult result) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.sendKeyboardEvent(event, result);
            }

            if (getStreamView().mGroupController != null) {
                getStreamView().mGroupController.sendKeyboardEvent(event, result);
            }
        }

        public boolean sendKeyboardEvent(KeyEvent event) {
            boolean r = false;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.sendKeyboardEvent(event);
            }

            if (getStreamView().mGroupController != null) {
                getStreamView().mGroupController.sendKeyboardEvent(event);
            }

            return r;
        }

        /**
         * Same forwarding, first-press recording and tap detection as the touch listener's mouse
         * path; the group controller receives the event even with no engine.
         */
        public void sendMouseEvent(MotionEvent event, IRemoteResult result) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.sendMouseEvent(event, result);
            }
            if (getStreamView().mGroupController != null) {
                getStreamView().mGroupController.sendMouseEventWithResult(event, result);
            }

            if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS && mFirstTouchX == -1 && mFirstTouchY == -1 && mFirstTouchTime == -1) {
                synchronized (mSyncLock) {
                    mFirstTouchX = event.getX();
                    mFirstTouchY = event.getY();
                    mFirstTouchTime = event.getEventTime();
                }
            }

            // Tap detection runs only with an engine, and the press record is reset on every
            // release.
            if (mEngine != null && event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
                if (shouldSyncImeStatus(event)) {
                    mEngine.setImeStatus(255);
                    if (mGroupController != null) {
                        mGroupController.setImeStatus(255);
                    }
                }
                resetTouchPosition();
            }
        }

        /**
         * Returns only the engine's result; the group controller's outcome is ignored.
         */
        public boolean sendMouseEvent(MotionEvent event) {
            boolean r = false;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.sendMouseEvent(event);
            }
            if (getStreamView().mGroupController != null) {
                getStreamView().mGroupController.sendMouseEvent(event);
            }

            if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS && mFirstTouchX == -1 && mFirstTouchY == -1 && mFirstTouchTime == -1) {
                synchronized (mSyncLock) {
                    mFirstTouchX = event.getX();
                    mFirstTouchY = event.getY();
                    mFirstTouchTime = event.getEventTime();
                }
            }

            if (mEngine != null && event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
                if (shouldSyncImeStatus(event)) {
                    mEngine.setImeStatus(255);
                    if (mGroupController != null) {
                        mGroupController.setImeStatus(255);
                    }
                }
                resetTouchPosition();
            }

            return r;
        }

        /**
         * Touch counterpart: the first-touch record starts on ACTION_DOWN and is checked and reset
         * on ACTION_UP.
         */
        public void sendTouchEvent(MotionEvent event, IRemoteResult result) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.sendTouchEvent(event, result);
            }
            if (getStreamView().mGroupController != null) {
                getStreamView().mGroupController.sendTouchEvent(event, result);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN && mFirstTouchX == -1 && mFirstTouchY == -1 && mFirstTouchTime == -1) {
                synchronized (mSyncLock) {
                    mFirstTouchX = event.getX();
                    mFirstTouchY = event.getY();
                    mFirstTouchTime = event.getEventTime();
                }
            }

            if (mEngine != null && event.getAction() == MotionEvent.ACTION_UP) {
                if (shouldSyncImeStatus(event)) {
                    mEngine.setImeStatus(255);
                    if (mGroupController != null) {
                        mGroupController.setImeStatus(255);
                    }
                }
                resetTouchPosition();
            }
        }

        /**
         * Same handling for a device id with explicit pointer ids.
         */
        public boolean sendTouchEvent(int deviceID, int[] ids, MotionEvent event) {
            boolean r = false;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.sendTouchEvent(deviceID, ids, event);
            }

            if (getStreamView().mGroupController != null) {
                getStreamView().mGroupController.sendTouchEvent(deviceID, ids, event);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN && mFirstTouchX == -1 && mFirstTouchY == -1 && mFirstTouchTime == -1) {
                synchronized (mSyncLock) {
                    mFirstTouchX = event.getX();
                    mFirstTouchY = event.getY();
                    mFirstTouchTime = event.getEventTime();
                }
            }

            if (mEngine != null && event.getAction() == MotionEvent.ACTION_UP) {
                if (shouldSyncImeStatus(event)) {
                    mEngine.setImeStatus(255);
                    if (mGroupController != null) {
                        mGroupController.setImeStatus(255);
                    }
                }
                resetTouchPosition();
            }

            return r;
        }

        public boolean sendTouchEvent(MotionEvent event) {
            boolean r = false;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.sendTouchEvent(event);
            }

            if (getStreamView().mGroupController != null) {
                getStreamView().mGroupController.sendTouchEvent(event);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN && mFirstTouchX == -1 && mFirstTouchY == -1 && mFirstTouchTime == -1) {
                synchronized (mSyncLock) {
                    mFirstTouchX = event.getX();
                    mFirstTouchY = event.getY();
                    mFirstTouchTime = event.getEventTime();
                }
            }

            if (mEngine != null && event.getAction() == MotionEvent.ACTION_UP) {
                if (shouldSyncImeStatus(event)) {
                    mEngine.setImeStatus(255);
                    if (mGroupController != null) {
                        mGroupController.setImeStatus(255);
                    }
                }
                resetTouchPosition();
            }

            return r;
        }

        /**
         * Forwarded to the group controller only while an engine exists, but cached either way.
         */
        public void setAlignStreamResolutionWithSurfaceSize(boolean enabled) {
            mAlignResolution = enabled;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setAlignStreamResolutionWithSurfaceSize(mAlignResolution);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.setAlignStreamResolutionWithSurfaceSize(mAlignResolution);
                }
            }
        }

        public void setAllExtStorageEnabled(boolean allEnabled) {
            mAllExtStorageEnabled = allEnabled;

            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setAllExternalStorageEnabled(allEnabled);
            }
        }

        /**
         * Not cached, so a later engine does not get this setting.
         */
        public void setAspAutoReconnect(boolean enabled) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setAspAutoReconnect(enabled);
            }
        }

        /**
         * Cached and replayed by applySettings through setClientInfoCached.
         */
        public void setClientInfo(String clientInfo) {
            mClientInfo = clientInfo;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.sendClientInfo(mClientInfo);
            }
        }

        public void setClientInfoCached() {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.sendClientInfo(mClientInfo);
            }
        }

        public void setClientVersion(String clientInfo) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setClientVersion(clientInfo);
            }
        }

        public void setCloudOrientation(ScreenRotation screenRotation) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setCloudOrientation(screenRotation);
            }
        }

        /**
         * Cached even when not positive, but applySettings replays only positive values.
         */
        public void setCloudScreenScale(int scale) {
            mCloudScreenScale = scale;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setCloudScreenScale(mCloudScreenScale);
            }
        }

        public void setGraphicsBitrate(int kbps) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setGraphicsBitrate(kbps);
            }
        }

        /**
         * Forwarded to the group controller only while an engine exists.
         */
        public void setGuestOSType(String guestOsType) {
            mGuestOsType = guestOsType;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setGuestOSType(mGuestOsType);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.setGuestOSType(mGuestOsType);
                }
            }
        }

        public boolean setImeType(ASPIMEType imeType) {
            mImeType = imeType;
            // Switching to the cloud IME first tells the IME view that focus is gone, with both
            // flags false.
            if (mImeType == ASPIMEType.ASP_IME_TYPE_CLOUD && mImeView != null) {
                mImeView.onImeFocusUpdate(false, false);
            }
            boolean r = false;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.setImeType(imeType);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.setImeType(imeType);
                }
            }

            return r;
        }

        /**
         * Cached and attached to each new engine by start().
         */
        public void setMediaStreamPlayer(MediaStreamPlayer mediaStreamPlayer) {
            mMediaStreamPlayer = mediaStreamPlayer;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setMediaStreamPlayer(mMediaStreamPlayer);
            }
        }

        public void setToCustomPicture(int fps, int quality) {
            setToCustomPicture(fps, quality, ASPFlowType.FLOW_TYPE_UNSET);
        }

        /**
         * Clamps fps to 1–60 and quality to 0–5 before sending. Example: fps 0 becomes 1, fps 90
         * becomes 60 and quality 7 becomes 5. Nothing is cached, so a later engine starts without
         * it.
         */
        public void setToCustomPicture(int fps, int quality, ASPFlowType flowType) {
            if (getStreamView().mEngine != null) {
                fps = Math.min(Math.max(fps, 1), 60);
                quality = Math.min(Math.max(quality, 0), 5);
                getStreamView().mEngine.setToCustomPicture(fps, quality, flowType);
            }
        }

        public void setToFpsFirst() {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setToFpsFirst();
            }
        }

        /**
         * When screen-orientation change is enabled, as it is by default in start(), this switches
         * to smart mode instead of quality-first.
         */
        public void setToQualityFirst() {
            if (getStreamView().mEngine != null) {
                if (!getStreamView().mOrientationChangeEnabled) {
                    getStreamView().mEngine.setToQualityFirst();
                } else {
                    getStreamView().mEngine.setToSmartMode();
                }
            }
        }

        public void setToSmartMode() {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setToSmartMode();
            }
        }

        /**
         * Cached and replayed on every applySettings.
         */
        public void setVPNOption(String host, String user, String password, String token) {
            this.mVpnHost = host;
            this.mVpnUser = user;
            this.mVpnPassword = password;
            this.mVpnToken = token;
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setVPNOption(this.mVpnHost, this.mVpnUser, this.mVpnPassword, this.mVpnToken);
            }
        }

        /**
         * Caches the profile, turns surface-size alignment on when either size is 0, and forwards
         * to the engine and group controller. Example: (0, 0, 30) aligns to the surface, while
         * (1920, 1080, 60) turns alignment off.
         */
        public void setVideoProfile(int width, int height, int fps, IRemoteResult result) {
            mVideoWidth = width;
            mVideoHeight = height;
            mVideoFps = fps;
            mVideoProfileResult = result;
            setAlignStreamResolutionWithSurfaceSize(width == 0 || height == 0);
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.setVideoProfile(width, height, fps, result);
                if (getStreamView().mGroupController != null) {
                    getStreamView().mGroupController.setVideoProfile(width, height, fps, result);
                }
            }
        }

        /**
         * Clears the proxy whatever listener is passed. mEngineListener stays cached, so the next
         * applySettings reconnects it.
         */
        public void unregisterASPEngineListener(IASPEngineListener listener) {
            getStreamView().mEngineListenerProxy.clearListener();
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.unregisterASPEngineListener(getStreamView().mEngineListenerProxy);
            }
        }

        public void unregisterASPEngineTraceListener(IASPEngineTraceListener listener) {
            getStreamView().mTraceListenerProxy.clearListener();
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.unregisterASPEngineTraceListener(getStreamView().mTraceListenerProxy);
            }
        }

        /**
         * Acts only for the currently stored listener.
         */
        public void unregisterDeviceChangeListener(IDeviceChangeListener listener) {
            if (mDeviceChangeListener == listener) {
                getStreamView().mInputController.setDeviceChangeListener((IDeviceChangeListener) null);
                mDeviceChangeListener = null;
            }
        }

        public void unregisterExtDeviceListener(IExtDeviceListener listener) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.unregisterExtDeviceListener(listener);
            }
        }

        /**
         * Acts only when the argument is the cached listener, and then also drops the cache.
         */
        public void unregisterFileTransferListener(IFileTransferListener listener) {
            if (listener == mFileTransferListener) {
                if (getStreamView().mEngine != null) {
                    getStreamView().mEngine.unregisterFileTransferListener(listener);
                }
                mFileTransferListener = null;
            }
        }

        /**
         * Clears the IME view's listener whatever is passed.
         */
        public void unregisterIMEListener(IIMEListener listener) {
            if (mImeView != null) {
                mImeView.clearImeListener();
            }
        }

        public void unregisterNetworkDetectionListener(INetworkDetectionListener listener) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.unregisterNetworkDetectionListener(listener);
            }
        }

        public void unregisterOrientationUpdateListener(IOrientationUpdateListener listener) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.unregisterOrientationUpdateListener(listener);
            }
        }

        /**
         * Drops the cached listener only when it is the one given.
         */
        public void unregisterResolutionUpdateListener(IResolutionUpdateListener listener) {
            if (mResolutionListener == listener) {
                mResolutionListener = null;
            }
        }

        public void unregisterRuntimeStatusInspector(IRuntimeStatusInspector listener) {
            if (mRuntimeStatusInspector == listener) {
                mRuntimeStatusInspector = null;
            }
        }

        public void unregisterStatisticsListener(IStatisticsListener listener) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.unregisterStatisticsListener(listener);
            }
        }

        public void unregisterSystemPermissionListener(IRequestSystemPermissionListener listener) {
            if (mSystemPermissionListener == listener) {
                mSystemPermissionListener = null;
            }
        }

        public void unregisterWindowViewListener(IWindowViewListener listener) {
            if (getStreamView().mEngine != null) {
                getStreamView().mEngine.unregisterWindowViewListener(listener);
            }
        }

        /**
         * Returns 0 with no engine, otherwise the engine's value.
         */
        public int uploadApps(boolean immediateInstall, ArrayList appsPathList) {
            int r = 0;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.uploadApps(immediateInstall, appsPathList);
            }
            return r;
        }

        public int uploadFiles(ArrayList filesPathList, String targetPath) {
            int r = 0;
            if (getStreamView().mEngine != null) {
                r = getStreamView().mEngine.uploadFiles(filesPathList, targetPath);
            }
            return r;
        }

        /**
         * Gives the delegate's methods an explicit handle to the enclosing view.
         */
        private StreamView getStreamView() {
            return StreamView.this;
        }
    }

    /**
     * Receives gestures detected by the engine. Double-click and long-press are passed on to the
     * host's listener, scale zooms the container, and translate either pans a zoomed view or
     * becomes wheel scrolling.
     */
    private IGestureListener mGestureListener = new IGestureListener() {
        @Override
        public void onDoubleClick(int pointerCount) {
            LogUtil.i(TAG, "onDoubleClick");
            if (mExtGestureListener != null) {
                mExtGestureListener.onDoubleClick(pointerCount);
            }
        }

        @Override
        public void onLongPress(int pointerCount) {
            LogUtil.i(TAG, "onLongPress");

            if (mExtGestureListener != null) {
                mExtGestureListener.onLongPress(pointerCount);
            }
        }

        @Override
        public void onScale(float scaleX, float scaleY, float targetX, float targetY) {
            LogUtil.i(TAG, "onScale sx " + scaleX + " sy " + scaleY + " cx " + targetX + " cy " +
                    targetY + " scaleX " + mViewContainer.getScaleX() + " scaleY " +
                    mViewContainer.getScaleY() + " width " + getWidth() + " height " +
                    getHeight());
            // Pixel deltas divided by the view size are added to the current scale per axis.
            // Example: scaleX 200 on a 2000-wide view at scale 1 gives sx 1.1.
            float sx = mViewContainer.getScaleX() + scaleX / getWidth();
            float sy = mViewContainer.getScaleY() + scaleY / getHeight();
            boolean landscape = mPortrait != null ? !mPortrait : getWidth() >= getHeight();
            // In landscape with height shrunk to fit, the y scale is used when the y change is at
            // least as large as the x change; otherwise the view's shape decides, so a
            // taller-than-wide view uses y and others use x.
            float scale = (landscape && mMinScaleY != 1.0f ?
                    !(Math.abs(scaleX / getWidth()) > Math.abs(scaleY / getHeight())) : getWidth() < getHeight()) ?
                    sy : sx;
            // The same value is used on both axes, between the static fit scale and 5, and a zero
            // translation then clamps the position.
            scale = Math.max(scale, mFitScale);
            scale = Math.min(scale, 5);
            LogUtil.i(TAG, "onScale scale " + scale);
            applyScale(scale, scale, targetX, targetY);
            applyTranslation(StreamView.this, 0, 0);
        }

        // dx, dy are relative to mViewContainer.
        @Override
        public void onTranslate(float dx, float dy) {
            // Pans only when the scaled content overflows the viewport: width in portrait, height
            // in landscape, not counting content equal to the cached video size. Otherwise
            // vertical drags become wheel scrolling against the mLastWheelMoveY baseline.
            LogUtil.i(TAG, "onTranslate tx " + dx + " ty " + dy);
            boolean portrait = mPortrait != null ? mPortrait : getWidth() < getHeight();
            boolean oversize = false;
            if (portrait) {
                LogUtil.i(TAG, "onTranslate getRealWidth " + getRealWidth() + " mScreenWidth " +
                        mScreenWidth);
                oversize = getRealWidth() > mScreenWidth &&
                        getRealWidth() != mDelegate.mVideoWidth;
            } else {
                LogUtil.i(TAG, "onTranslate getRealHeight " + getRealHeight() +
                        " mScreenHeight " + mScreenHeight);
                oversize = getRealHeight() > mScreenHeight &&
                        getRealHeight() != mDelegate.mVideoHeight;
            }
            if (!oversize) {
                LogUtil.i(TAG, "mLastWheelMoveY " + mLastWheelMoveY);

                // At -1 there is no baseline, and this call only records dy.
                if (mLastWheelMoveY != -1) {
                    float deltaY = dy - mLastWheelMoveY;
                    // A jump of more than 120 resets the baseline without scrolling. Example:
                    // baseline 100 and dy 300 give a delta of 200, so the baseline becomes 300 and
                    // nothing is sent.
                    if (Math.abs(deltaY) > 120) {
                        mLastWheelMoveY = (int) dy;
                        return;
                    }

                    // With single-handed wheel support the raw delta is sent. Otherwise a delta
                    // above 70 sends ±120 and moves the baseline; example: baseline 300 and dy 380
                    // give 80, which sends 120. Smaller deltas send nothing and keep the baseline,
                    // so small moves add up.
                    int simulateWheel;
                    if (mEngine.supportMouseWheelSingleHanded()) {
                        simulateWheel = (int) deltaY;
                        mLastWheelMoveY = (int) dy;
                        LogUtil.i(TAG, "sendMouseEvent simulateWheel new simulateWheel : " + simulateWheel);
                    } else if (Math.abs(deltaY) > 70) { // simulate mouse wheel
                        if (deltaY > 0) {
                            simulateWheel = 120;
                        } else {
                            simulateWheel = -120;
                        }
                        mLastWheelMoveY = (int) dy;
                        LogUtil.i(TAG, "sendMouseEvent simulateWheel old simulateWheel : " + simulateWheel);
                    } else {
                        return;
                    }
                    // Only the engine gets this scroll; the group controller does not.
                    mEngine.sendMouseEvent(0, 0, 0, simulateWheel, MotionEvent.ACTION_SCROLL, 0, MotionEvent.BUTTON_TERTIARY);
                } else {
                    mLastWheelMoveY = (int) dy; // assign an initial value
                }
            } else if (getRealWidth() > mScreenWidth || getRealHeight() > mScreenHeight) {
                applyTranslation(StreamView.this, dx, dy);
            }
        }
    };

    /**
     * Accelerometer events serve only as a trigger to re-read the display rotation; a change is
     * pushed to the engine, and repeats are skipped.
     */
    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mWindowManager != null) {
                int rotation = mWindowManager.getDefaultDisplay().getRotation();
                if (rotation != mRotation) {
                    mRotation = rotation;
                    pushScreenRotation(mRotation);
                }
            }
        }
    };

    /**
     * Links the system clipboard with the engine. Reads give the engine the local text; remote
     * writes update the local clipboard and store the digest that syncClipboard compares with.
     */
    private IClipboardListener mClipboardListener = new IClipboardListener() {
        @Override
        public ClipboardData onClipboardRead() {
            // Returns the first clip item's text, or null when the clipboard is empty, holds no
            // text, or throws. The text is also kept in mClipboardText and passed to the group
            // controller.
            ClipboardData data = null;
            ClipboardManager clipboardManager = null;
            if (getContext() != null) {
                clipboardManager = (ClipboardManager) getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (clipboardManager != null) {
                try {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item clipItem = clipData.getItemAt(0);
                        if (clipItem != null && clipItem.getText() != null) {
                            data = new ClipboardData();
                            // The text is encoded with the platform default charset here.
                            data.setData(clipItem.getText().toString().getBytes());
                            data.setType(ClipboardDataType.CLIPBOARD_UTF8_TEXT.getValue());
                            data.setSelection(0);
                            mClipboardText = clipItem.getText().toString();
                            if (mGroupController != null) {
                                mGroupController.sendClipboardContent(0, 1, mClipboardText);
                            }
                        }
                    }
                } catch (Exception exception) {
                    data = null;
                    LogUtil.e(TAG, "onClipboardRead  error: " + exception.toString());
                }
            } else {
                LogUtil.e(TAG, "onClipboardRead,but getClipboardManager is null");
            }

            return data;
        }

        // For UTF-8 text, saves the MD5 of the bytes before setting the clip, so a later
        // syncClipboard sees a matching digest and does not announce this text back. Other types
        // clear the local clipboard, using clearPrimaryClip from API 28 and an empty plain clip
        // before that.
        @Override
        public void onClipboardWrite(int type, byte[] bytes) {
            LogUtil.i(TAG, "onClipboardWrite  type " + type);

            ClipboardManager clipboardManager = null;
            if (getContext() != null) {
                clipboardManager = (ClipboardManager) getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (clipboardManager != null) {
                if (type == ClipboardDataType.CLIPBOARD_UTF8_TEXT.getValue()) {
                    String md5 = MD5.md5(bytes);
                    // The digest is stored before decoding, so it is kept even if the decoding or
                    // the clip update fails.
                    AspEngineUtils.saveDataToLocal(getContext().getApplicationContext(), "clipboardData", md5);
                    try {
                        mClipboardText = new String(bytes, "UTF-8");
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", mClipboardText));
                        if (mGroupController != null) {
                            mGroupController.sendClipboardContent(0, type, mClipboardText);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "onClipboardWrite  error: " + e.toString());
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        clipboardManager.clearPrimaryClip();
                    } else {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                    }
                }
            } else {
                LogUtil.e(TAG, "onClipboardWrite,but getClipboardManager is null");
            }
        }
    };

    /**
     * An empty type string means no clipping; any other value asks for server mouse mode, and the
     * flag keeps only what refreshMouseMode achieved.
     */
    private final IClipCursorListener mClipCursorListener = new IClipCursorListener() {
        @Override
        public void onClipCursorUpdate(String type) {
            LogUtil.i(TAG, "onClipCursorUpdate: " + type);
            mClipCursor = !"".equals(type);
            mClipCursor = refreshMouseMode();
        }
    };

    /**
     * Manages the overlay Surface. When the texture becomes available it creates the Surface,
     * gives it to the engine, tells the host and may run a deferred resume; when the texture is
     * destroyed it detaches and releases it.
     */
    private TextureView.SurfaceTextureListener mAgSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtil.i(TAG, "onSurfaceAgTextureAvailable width:" + width + ", height:" + height + ",surfaceTexture:" + surfaceTexture);
            // The buffer matches the view size, and the size-changed callback below keeps it
            // matched.
            surfaceTexture.setDefaultBufferSize(width, height);
            mAgSurface = new Surface(surfaceTexture);
            mAgTextureAvailable = true;
            if (mEngine != null) {
                mEngine.setAgTextureSurface(mAgSurface);
            }

            if (mContentViewListener != null) {
                mContentViewListener.onAgSurfaceTextureAvailable();
            }
            resumePendingEngine();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            LogUtil.i(TAG, "onSurfaceAgTextureDestroyed");
            mAgTextureAvailable = false;
            if (mEngine != null) {
                mEngine.setAgTextureSurface(null);
            }
            if (mAgSurface != null) {
                mAgSurface.release();
                mAgSurface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtil.i(TAG, "onSurfaceAgTextureSizeChanged width：" + width + ",height:" + height);
            surfaceTexture.setDefaultBufferSize(width, height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };


    /**
     * Same lifecycle as the overlay listener, for the video Surface and mTextureAvailable.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtil.i(TAG, "onSurfaceTextureAvailable width:" + width + ", height:" + height + ",surfaceTexture:" + surfaceTexture);
            surfaceTexture.setDefaultBufferSize(width, height);
            mVideoSurface = new Surface(surfaceTexture);
            mTextureAvailable = true;
            if (mEngine != null) {
                mEngine.setTextureSurface(mVideoSurface);
            }

            if (mContentViewListener != null) {
                mContentViewListener.onVideoSurfaceTextureAvailable();
            }
            resumePendingEngine();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            LogUtil.i(TAG, "onSurfaceTextureDestroyed");
            mTextureAvailable = false;
            if (mEngine != null) {
                mEngine.setTextureSurface(null);
            }
            if (mVideoSurface != null) {
                mVideoSurface.release();
                mVideoSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtil.i(TAG, "onSurfaceTextureSizeChanged width：" + width + ",height:" + height);
            surfaceTexture.setDefaultBufferSize(width, height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Execute pending resume operation when both surface textures are available
     */
    private void resumePendingEngine() {
        // Called from both available callbacks; whichever comes second finds both flags set. The
        // pending flag is cleared before resuming, so the parked resume runs once.
        if (mPendingResume && mTextureAvailable && mAgTextureAvailable) {
            mPendingResume = false;
            LogUtil.i(TAG, "Executing pending resume, both surface textures are now available");
            IRemoteResult result = mPendingResult;
            mPendingResult = null;
            IASPEngine engine = mEngine;
            if (engine != null) {
                engine.resume(result);
            }
        }
    }

    /**
     * One proxy is registered with every engine; swapping its inner listener changes the host
     * callback without registering again.
     */
    private EngineListenerProxy mEngineListenerProxy = new EngineListenerProxy();

    private class EngineListenerProxy implements IASPEngineListener {
        private IASPEngineListener listener = null;

        public void clearListener() {
            listener = null;
        }

        public void setListener(IASPEngineListener newListener) {
            listener = newListener;
        }

        @Override
        public void onConnectionFailure(int code, String msg) {
            if (listener != null) {
                listener.onConnectionFailure(code, msg);
            }
        }

        @Override
        public void onConnectionSuccess(int code) {
            if (listener != null) {
                listener.onConnectionSuccess(code);
            }
        }

        @Override
        public void onDisconnected(int reason) {
            if (listener != null) {
                listener.onDisconnected(reason);
            }
        }

        @Override
        public void onDisposed() {
            LogUtil.i(TAG, "onDisposed");
            if (listener != null) {
                listener.onDisposed();
            }
        }

        @Override
        public void onEngineError(int code, String msg) {
            if (listener != null) {
                listener.onEngineError(code, msg);
            }
        }

        @Override
        public void onFirstFrameRendered(long timestamp) {
            if (listener != null) {
                listener.onFirstFrameRendered(timestamp);
            }
        }

        @Override
        public void onPolicyUpdate(String policy) {
            if (listener != null) {
                listener.onPolicyUpdate(policy);
            }
        }

        @Override
        public void onReconnect(int reason) {
            if (listener != null) {
                listener.onReconnect(reason);
            }
        }

        /**
         * On each successful session it announces local clipboard text and joysticks that are
         * already connected, then tells the host.
         */
        @Override
        public void onSessionSuccess() {
            LogUtil.i(TAG, "Sync clipboard data to guest os when session connection success");
            syncClipboard();
            loadExistingJoysticks();

            if (listener != null) {
                listener.onSessionSuccess();
            }
        }
    }

    /**
     * Same proxy pattern for trace callbacks.
     */
    private TraceListenerProxy mTraceListenerProxy = new TraceListenerProxy();
    private class TraceListenerProxy implements IASPEngineTraceListener {
        private IASPEngineTraceListener listener = null;

        public void clearListener() {
            listener = null;
        }

        public void setListener(IASPEngineTraceListener newListener) {
            listener = newListener;
        }

        @Override
        public void onSendBizTrace(String action, String traceId, String extra, int code, String msg, boolean end) {
            if (listener != null) {
               listener.onSendBizTrace(action, traceId, extra, code, msg, end);
            }
        }

        @Override
        public void onSendTrace(String action, String extra) {
            if (listener != null) {
                listener.onSendTrace(action, extra);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the delegate already exists when
     * initView calls enableDesktopGesture.
     */
    private ASPEngineDelegate mDelegate = new ASPEngineDelegate();

    /**
     * Main touch path for the container. It refreshes mouse mode, lets the IME view see the event
     * and may remove the root view's translation. It then routes mouse events to the mouse API;
     * events the input controller claims stop there, some touchpad or touchscreen events become
     * wheel scrolls, and the rest go to the engine as touch.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Runs on every touch, so pointer capture can be requested again after it was
            // released.
            refreshMouseMode();

            if (mImeView != null) {
                mImeView.handleTouch(event);
            }

            if (mTranslateMotionEvent) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(
                        -getRootView().getTranslationX(), -getRootView().getTranslationY());
                event.transform(matrix);
            }

            mTouchX = event.getX();
            mTouchY = event.getY();

            final IASPEngine engine = mEngine;
            if (engine != null) {
                // Compares the source for exact equality, so a source with extra bits besides
                // mouse takes the touch path; touchpads matched by the vendor check also take it.
                if (event.getSource() == InputDevice.SOURCE_MOUSE &&
                        !(AspEngineUtils.isXiaomiDevice() && AspEngineUtils.isTouchPad(event))) {

                    // A mouse up drops the wheel baseline used by onTranslate.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mLastWheelMoveY = -1;
                    }

                    boolean r = engine.sendMouseEvent(event);
                    if (mGroupController != null) {
                        mGroupController.sendMouseEvent(event);
                    }

                    if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS && mFirstTouchX == -1 && mFirstTouchY == -1 && mFirstTouchTime == -1) {
                        synchronized (mSyncLock) {
                            mFirstTouchX = event.getX();
                            mFirstTouchY = event.getY();
                            mFirstTouchTime = event.getEventTime();
                        }
                    }

                    if (mEngine != null && event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
                        if (shouldSyncImeStatus(event)) {
                            mEngine.setImeStatus(255);
                            if (mGroupController != null) {
                                mGroupController.setImeStatus(255);
                            }
                        }
                        resetTouchPosition();
                    }

                    return r;
                }

                // When the input controller handles the event, nothing else sees it.
                if (mInputController != null && mInputController.handleTouchEvent(event)) {
                    return true;
                }

                // With mouse mode off, a down event carrying more than one pointer first moves the
                // remote pointer to the touch point, unless AspEngineUtils' platform check
                // matches.
                if (!AspEngineUtils.isHarmony() &&
                        !getASPEngineDelegate().mMouseModeEnabled &&
                        event.getAction() == MotionEvent.ACTION_DOWN &&
                        event.getPointerCount() > 1) {
                    // Built as a mouse-source move at the last touch position.
                    MotionEvent mouseEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, mTouchX, mTouchY, 0);
                    mouseEvent.setSource(InputDevice.SOURCE_MOUSE);
                    engine.sendMouseEvent(mouseEvent, false);
                    if (mGroupController != null) {
                        mGroupController.sendMouseEvent(mouseEvent, false);
                    }
                }

                boolean translateToWheel = false;
                float simulateWheel = 0;
                float y = event.getY();

                if (AspEngineUtils.isHarmony() && // harmony workaround
                        event.getSource() == InputDevice.SOURCE_TOUCHSCREEN &&
                        event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
                    translateToWheel = true;
                }

                // Touchpads matched by the vendor check, in mouse mode with one pointer, scroll
                // instead of sending touches.
                if (AspEngineUtils.isXiaomiDevice() && // xiaomi workaround
                        AspEngineUtils.isTouchPad(event) &&
                        getASPEngineDelegate().mMouseModeEnabled &&
                        event.getPointerCount() == 1) {
                    translateToWheel = true;
                }

                if (translateToWheel) {
                    // Same baseline rule as onTranslate but without the 120 jump reset. The group
                    // controller also gets each scroll here.
                    if (mLastWheelMoveY != -1) {
                        float deltaY = y - mLastWheelMoveY;
                        if (engine.supportMouseWheelSingleHanded()) {
                            simulateWheel = (int)deltaY;
                            mLastWheelMoveY = (int) y;
                            engine.sendMouseEvent(0, 0, 0, simulateWheel, MotionEvent.ACTION_SCROLL, 0, MotionEvent.BUTTON_TERTIARY);
                            if (mGroupController != null) {
                                mGroupController.sendMouseEvent(0, 0, 0, simulateWheel, MotionEvent.ACTION_SCROLL, 0, MotionEvent.BUTTON_TERTIARY);
                            }
                        } else if (Math.abs(deltaY) > 70) { // simulate mouse wheel
                            if (deltaY > 0) {
                                simulateWheel = 120;
                            } else {
                                simulateWheel = -120;
                            }
                            mLastWheelMoveY = (int) y;
                            engine.sendMouseEvent(0, 0, 0, simulateWheel, MotionEvent.ACTION_SCROLL, 0, MotionEvent.BUTTON_TERTIARY);
                            if (mGroupController != null) {
                                mGroupController.sendMouseEvent(0, 0, 0, simulateWheel, MotionEvent.ACTION_SCROLL, 0, MotionEvent.BUTTON_TERTIARY);
                            }
                        }
                    } else {
                        mLastWheelMoveY = (int) y;
                    }

                    // Up ends the gesture, so the next one starts with a new baseline.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mLastWheelMoveY = -1;
                    }

                    // Wheel-translated events are always reported as handled and are never sent as
                    // touches.
                    return true;
                } else {
                    boolean r = engine.sendTouchEvent(event);
                    if (mGroupController != null) {
                        mGroupController.sendTouchEvent(event);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN && mFirstTouchX == -1 && mFirstTouchY == -1 && mFirstTouchTime == -1) {
                        synchronized (mSyncLock) {
                            mFirstTouchX = event.getX();
                            mFirstTouchY = event.getY();
                            mFirstTouchTime = event.getEventTime();
                        }
                    }

                    // Tap detection and reset on ACTION_UP, matching the delegate's
                    // sendTouchEvent.
                    if (mEngine != null && event.getAction() == MotionEvent.ACTION_UP) {
                        if (shouldSyncImeStatus(event)) {
                            mEngine.setImeStatus(255);
                            if (mGroupController != null) {
                                mGroupController.setImeStatus(255);
                            }
                        }
                        resetTouchPosition();
                    }

                    return r;
                }
            }

            return false;
        }
    };

    /**
     * Treats a press and its release as a tap when the release lands less than 100 px from the
     * recorded first press on both axes and less than 200 ms after it. Example: a press at (500,
     * 800) at 1000 ms and a release at (540, 820) at 1150 ms give true, while the same release at
     * 1250 ms gives false. When no press was recorded, the -1 reset values fail the non-negative
     * check and the result is false.
     */
    private boolean shouldSyncImeStatus(MotionEvent event) {
        float touchX = 0;
        float touchY = 0;
        long firstTouchTime = 0;

        synchronized (mSyncLock) {
            touchX = mFirstTouchX;
            touchY = mFirstTouchY;
            firstTouchTime = mFirstTouchTime;
        }

        // A negative value in any field means no press was recorded.
        if (touchX < 0 || touchY < 0 || firstTouchTime < 0) {
            return false;
        }

        float currTouchX = event.getX();
        float currTouchY = event.getY();
        long currTouchTime = event.getEventTime();

        LogUtil.i(TAG, "shouldSyncImeStatus: current X,Y,time (" + currTouchX + ", " + currTouchY + ", " + currTouchTime + ")");

        if (Math.abs(currTouchX - touchX) < 100 &&
                Math.abs(currTouchY - touchY) < 100 &&
                currTouchTime - firstTouchTime < 200) {
            return true;
        }

        return false;
    }

    /**
     * Taken from the application context in initView; onLayout, start, bindASPEngine and the
     * sensor listener read display rotation from it.
     */
    private WindowManager mWindowManager = null;
    private ClipboardManager.OnPrimaryClipChangedListener mClipChangeListener = null;
    /**
     * Half the width or height the container gives up at the current scale; applyTranslation
     * subtracts it when centring content smaller than the viewport.
     */
    private int mVerticalMargin = 0;
    private int mHorizontalMargin = 0;
    /**
     * Set by joystick motion in onGenericMotionEvent; while true, the key handlers drop D-pad keys
     * from joystick sources.
     */
    private boolean mJoystickMoved = false;
    /**
     * Null until the first relayout in onLayout; while null, the gesture code compares width and
     * height instead.
     */
    private Boolean mPortrait = null;

    /**
     * Announces hot-plugged joysticks to the engine and unplugs removed ones. Removal checks
     * mJoystickIds, so ids never announced are ignored.
     */
    private final InputManager.InputDeviceListener mInputDeviceListener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int deviceId) {
            InputDevice inputDevice = InputDevice.getDevice(deviceId);
            if (inputDevice == null) {
                LogUtil.e(TAG, "onInputDeviceAdded : getDevice " + deviceId + "is null");
                return;
            }
            int sources = inputDevice.getSources();
            boolean isJoystick = isJoystickSource(sources);
            LogUtil.i(TAG, "Joystick onInputDeviceAdded: " + isJoystick + ": deviceId:" + deviceId);

            if (isJoystick) {
                addJoystick(deviceId);
            }
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
            LogUtil.i(TAG, "Joystick onInputDeviceChanged : " + deviceId);
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            LogUtil.i(TAG, "Joystick onInputDeviceRemoved deviceId:" + deviceId);
            removeJoystick(deviceId);
        }
    };

    /**
     * Does nothing with no engine or for an id already announced, so the session-success scan and
     * hot-plug callbacks never plug the same id twice.
     */
    private synchronized void addJoystick(int deviceId) {
        if (mEngine != null && !mJoystickIds.contains(deviceId)) {
            mEngine.sendJoystickPlugin(deviceId);
            mJoystickIds.add(deviceId);
        }
    }

    /**
     * Unplugs only ids that were announced, and forgets them.
     */
    private synchronized void removeJoystick(int deviceId) {
        if (mEngine != null && mJoystickIds.contains(deviceId)) {
            mEngine.sendJoystickUnplug(deviceId);
            mJoystickIds.remove(deviceId);
        }
    }

    /**
     * Checks every current input device and announces the joysticks. It runs on session success,
     * so devices connected before the session are reported too.
     */
    private void loadExistingJoysticks() {
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int i = 0; i < deviceIds.length; i++) {
            int deviceId = deviceIds[i];
            InputDevice device = InputDevice.getDevice(deviceId);
            if (device != null && isJoystickSource(device.getSources())) {
                LogUtil.i(TAG, "Joystick append device: " + device);
                addJoystick(deviceId);
            }
        }
    }

    /**
     * Sends a rotation change from the accelerometer listener to the current engine.
     */
    private void pushScreenRotation(int rotation) {
        IASPEngine engine = this.mEngine;
        if (engine != null) {
            engine.onScreenRotationChange(rotation);
        }
    }

    /**
     * Passes DPI configuration straight to the host's resolution listener.
     */
    private IResolutionUpdateListener mResolutionListener = new IResolutionUpdateListener() {
        @Override
        public void onMonitorsDpiConfig(int dpi, int maxSupportDpi) {
            LogUtil.i(TAG, "onMonitorsDpiConfig  dpi： " + dpi + " maxSupportDpi " + maxSupportDpi);
            IResolutionUpdateListener listener = mDelegate.mResolutionListener;
            if (listener != null) {
                listener.onMonitorsDpiConfig(dpi, maxSupportDpi);
            }
        }

        // The new remote size feeds the scale, the group controller and the IME cursor before the
        // app listener hears of it.
        @Override
        public void onResolutionUpdate(int originWidth, int originHeight, int width, int height) {
            LogUtil.i(TAG, "onResolutionUpdate stream ow " + originWidth + " oh " + originHeight + " w " + width + " h " + height);
            LogUtil.i(TAG, "current view width " + getWidth() + " height " + getHeight());
            // Stored before applyScaleType, which needs positive sizes to compute scale.
            mRemoteWidth = width;
            mRemoteHeight = height;

            if (mGroupController != null) {
                mGroupController.setGroupControllerSize(width, height);
            }

            // Rescales with the stored scale type, so an earlier scaleStreamVideo call without a
            // known remote size takes effect now.
            applyScaleType(mScaleType);
            if (mImeView != null) {
                mImeView.setCursorY(width, height);
            }

            IResolutionUpdateListener listener = mDelegate.mResolutionListener;
            if (listener != null) {
                listener.onResolutionUpdate(originWidth, originHeight, width, height);
            }

        }
    };

    /**
     * Example: width 1000 at scale 0.625 gives (1000 - 625) / 2 = 187 after truncation.
     */
    private void updateHorizontalMargin(float scaleX) {
        int oldValue = mHorizontalMargin;
        mHorizontalMargin = (int) ((getWidth() - getWidth() * scaleX) / 2.0f);
        LogUtil.i(TAG, "Horizontal margin from " + oldValue + " to " + mHorizontalMargin);
    }

    private void updateVerticalMargin(float scaleY) {
        int oldValue = mVerticalMargin;
        mVerticalMargin = (int) ((getHeight() - getHeight() * scaleY) / 2.0f);
        LogUtil.i(TAG, "Vertical margin from " + oldValue + " to " + mVerticalMargin);
    }

    /**
     * On-screen width of the container at its current x scale.
     */
    private float getRealWidth() {
        return getWidth() * mViewContainer.getScaleX();
    }

    private float getRealHeight() {
        return getHeight() * mViewContainer.getScaleY();
    }

    /**
     * Places the video SurfaceView inside the overlay from a remote window rectangle. Remote
     * coordinates are multiplied by overlay size over remote size. Example: a 1920x1080 overlay
     * for a 3840x2160 remote turns a window at (100, 200), 800x600, into margins 50 and 100 with
     * size 400x300.
     */
    private ISurfaceHandler mSurfaceHandler = new ISurfaceHandler() {
        @Override
        public void changeConfiguration(int windowId, int x, int y, int width, int height) {
            if (mSurfaceView == null || mAgSurfaceView == null) {
                LogUtil.e(TAG, "change surface configuration mSurfaceView or mAgSurfaceView is null" +
                        ", window id " + windowId + ", x " + x + ", y " + y + ", width " + width + ", height " + height);
                return;
            }

            float widthRatio = (float)mAgSurfaceView.getWidth() / (float)mRemoteWidth;
            float heightRatio = (float)mAgSurfaceView.getHeight() / (float)mRemoteHeight;
            // The layout change runs as a FutureTask on the main looper so the view is modified on
            // its UI thread.
            FutureTask task = new FutureTask(() -> {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
                layoutParams.leftMargin = (int) (x * widthRatio);
                layoutParams.topMargin = (int) (y * heightRatio);
                layoutParams.width = (int) (width * widthRatio);
                layoutParams.height = (int) (height * heightRatio);
                LogUtil.i(TAG, "change surface configuration window id " + windowId +
                        ", x " + layoutParams.leftMargin + ", y " + layoutParams.topMargin + ", width " + layoutParams.width + ", height " + layoutParams.height);
                mSurfaceView.setLayoutParams(layoutParams);
                return true;
            });

            // The calling thread blocks on get() until the main thread has applied the layout; any
            // exception from the wait is only printed.
            new Handler(Looper.getMainLooper()).post(task);
            try {
                task.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
