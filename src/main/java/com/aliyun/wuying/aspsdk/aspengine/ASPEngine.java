/*
 * Implements IASPEngine on Android. It loads the native streaming libraries, creates the native
 * engine and turns app calls and platform input into native method calls. The constructor runs
 * setup, which loads the libraries, calls nativeSetup, reads the AVC decoder size limits and
 * creates the helper Dji objects bound to mNativeObjPtr. A start method then prepares CPD and
 * calls nativeStart. Keyboard, mouse, touch and gamepad events are converted through
 * ASPEventsConverter, and SurfaceView or TextureView surfaces are pushed to native code as they
 * are created, resized or destroyed. CPD starts once its init callback reports status 0 and,
 * unless auto start is enabled, startCpd has also been called.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Range;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.WindowManager;

import com.aliyun.wuying.aspsdk.common.permission.PermissionsManager;
import com.aliyun.wuying.aspsdk.cpd.CameraItem;
import com.aliyun.wuying.aspsdk.cpd.CpdHelper;
import com.aliyun.wuying.aspsdk.cpd.ICpdTraceListener;
import com.aliyun.wuying.aspsdk.cpd.IExtDeviceListener;
import com.aliyun.wuying.aspsdk.utils.AspEngineUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.ini4j.Wini;
import org.json.JSONObject;

class ASPEngine implements IASPEngine {
  /**
   * Static, so every engine in the process shares it. Once any instance has loaded the native
   * libraries, later instances skip loading and setLibraryPath no longer changes anything.
   */
  private static boolean nativeLibLoaded = false;
  /**
   * Directory from which each library is loaded by full path with System.load. Null selects
   * System.loadLibrary from the app's default native library location. setup resets it to null
   * after a failed load, so the retry uses the default location.
   */
  private static String libraryPath = null;

  /**
   * When true, the CPD init callback starts CPD as soon as it reports status 0. When false, CPD
   * starts only after startCpd has also been called. Set through enableSDKLoadCpdToStart, which
   * only affects init callbacks that arrive after it.
   */
  private boolean loadCpdToStart = true;

  private String desktopId;

  private TextureView textureView = null;
  private TextureView agTextureView = null;

  /**
   * True between a touch down and the next up. handleTouchEvent uses it to send a stray
   * ACTION_MOVE as ACTION_DOWN on screens matched by AspEngineUtils.isHongHeScreen.
   */
  private boolean touchDown = false;

  /**
   * Native engine address given to each Dji object in setup. In the code here it changes only
   * through setNativeObjPtr, where a change to a negative value releases the components.
   */
  private long mNativeObjPtr = 0;

  private MediaStreamPlayer mediaStreamPlayer = null;

  /**
   * Stored by registerOrientationUpdateListener. Unregister clears it only when the same instance
   * is passed. It is package visible, so other classes in the package can read it.
   */
  IOrientationUpdateListener orientationUpdateListener = null;
  /**
   * Guest OS name. Several input paths compare it case-insensitively with "android" to pick the
   * key table, the touch action mapping and the pointer limit. Any other value, including this
   * default, takes the non-Android paths.
   */
  private String guestOSType = "windows";
  private NetworkMonitor networkMonitor = null;

  // 10 pointers, 6 values per pointer
  protected short[] pointerArr = new short[60];

  /**
   * Fixed at construction from the disableCpd argument. When true, no CpdDji is created, addCpd
   * and stopCpd are skipped, and nativeStart is told that the built-in CPD is disabled.
   */
  private boolean cpdDisabled = false;
  /**
   * Handshake flag between the CPD init callback and startCpd. Whichever arrives first sets it;
   * the second finds it set, clears it and starts CPD. stopCpd clears it, which drops a pending
   * start.
   */
  private boolean needCpdStart = false;
  /**
   * Last axis values sent, at indices 0 left trigger, 1 right trigger, 2 and 3 left stick X and Y,
   * and 4 and 5 right stick X and Y. They are used to send one final rest value when a control
   * goes idle. The array is shared by all deviceIds.
   */
  private float[] joystickAxisState = new float[6];
  /**
   * Registered by addCpd as the CPD init listener for this desktop. Every status is traced. Only
   * status 0 routes camera frames to native code and then either starts CPD or records that
   * startCpd must finish the start. Example: with loadCpdToStart false and no earlier startCpd,
   * status 0 sets needCpdStart to true and returns 0 without starting.
   */
  private CpdStatusCallback cpdStatusCallback = new CpdStatusCallback() {
    @Override
    public int callback(int status) {
      LogUtil.i("ASPEngineJ","CpdStatusCallback cpd init status : " + status);
      String statusStr = "CpdStatusCallback_" + status;
      sendTrace(statusStr, null);
      if (status == 0) {
        // Prefers the context of the rendering SurfaceView and falls back to the application
        // context captured in the constructor.
        Context context = null;
        if (surfaceView != null) {
          context = surfaceView.getContext();
        } else {
          context = appContext;
        }
          // Each camera frame from CpdHelper goes to native code with its port name and byte
          // length. The sink is registered before CPD is started below, so frames produced right
          // after the start already have somewhere to go.
          CpdHelper.getInstance().setOnCameraStream(new CameraItem.IOnCameraStream() {
              @Override
              public void onStreamUpdate(String port, byte[] data) {
                  nativeWriteCameraStreamData(port, data, data.length);
              }
          });
        LogUtil.i("ASPEngineJ","mCpdCallback 1mCpdDji : " + mCpdDji +" context : " + context);
        // Starting needs both a CpdDji and a context. The CpdDji is absent when CPD is disabled or
        // after stopCpd. Without them the status is only logged, and nothing is recorded for a
        // later startCpd.
        if (null != mCpdDji && null != context) {
          LogUtil.i("ASPEngineJ","mCpdCallback 2mCpdDji : " + mCpdDji +" context : " + context + ",mEnableSDKLoadCpdToStart:" + loadCpdToStart + ",mNeedCpdStart:" + needCpdStart);
          String startCpdStr = "startCpd_" + needCpdStart + "_" + loadCpdToStart;
          sendTrace(startCpdStr, null);
          if (loadCpdToStart || needCpdStart) {
            needCpdStart = false;
            CpdHelper.getInstance().start(context, mCpdDji, desktopId);
          } else {
            needCpdStart = true;
          }
        } else {
          LogUtil.i("ASPEngineJ","mCpdCallback 3mCpdDji : " + mCpdDji +" context : " + context);
        }
      }
      return 0;
    }
  };

  /**
   * Receives the trace JSON built by sendTrace and is also registered with native code. Unregister
   * and dispose clear it, and that stops sendTrace from sending.
   */
  private IASPEngineTraceListener traceListener = null;
  /**
   * Set only by startCpd. While it is null or empty, sendTrace sends nothing, so CPD traces raised
   * before startCpd are dropped.
   */
  private String traceId = null;
  /**
   * Forwards traces raised inside CpdHelper through sendTrace, so they carry this engine's traceId
   * and desktopId. startCpd registers it and dispose unregisters it.
   */
  private ICpdTraceListener cpdTraceListener = new ICpdTraceListener() {
    @Override
    public void onSendTrace(String action, String extra) {
      sendTrace(action, extra);
    }
  };

  /**
   * 设置 so 加载路径
   *
   * @param path 路径名
   */
  public static void setLibraryPath(String path) {
    // Has no effect once the libraries are loaded, because loadNativeLibraries reads the path only
    // while nativeLibLoaded is false.
    if (!nativeLibLoaded) {
      libraryPath = path;
    }
  }

  /**
   * 加载 native 库并调用 nativeSetup 初始化 SDK.
   */
  private void setup(boolean enableAutoReconnect, boolean enableMultiThreadRendering, boolean matchMaxVideoResolution, boolean supportKeyboardLock, boolean disableCpd) {

    LogUtil.i("ASPEngineJ", "aspengine-sdk version code: 1");
    LogUtil.i("ASPEngineJ", "aspengine-sdk version name: 3.2.2026041001");
    LogUtil.i("ASPEngineJ", "Manufacture: " + Build.MANUFACTURER);
    LogUtil.i("ASPEngineJ", "Brand: " + Build.BRAND);
    LogUtil.i("ASPEngineJ", "Model: " + Build.MODEL);

    // Stored first because nativeSetup, the CpdDji creation and the media stream player step below
    // all branch on it.
    this.cpdDisabled = disableCpd;
    // If loading from a custom libraryPath fails, the path is cleared and a second attempt loads
    // from the default location. A failure with no custom path is not retried.
    if (!loadNativeLibraries() && (libraryPath != null)) {
      LogUtil.e("ASPEngineJ", "Try to reload native libraries from default location");
      if (!nativeLibLoaded) {
        libraryPath = null;
      }
      loadNativeLibraries();
    }

    // The native log adapter is installed only when one was registered in LogUtil.
    // EngineDji.nativeInit runs before the adapter is passed on.
    if (LogUtil.getLoggerAdapter() != null) {
      EngineDji.nativeInit();
      EngineDji.setLogAdapter(LogUtil.getLoggerAdapter());
    }

    // All native work is skipped when loading failed. That leaves every Dji field null, which the
    // null checks in later methods are there to handle.
    if (nativeLibLoaded) {
      // Initialize native engine
      nativeSetup(enableAutoReconnect, enableMultiThreadRendering, supportKeyboardLock, this.cpdDisabled ? 1 : 0);
      // Finds the first decoder, not encoder, that lists AVC among all codecs, and sends its
      // largest supported width and height to native code. Example: a decoder reporting widths 2
      // to 4096 and heights 2 to 2304 leads to nativeSetMaxSupportedVideoResolution(AVC, 4096,
      // 2304). A missing codec, type list or capability set is only logged.
      if (matchMaxVideoResolution) {
        LogUtil.d("ASPEngineJ", "setMaxSupportedVideoResolution");

        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo mediaCodecInfo = null;
        MediaCodecInfo[] infos = mediaCodecList.getCodecInfos();
        if (null != infos) {
          for (MediaCodecInfo info : infos) {
            if (!info.isEncoder()) {
              String[] types = info.getSupportedTypes();
              boolean found = false;
              for (int i = 0; i < types.length && !found; i++) {
                if (types[i].equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                  found = true;
                }
              }
              if (!found) continue;
              mediaCodecInfo = info;
              break;
            }
          }
        }
        if (null != mediaCodecInfo) {
          String[] types = mediaCodecInfo.getSupportedTypes();
          if (null != types) {
            // The search above matched AVC case-insensitively, but here only an exact equals match
            // sends limits. Other MIME types of the same decoder are logged and skipped.
            for (String type : types) {
              LogUtil.i("ASPEngineJ", "Match resolution cap for codec type: " + type);
              if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(type)) {
                MediaCodecInfo.VideoCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(type).getVideoCapabilities();
                if (null != capabilities) {
                  Range<Integer> heightRange = capabilities.getSupportedHeights();
                  Range<Integer> widthRange = capabilities.getSupportedWidths();
                  LogUtil.d("ASPEngineJ", "get codec res ranges for type " + type + " : " + widthRange.getLower() + '-' + widthRange.getUpper() + ' ' + heightRange.getLower() + '-' + heightRange.getUpper());
                  nativeSetMaxSupportedVideoResolution(MediaFormat.MIMETYPE_VIDEO_AVC, widthRange.getUpper(), heightRange.getUpper());
                } else {
                  LogUtil.w("ASPEngineJ", "Unable to get video cap for " + MediaFormat.MIMETYPE_VIDEO_AVC);
                }
              } else {
                LogUtil.i("ASPEngineJ", "Bypass matching resolution cap for codec type: " + type);
              }
            }
          } else {
            LogUtil.w("ASPEngineJ", "Unable to get types for " + MediaFormat.MIMETYPE_VIDEO_AVC);
          }
        } else {
          LogUtil.w("ASPEngineJ", "Unable to find codec info for " + MediaFormat.MIMETYPE_VIDEO_AVC);
        }
      }
      // Each helper wrapper is created and bound to mNativeObjPtr as it stands after nativeSetup.
      // Later calls reach native subsystems through these objects. The EngineDji also gets a
      // CloudOrientationRelay built around this engine.
      mEngineDji = EngineDji.createEngineDji();
      mEngineDji.setEnginePointer(mNativeObjPtr);
      mEngineDji.setOrientationUpdateListener(new CloudOrientationRelay(this));

      mGestureDji = GestureDji.createGestureDji();
      mGestureDji.setEnginePointer(mNativeObjPtr);

      mMediaStreamPlayerDji = MediaStreamPlayerDji.createMediaStreamPlayerDji();
      mMediaStreamPlayerDji.setEnginePointer(mNativeObjPtr);

      // No CpdDji exists when CPD is disabled. This is why addCpd, the CPD callback and stopCpd
      // have nothing to act on in that case.
      if (!this.cpdDisabled) {
        mCpdDji = CpdDji.createCpdDji();
        mCpdDji.setEnginePointer(mNativeObjPtr);
      }

      mNetworkDetectionDji = NetworkDetectionDji.createNetworkDetectionDji();
      mNetworkDetectionDji.setEnginePointer(mNativeObjPtr);

      mWindowViewDji = WindowViewDji.createWindowViewDji();
      mWindowViewDji.setEnginePointer(mNativeObjPtr);

      // UDP is turned on, then off again for one specific brand and model pair, for one brand
      // value, and for any device at API level 26 (O) or below.
      mEngineDji.enableUDP(true);
      if ((Build.BRAND != null && "samsung".equals(Build.BRAND) &&
          Build.MODEL != null && "SM-C5000".equals(Build.MODEL)) || (Build.BRAND != null && "CPA001".equals(Build.BRAND))
          || Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
        mEngineDji.enableUDP(false);
      }
    } else {
      LogUtil.e("ASPEngineJ", "Unable to fully instantiate ASPEngine due to native libraries are not loaded!");
    }

    // With CPD enabled, a default media stream player helper is installed; see
    // setMediaStreamPlayer.
    if (!this.cpdDisabled) {
      setMediaStreamPlayer(null);
    }
    // A failure to initialize the permission manager, including a failed cast to Application, is
    // logged and construction continues.
    try {
      PermissionsManager.getInstance().init((Application) appContext.getApplicationContext());
    } catch (Exception ex) {
      LogUtil.e("ASPEngineJ", "PermissionsManager init error");
    }
    // Network changes go to native code with 1 for available and 0 for lost, together with the
    // network info. Monitoring starts after the listener is registered.
    networkMonitor = NetworkMonitor.getInstance(appContext);
    networkMonitor.registerListener(new NetworkMonitor.NetworkStateListener() {
      @Override
      public void onNetworkAvailable(NetworkMonitor.NetworkInfo network) {
        nativeNotifyNetworkChange(1, network);
      }
      @Override
      public void onNetworkLost(NetworkMonitor.NetworkInfo network) {
        nativeNotifyNetworkChange(0, network);
      }
    });
    LogUtil.i("ASPEngineJ", "NetWorkMonitor set context");
    networkMonitor.startMonitor();
  }

  /**
   * Written by the video surface callback after each rotation it recognizes. It is used only in
   * that callback's log line.
   */
  private Boolean lastPortrait = null;
  /**
   * Application context taken in the constructor before setup runs. setup needs it for the
   * permission manager and the network monitor, and it is the fallback context for CPD and the
   * context startCpd uses.
   */
  private Context appContext;

  @Override
  public void onScreenRotationChange(int phoneScreenRotation) {
    // Only forwarded to CpdHelper. The engine's own rotation reporting happens in the video
    // surface callback.
    CpdHelper.getInstance().onScreenRotationChange(phoneScreenRotation);
  }

  /**
   * 转发键盘事件.
   *
   * @param event event.
   */
  @Override
  public boolean sendKeyboardEvent(KeyEvent event) {
    LogUtil.i("ASPEngineJ", "sendKeyboardEvent  " + event.toString());
    // For non-Android guests, volume keys are returned unhandled (false) so the device can act on
    // them. For Android guests they are sent like any other key.
    if ("android".equalsIgnoreCase(guestOSType) == false) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ||
              event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ||
              event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) {
        return false;
      }
    }
    // A BACK key from a mouse source stands for the secondary mouse button. ACTION_DOWN sends a
    // secondary-button press with its state; any other action sends a release with state 0. No
    // keyboard event follows.
    if (event.getSource() == InputDevice.SOURCE_MOUSE) {
      LogUtil.d("ASPEngineJ", String.format("sendKeyboardEvent: Mouse button code:%d, action:%d", event.getKeyCode(), event.getAction()));
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        nativeSendMouseButtonEvent(
            ASPEventsConverter.toAspMouseButton(MotionEvent.BUTTON_SECONDARY),
            event.getAction() == KeyEvent.ACTION_DOWN ? ASPEventsConverter.toAspButtonState(MotionEvent.BUTTON_SECONDARY) : 0,     /* button_state */
            event.getAction() == KeyEvent.ACTION_DOWN,
            AspSource.SOURCE_MOUSE.getValue(),
            true);
        return true;
      }
    }

    // Shift releases are sent before the key whenever ASPEventsConverter reports the event needs
    // them, whatever the key's action.
    if (ASPEventsConverter.needReleaseShiftLeft(event)) {
      nativeSendKeyEvent(ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_SHIFT_LEFT), false);
    }
    if (ASPEventsConverter.needReleaseShiftRight(event)) {
      nativeSendKeyEvent(ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_SHIFT_RIGHT), false);
    }

    // When the converter asks for it, Ctrl is pressed before the translated key and released after
    // it, so the key goes out as a Ctrl chord. The releases below run only on the branch where the
    // key itself is sent.
    boolean needAddCtrlL = ASPEventsConverter.needAddCtrlLeft(event);
    if (needAddCtrlL) {
      LogUtil.i("ASPEngineJ", "need aaa CtrlL Downn  ");
      nativeSendKeyEvent(ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_CTRL_LEFT), true);
    }
    boolean needAddCtrlR = ASPEventsConverter.needAddCtrlRight(event);
    if (needAddCtrlR) {
      LogUtil.i("ASPEngineJ", "need add  CtrlR Downn  ");
      nativeSendKeyEvent(ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_CTRL_RIGHT), true);
    }
    int keyCode = event.getKeyCode();
    int aspKeyCode = 0;
    int action = event.getAction();
    boolean ret = true;
    // The first argument picks the converter's alternate key table. It is true when the guest is
    // Android, or when the vendor device check in AspEngineUtils matches and the event came from a
    // keyboard source. A result of 0 means no mapping.
    aspKeyCode = ASPEventsConverter.convertKeyCode((AspEngineUtils.isXiaomiDevice() && event.getSource() == InputDevice.SOURCE_KEYBOARD) || "android".compareToIgnoreCase(guestOSType) == 0, keyCode);
    // Only key down and key up are sent. ACTION_MULTIPLE or an unmapped key returns false.
    if (aspKeyCode != 0 && (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP)) {
      boolean pressed = action == KeyEvent.ACTION_DOWN;

      // Lock bits: scroll lock 1, num lock 2, caps lock 4. Example: caps lock and num lock on
      // gives 6. The mask is pushed before every key that is sent, so the remote lock state
      // follows the local keyboard.
      int lockStateMask = 0;

      if ((event.getMetaState() & KeyEvent.META_SCROLL_LOCK_ON) != 0) {
        lockStateMask |= 1;
      }
      if ((event.getMetaState() & KeyEvent.META_NUM_LOCK_ON) != 0) {
        lockStateMask |= 2;
      }
      if ((event.getMetaState() & KeyEvent.META_CAPS_LOCK_ON) != 0) {
        lockStateMask |= 4;
      }

      setKeyboardLockModifiers(lockStateMask, null);

      ret = nativeSendKeyEvent(aspKeyCode, pressed);

      if (needAddCtrlL) {
        LogUtil.i("ASPEngineJ", "need add CtrlL Up  ");
        nativeSendKeyEvent(ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_CTRL_LEFT), false);
      }
      if (needAddCtrlR) {
        LogUtil.i("ASPEngineJ", "neeed ass CtrlR Up  ");
        nativeSendKeyEvent(ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_CTRL_RIGHT), false);
      }
    } else {
      ret = false;
      LogUtil.i("ASPEngineJ", "aspKeyCode maybe 0 ");
    }
    return ret;
  }


  /**
   * Press records keyed by MotionEvent down time, so a release can reuse the button recorded at
   * press time. The map is cleared on each matched up or cancel.
   */
  private HashMap<Long, ASPEventsConverter.MouseActionBean> mouseActionMap = new HashMap<>();

  /**
   * 转发鼠标事件.
   *
   * @param event event.
   */
  @Override
  public boolean sendMouseEvent(MotionEvent event, boolean smoothMove) {
    // There are three cases. A down stores a new record whose action button is the full button
    // state at press. An up or cancel whose down time is known reuses that record with the current
    // button state and clears the map. Any other event uses its own action button and state.
    // Example: a right press and then a release still names the right button, even if the up event
    // reports button state 0.
    ASPEventsConverter.MouseActionBean actionBean = null;
    // every new mouse event, must update button_state.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      actionBean = new ASPEventsConverter.MouseActionBean();
      actionBean.downTime = event.getDownTime();
      actionBean.actionButton = event.getButtonState();
      actionBean.buttonState = event.getButtonState();
      mouseActionMap.put(actionBean.downTime, actionBean);
    } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        && mouseActionMap.containsKey(event.getDownTime())
        && (actionBean = mouseActionMap.get(event.getDownTime())) != null) {
      actionBean.buttonState = event.getButtonState();
      mouseActionMap.clear();
    } else {
      actionBean = new ASPEventsConverter.MouseActionBean();
      actionBean.downTime = event.getDownTime();
      actionBean.buttonState = event.getButtonState();
      actionBean.actionButton = event.getActionButton();
    }

    float scrollX = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
    float scrollY = event.getAxisValue(MotionEvent.AXIS_VSCROLL);

    // Sources other than mouse and relative mouse are sent as SOURCE_UNKNOW.
    AspSource mouseSource = AspSource.SOURCE_UNKNOW;
    if (event.isFromSource(InputDevice.SOURCE_MOUSE)) {
      mouseSource = AspSource.SOURCE_MOUSE;
    } else if (event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)) {
      mouseSource = AspSource.SOURCE_MOUSE_RELATIVE;
    }

    // Each scroll axis keeps only its sign and is fixed at 120, e.g. 0.3 gives 120 and -2.0 gives
    // -120. Zero stays zero.
    if (scrollX != 0.f) {
      scrollX = scrollX > 0.f ? 120.f : -120.f;
    }
    if (scrollY != 0.f) {
      scrollY = scrollY > 0.f ? 120.f : -120.f;
    }
    // Raw screen coordinates are sent here, unlike the mouse branch of handleTouchEvent, which
    // uses view-relative getX and getY.
    return sendMouseEvent(event.getRawX(), event.getRawY(), scrollX, scrollY, event.getAction(), actionBean.actionButton, actionBean.buttonState, mouseSource, smoothMove);
  }

  /**
   * Defaults to the mouse source with no smoothing.
   */
  @Override
  public boolean sendMouseEvent(float x, float y, float scrollX, float scrollY, int action, int actionButton, int buttonState) {
    return sendMouseEvent(x, y, scrollX, scrollY, action, actionButton, buttonState, AspSource.SOURCE_MOUSE, false);
  }

  /**
   * Dispatches by action to the button, move or wheel native call. Every action, unknown ones
   * included, returns true, so the caller always treats the event as consumed. Move coordinates
   * and wheel deltas are truncated to int, so x 10.9 is sent as 10.
   */
  @Override
  public boolean sendMouseEvent(float x, float y, float scrollX, float scrollY, int action, int actionButton, int buttonState, AspSource source, boolean smoothMove) {
    switch (action) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_BUTTON_PRESS:
        nativeSendMouseButtonEventAxis(ASPEventsConverter.toAspMouseButton(actionButton),
                                       ASPEventsConverter.toAspButtonState(buttonState),
                                       true, x, y, source.getValue(), smoothMove);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_BUTTON_RELEASE:
        nativeSendMouseButtonEventAxis(ASPEventsConverter.toAspMouseButton(actionButton),
                                       ASPEventsConverter.toAspButtonState(buttonState),
                                       false, x, y, source.getValue(), smoothMove);
        return true;
      case MotionEvent.ACTION_MOVE:
        nativeSendMouseMoveEvent((int) x, (int) y, ASPEventsConverter.toAspButtonState(buttonState), source.getValue(), smoothMove);
        return true;
      case MotionEvent.ACTION_HOVER_MOVE:
        // Hover moves whose action button is 4 or 125 are consumed without sending anything.
        if (actionButton == 4 || actionButton == 125) {
          return true;
        }
        nativeSendMouseMoveEvent((int) x, (int) y, ASPEventsConverter.toAspButtonState(buttonState), source.getValue(), smoothMove);
        return true;
      case MotionEvent.ACTION_SCROLL:
        nativeSendMouseWheelEvent((int) scrollX, (int) scrollY, ASPEventsConverter.toAspButtonState(buttonState));
        return true;
      default:
        return true;
    }
  }

  /**
   * Plain MotionEvents are sent with smooth movement on.
   */
  @Override
  public boolean sendMouseEvent(MotionEvent event) {
    return sendMouseEvent(event, true);
  }

  /**
   * pointerIds selects and reorders the pointers that are sent; see handleTouchEvent.
   */
  @Override
  public boolean sendTouchEvent(int actionIndex, int[] pointerIds, MotionEvent event) {
    return handleTouchEvent(actionIndex, pointerIds, event);
  }

  /**
   * Uses the event's own action index and sends all pointers.
   */
  @Override
  public boolean sendTouchEvent(MotionEvent event) {
    LogUtil.d("ASPEngineJ", "actionIndex:" + event.getActionIndex() + "  motionEvent: " + event.toString());
    return handleTouchEvent(event.getActionIndex(), null, event);
  }

  private native void nativeSetGroupControllerSize(int width, int height);
  private native boolean nativeSendTouchEvent(byte pointerCount, byte type, byte actionPointerIndex, short[] pointerArr, boolean is_mt);
  private native boolean nativeSendMouseButtonEvent(int event, int button, boolean pressed, int source, boolean smoothMove);
  private native boolean nativeSendMouseButtonEventAxis(int event, int button, boolean pressed, float x, float y, int source, boolean smoothMove);
  private native boolean nativeSendMouseMoveEvent(int x, int y, int button, int source, boolean smoothMove);
  private native boolean nativeSendMouseWheelEvent(int scrollX, int scrollY, int button);
  private native boolean nativeSendJoystickPlugin(int deviceId);
  private native boolean nativeSendJoystickUnplug(int deviceId);
  private native boolean nativeSendJoystickTrigger(int deviceId, boolean lefttrigger, float value);
  private native boolean nativeSendJoystickAxis(int deviceId, boolean leftstick, float x, float y);
  private native boolean nativeSendJoystickKeyEvent(int deviceId, boolean pressed, int keyCode);

  /**
   * 通过event 的设备和动作，将Android触屏事件转换为ASP事件并发送.
   *
   * @param event event.
   */

  private boolean handleTouchEvent(int actionIndex, int[] pointerIds, MotionEvent event) {
    // Touchpad events stay on the touch path. The last argument of nativeSendTouchEvent flags them
    // as pad input.
    boolean frommousepad = false;
    if(AspEngineUtils.isTouchPad(event)){
      frommousepad = true;
    }
    // A plain mouse source only moves the pointer, with the button state attached. No press or
    // release is sent from this branch.
    boolean frommouse = (event.getSource() == InputDevice.SOURCE_MOUSE && !frommousepad);

    if (frommouse) {
      float y = event.getY();
      float x = event.getX();
      int button_state = event.getButtonState();
      LogUtil.d("ASPEngineJ", String.format("onTouch: mouse, source:%d", event.getSource()));
      nativeSendMouseMoveEvent((int) x, (int) y,
                               ASPEventsConverter.toAspButtonState(button_state),
                               AspSource.SOURCE_MOUSE.getValue(),
                               true);
      return true;
    }

    int aspTouchActionIndex;
    ASPEventsConverter.TouchAction aspActionType;
    int pointerCount = event.getPointerCount();

    // With an Android guest on devices matched by the vendor check in AspEngineUtils, only the
    // first 2 pointers are sent; for example, 3 fingers become 2.
    if (pointerCount > 2 && AspEngineUtils.isXiaomiDevice() && ("android".equalsIgnoreCase(guestOSType))) {
      LogUtil.d("ASPEngineJ", "onTouch: deal with xiaomi device, only 2 pointer available!");
      pointerCount = 2;
    }

    int action = event.getActionMasked();

    // touchDown follows the masked action: DOWN and POINTER_DOWN set it, UP and POINTER_UP clear
    // it, and CANCEL and MOVE leave it unchanged.
    if(event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
      touchDown = true;
      LogUtil.i("ASPEngineJ","record touch down");
    }else if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP){
      touchDown = false;
      LogUtil.i("ASPEngineJ","record touch up");
    }

    // On screens matched by AspEngineUtils.isHongHeScreen with a non-Android guest, a move that
    // arrives while touchDown is false is sent as a down, so the remote side sees a press first.
    if(AspEngineUtils.isHongHeScreen() && event.getActionMasked() == MotionEvent.ACTION_MOVE && !touchDown && !("android".equalsIgnoreCase(guestOSType))){
      LogUtil.i("ASPEngineJ", "start move action, but hava not touch down.");
      action = MotionEvent.ACTION_DOWN;
    }

    // A negative actionIndex falls back to the event's own action index.
    if(actionIndex < 0){
      aspTouchActionIndex = event.getActionIndex();
    }else {
      aspTouchActionIndex = actionIndex;
    }
    // Zero pointers, or more than ASPEventsConverter.MAX_TOUCH_POINTS, returns false without
    // sending.
    if (pointerCount > ASPEventsConverter.MAX_TOUCH_POINTS || pointerCount <= 0) {
      LogUtil.e("ASPEngineJ", String.format("onTouch: only support %d pointers, capture:%d\n", ASPEventsConverter.MAX_TOUCH_POINTS, pointerCount));
      return false;
    }

    LogUtil.d("ASPEngineJ", String.format("onTouch: count=%d, action=%d, actionIndex=%d",
            pointerCount, action, aspTouchActionIndex));
    // Must clear the last touch info
    final int pointerInfoArrayItemCount = 6;
    // pointerArr is a field reused across events, so rows from an earlier event with more pointers
    // would otherwise remain.
    Arrays.fill(pointerArr, (short) 0);

    // Row i holds pointer id, x, y, pressure, touch major and touch minor, each truncated to
    // short. x and y are relative to the view.
    for (byte i = 0; i < pointerCount; i++) {
      pointerArr[i * pointerInfoArrayItemCount] = (byte) event.getPointerId(i);                       // pointerId
      pointerArr[i * pointerInfoArrayItemCount +1] = (short) event.getX(i);                                // x
      pointerArr[i * pointerInfoArrayItemCount +2] = (short) event.getY(i);                                // y
      // A pressure between 0 and 1 is scaled to 0 to 255; 0.5 gives 127 after truncation.
      pointerArr[i * pointerInfoArrayItemCount +3] = (short) (255 * event.getPressure(i));                           // pressure
      pointerArr[i * pointerInfoArrayItemCount +4] = (short) event.getTouchMajor(i);                     // touchMajor
      pointerArr[i * pointerInfoArrayItemCount +5] = (short) event.getTouchMinor(i);                     // touchMinor
      LogUtil.i("ASPEngineJ", String.format("######### mPointerArr onTouch: pointer:%d, x=%f, y=%f, action=%d, TouchMajor=%f, TouchMinor=%f, TouchSize=%f",
              i, event.getX(i), event.getY(i), action, event.getTouchMajor(i), event.getTouchMinor(i), event.getSize(i)));
    }

    // insert terminal pointer
    if (pointerCount < ASPEventsConverter.MAX_TOUCH_POINTS) {
      // The row after the last pointer gets id -1 and zeros as an end marker. When all
      // MAX_TOUCH_POINTS rows are in use, no marker is written.
      int terminalPointerIndex = pointerCount * pointerInfoArrayItemCount;
      pointerArr[terminalPointerIndex] = (byte)-1;
      pointerArr[terminalPointerIndex +1] = (short)0;
      pointerArr[terminalPointerIndex +2] = (short)0;
      pointerArr[terminalPointerIndex +3] = (short)0;
      pointerArr[terminalPointerIndex +4] = (short)0;
      pointerArr[terminalPointerIndex +5] = (short)0;
    }

    // Without pointerIds, the shared pointerArr goes to native code as it is.
    short [] touchPointerArr = pointerArr;
    if (null != pointerIds) {
      // rebuild the pointer info in "pointerIds" order.
      short [] oldPointerArr = pointerArr;
      boolean foundPointer = false;
      short [] newPointerArr  = new short[pointerInfoArrayItemCount * pointerIds.length];
      pointerCount = 0;
      // Each requested id found in the event has its row copied into the next slot k, with the id
      // replaced by k. The action index is remapped to k. Ids not in the event are skipped.
      // Example: ids 3 and 7 at indices 0 and 1, pointerIds {7}, action index 1: row 1 becomes row
      // 0 with id 0, aspTouchActionIndex becomes 0 and pointerCount 1. The new array has no end
      // marker row.
      for (int k = 0, j = 0; j < pointerIds.length; j ++) {
        int idx = event.findPointerIndex(pointerIds[j]);
        if (idx >= 0) {
          if (aspTouchActionIndex == idx) {
            LogUtil.i("ASPEngineJ", "Matched action index " + idx + " : " + aspTouchActionIndex);
            aspTouchActionIndex = k;
            foundPointer = true;
          }

          newPointerArr[k * pointerInfoArrayItemCount] = (short) k;   // pointerId
          newPointerArr[k * pointerInfoArrayItemCount +1] = oldPointerArr[idx * pointerInfoArrayItemCount + 1];        // x
          newPointerArr[k * pointerInfoArrayItemCount +2] = oldPointerArr[idx * pointerInfoArrayItemCount + 2];        // y
          newPointerArr[k * pointerInfoArrayItemCount +3] = oldPointerArr[idx * pointerInfoArrayItemCount + 3];        // pressure
          newPointerArr[k * pointerInfoArrayItemCount +4] = oldPointerArr[idx * pointerInfoArrayItemCount + 4];        // touchMajor
          newPointerArr[k * pointerInfoArrayItemCount +5] = oldPointerArr[idx * pointerInfoArrayItemCount + 5];        // touchMinor
          pointerCount ++;
          k ++;
        }
      }

      // For any action other than a move, the acting pointer must be among pointerIds; otherwise
      // the method returns false without sending. Moves are sent with whatever pointers matched,
      // even none.
      if (action != MotionEvent.ACTION_MOVE &&
          !foundPointer) {
        return false;
      }
      touchPointerArr = newPointerArr;
    }

    // With an Android guest, secondary pointer downs and ups are sent as plain DOWN and UP. Any
    // other action, such as ACTION_CANCEL, is sent as UP.
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        aspActionType = ASPEventsConverter.TouchAction.ASP_TOUCH_ACTION_DOWN;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        aspActionType = "android".equalsIgnoreCase(guestOSType) ? ASPEventsConverter.TouchAction.ASP_TOUCH_ACTION_DOWN : ASPEventsConverter.TouchAction.ASP_TOUCH_ACTION_POINTER_DOWN;
        break;
      case MotionEvent.ACTION_UP:
        aspActionType = ASPEventsConverter.TouchAction.ASP_TOUCH_ACTION_UP;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        aspActionType = "android".equalsIgnoreCase(guestOSType) ? ASPEventsConverter.TouchAction.ASP_TOUCH_ACTION_UP : ASPEventsConverter.TouchAction.ASP_TOUCH_ACTION_POINTER_UP;
        break;
      case MotionEvent.ACTION_MOVE:
        aspActionType = ASPEventsConverter.TouchAction.ASP_TOUCH_ACTION_MOVE;
        break;
      default:
        aspActionType = ASPEventsConverter.TouchAction.ASP_TOUCH_ACTION_UP;
        break;
    }

    Log.d("ASPEventsConverter", String.format("touch action, Android: %d , ASP:%d", action, aspActionType.ordinal()));

    // The pointer count and action index are narrowed to byte. The last flag marks touchpad input.
    return nativeSendTouchEvent(
        (byte)pointerCount,
        (byte)aspActionType.getValue(),
        (byte)aspTouchActionIndex,
        touchPointerArr,
        frommousepad
    );
  }

  /**
   * Stores the application context and the two flags before setup runs, because setup and later
   * callbacks read them. Field initializers run before this body, including those written below
   * the constructor, so these assignments replace their defaults.
   */
  ASPEngine(Context context, boolean enableAutoReconnect, boolean enableMultiThreadRendering, boolean takePermissionReq, boolean matchMaxVideoResolution, boolean enableOrientationChange,
            boolean supportKeyboardLock, boolean disableCpd) {
    appContext = context.getApplicationContext();
    this.takePermissionReq = takePermissionReq;
    orientationChangeEnabled = enableOrientationChange;
    setup(enableAutoReconnect, enableMultiThreadRendering, matchMaxVideoResolution, supportKeyboardLock, disableCpd);
  }
  /**
   * Makes releaseComponents run only once. dispose and setNativeObjPtr with a negative value both
   * call it.
   */
  private AtomicBoolean disposing = new AtomicBoolean(false);
  /**
   * Passed to CpdHelper in addCpd.
   */
  private boolean takePermissionReq = true;
  /**
   * When false, the video surface callback ignores size changes and registerVideoSurfaceHandler
   * starts to take effect.
   */
  private boolean orientationChangeEnabled = true;

  /**
   * Calls dispose when the object is collected. releaseComponents returns early if an explicit
   * dispose already ran.
   */
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    dispose();
  }

  /**
   * 释放所有占用 Engine 内部的对象.
   */
  private void releaseComponents() {
    if (disposing.get()) {
      return;
    }
    disposing.set(true);

    // CPD is stopped first, while the Dji objects and the engine still exist. EngineDji goes last,
    // after its orientation relay is detached. mMediaStreamPlayerDji is only set to null, with no
    // dispose call.
    if (!cpdDisabled) {
      stopCpd();
    }

    if (mGestureDji != null) {
      mGestureDji.dispose();
      mGestureDji = null;
    }
    if (mNetworkDetectionDji != null) {
      mNetworkDetectionDji.dispose();
      mNetworkDetectionDji = null;
    }
    if (mWindowViewDji != null) {
      mWindowViewDji.dispose();
      mWindowViewDji = null;
    }
    if (mediaStreamPlayer != null) {
      mediaStreamPlayer.release();
      mediaStreamPlayer = null;
    }
    mMediaStreamPlayerDji = null;
    if (mEngineDji != null) {
      // remove cloud orientation relay
      mEngineDji.setOrientationUpdateListener(null);

      mEngineDji.dispose();
      mEngineDji = null;
    }
  }

  /**
   * 析构方法.
   */
  @Override
  public void dispose() {
    // The trace listener is cleared first, so traces raised while stopping CPD are not sent. Then
    // the Dji objects are released and the native engine is disposed. Last, the surfaces are
    // detached and the view callbacks removed. disposed also makes the video surface callback
    // ignore size changes.
    LogUtil.d("ASPEngineJ", "dispose");
    disposed = true;
    // Clear send trace listener
    traceListener = null;
    CpdHelper.getInstance().unregisterCpdTraceListener();

    // Clear all the cpd/engine dji objects that retrieved from Engine
    releaseComponents();

    nativeDispose();

    if (textureView != null) {
      applyTextureSurface(null);
      textureView = null;
    }

    if (agTextureView != null) {
      applyAgTextureSurface(null);
      agTextureView = null;
    }

    if (surfaceView != null) {
      applyVideoSurface(true);
      surfaceView.getHolder().removeCallback(videoSurfaceCallback);
      surfaceView = null;
    }
    if (agSurfaceView != null) {
      applyAgSurface(true);
      agSurfaceView.getHolder().removeCallback(agSurfaceCallback);
      agSurfaceView = null;
    }
    if (networkMonitor != null) {
      networkMonitor.stopMonitor();
    }
    return;
  }

  /**
   * Does nothing when the native libraries failed to load or after release, because mEngineDji is
   * null then.
   */
  @Override
  public void setPlayerWindowSize(int width, int height) {
    if (mEngineDji != null) {
      mEngineDji.setSize(width, height);
    }
  }

  private SurfaceView surfaceView = null;
  private SurfaceView agSurfaceView = null;
  /**
   * Taken from the first view given to setSurface, setTextureView or setAgSurface, and kept
   * afterwards. The video surface callback reads the display rotation from it.
   */
  private WindowManager windowManager = null;
  /**
   * Set by stop and cleared after nativeStart in the ticket-based start. While it is true, the
   * video surface callback ignores size changes.
   */
  private boolean engineStopped = false;
  private boolean disposed = false;

  /**
   * Maps each app listener to the single wrapper registered with native code, so unregister passes
   * that same wrapper object back.
   */
  private HashMap<IStatisticsListener, StatisticsListenerWrapper> statisticsListeners = new HashMap<>();

  /**
   * Sends the SurfaceView's surface with the view's current size. The surface is replaced by null
   * when clearing or when it is no longer valid. Nothing is sent when no SurfaceView is set.
   */
  private void applyVideoSurface(boolean clear) {
    if (surfaceView != null) {
      Surface surface = clear ? null : surfaceView.getHolder().getSurface();
      if (surface != null) {
        if (!surface.isValid()) {
          LogUtil.i("ASPEngineJ", "Set invalid surface " + surface + " to ASPEngine");
          surface = null;
        } else {
          LogUtil.i("ASPEngineJ", "Set valid surface " + surface + " to ASPEngine");
        }
      }

      nativeSetSurface(surface, surfaceView.getWidth(), surfaceView.getHeight());
    }
  }

  /**
   * Same steps as applyVideoSurface, for the AG SurfaceView, through nativeSetAgSurfae.
   */
  private void applyAgSurface(boolean clear) {
    if (agSurfaceView != null) {
      Surface surface = clear ? null : agSurfaceView.getHolder().getSurface();
      if (surface != null) {
        if (!surface.isValid()) {
          LogUtil.i("ASPEngineJ", "Set invalid ag surface " + surface + " to ASPEngine");
          surface = null;
        } else {
          LogUtil.i("ASPEngineJ", "Set valid ag surface " + surface + " to ASPEngine");
        }
      }

      nativeSetAgSurfae(surface, agSurfaceView.getWidth(), agSurfaceView.getHeight());
    }
  }

  /**
   * Sends a camera trace only when a trace listener is registered and startCpd has supplied a
   * trace id. The JSON holds traceId, desktopId when known, fixed osType, Type and eventName
   * values, the action and an optional extra. A JSON error is logged and the trace is dropped.
   */
  private void sendTrace(String action, String extra) {
    if (traceListener != null && !TextUtils.isEmpty(traceId)) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("traceId", traceId);
        if (desktopId != null) {
          jsonObject.put("desktopId",desktopId);
        }
        jsonObject.put("osType","android");
        jsonObject.put("Type","2");
        jsonObject.put("action",action);
        if (extra != null) {
          jsonObject.put("extra",extra);
        }
        jsonObject.put("eventName", "AspSdkTrackOpenCamera");
        traceListener.onSendTrace("Camera", jsonObject.toString());
      } catch (Exception e) {
        Log.w("Trace", "Build trace JSON failed", e);
      }
    }
  }

  /**
   * Unlike applyVideoSurface, the surface comes from the caller, while the size comes from the
   * TextureView. An invalid surface is replaced by null. Without a TextureView from
   * setTextureView, nothing is sent.
   */
  private void applyTextureSurface(Surface surface) {
    if (textureView != null) {
      if (surface != null) {
        if (!surface.isValid()) {
          LogUtil.i("ASPEngineJ", "onSurfaceTexture Set invalid surface " + surface + " to ASPEngine");
          surface = null;
        } else {
          LogUtil.i("ASPEngineJ", "onSurfaceTexture Set valid surface " + surface + " to ASPEngine");
        }
      } else {
        LogUtil.i("ASPEngineJ", "onSurfaceTexture Set surface null to ASPEngine");
      }
      LogUtil.i("ASPEngineJ", "onSurfaceTexture setTextureNativeSurface width:" + textureView.getWidth() + ",height:" + textureView.getHeight());
      nativeSetSurface(surface, textureView.getWidth(), textureView.getHeight());
    }
  }

  /**
   * Same steps as applyTextureSurface, for the AG TextureView, through nativeSetAgSurfae.
   */
  private void applyAgTextureSurface(Surface surface) {
    if (agTextureView != null) {
      if (surface != null) {
        if (!surface.isValid()) {
          LogUtil.i("ASPEngineJ", "onSurfaceAgTexture Set invalid ag surface " + surface + " to ASPEngine");
          surface = null;
        } else {
          LogUtil.i("ASPEngineJ", "onSurfaceAgTexture Set valid ag surface " + surface + " to ASPEngine");
        }
      } else {
        LogUtil.i("ASPEngineJ", "onSurfaceAgTexture Set ag surface null to ASPEngine");
      }
      nativeSetAgSurfae(surface, agTextureView.getWidth(), agTextureView.getHeight());
    }
  }

  /**
   * Loads the native libraries once per process, then calls nativeInit and sets nativeLibLoaded.
   * Any Error, such as UnsatisfiedLinkError, or any Exception is logged and leaves the flag false.
   * The method then returns false and a later call can try again.
   */
  private boolean loadNativeLibraries() {
    LogUtil.i("ASPEngineJ", "Native library loaded: " + nativeLibLoaded);
    if (!nativeLibLoaded) {
      try {
        if (libraryPath == null) {
          LogUtil.i("ASPEngineJ", "Loading native libraries from default location.");
          System.loadLibrary("c++_shared");
          System.loadLibrary("crypto-1.1");
          System.loadLibrary("ssl-1.1");
          System.loadLibrary("ASPEngineN");
          // In the default layout sdwindow is optional. If it is missing, that is logged and
          // loading goes on.
          try {
            System.loadLibrary("sdwindow");
          } catch (Throwable e) {
            LogUtil.w("ASPEngineJ", "can not find sdwindow.");
            e.printStackTrace();
          }
        } else {
          LogUtil.i("ASPEngineJ", "Loading native libraries from " + libraryPath);
          // With a custom directory, each library is loaded by full path in the listed order, so
          // the earlier ones are already in memory when the later ones load.
          String dir = libraryPath + File.separator;
          System.load(dir + "libintl.so");
          System.load(dir + "libffi.so");
          System.load(dir + "libiconv.so");
          System.load(dir + "libglib-2.0.so");
          System.load(dir + "libgthread-2.0.so");
          System.load(dir + "libgmodule-2.0.so");
          System.load(dir + "libgobject-2.0.so");
          System.load(dir + "libgio-2.0.so");
          System.load(dir + "libcrypto-1.1.so");
          System.load(dir + "libssl-1.1.so");
          System.load(dir + "libxdp.so");
          System.load(dir + "libsdlog.so");
          System.load(dir + "libtracer.so");
          System.load(dir + "libstreamingkit.so");
          System.load(dir + "libasp-client-sdk.so");
          // The CPD and peripheral group is optional. The first failure is logged and the rest of
          // this group is skipped, but the core libraries below are still loaded.
          try {
            System.load(dir + "libudisk.so");
            System.load(dir + "libvirtusbdrv.so");
            System.load(dir + "libcpd_sdk.so");
            System.load(dir + "libcpd_utils.so");
            System.load(dir + "libcpdproxy.so");
            System.load(dir + "liblocalnetproxy.so");
            System.load(dir + "libusbredirdrv.so");
            System.load(dir + "libusbredirmngdrv.so");
            System.load(dir + "libprinter.so");
          } catch (Throwable e) {
            LogUtil.w("ASPEngineJ", "Failed to load CPD related native libraries: " + e.getMessage());
          }
          System.load(dir + "libASPEngineCore.so");
          System.load(dir + "libc++_shared.so");
          System.load(dir + "libASPEngineN.so");
        }
        // nativeInit runs only after every required library has loaded. An exception from it also
        // leaves nativeLibLoaded false.
        nativeInit();
        nativeLibLoaded = true;
      } catch (Error e) {
        LogUtil.e("ASPEngineJ", "Failed to load native libraries: " + e.getMessage());
        e.printStackTrace();
      } catch (Exception e) {
        LogUtil.e("ASPEngineJ", "Failed to load native libraries: " + e.getMessage());
        e.printStackTrace();
      }
    } else {
      LogUtil.w("ASPEngineJ", "Native libraries have already been loaded!!!");
    }
    return nativeLibLoaded;
  }

  /**
   * Set a SurfaceView to Engine for video decoding render.
   *
   * @param pSurfaceView
   *        A SurfaceView can be accepted.
   */
  @Override
  public void setSurface(SurfaceView pSurfaceView) {
    LogUtil.i("ASPEngineJ", "setSurface " + pSurfaceView);
    // windowManager is taken once, from the first non-null view, and kept after that.
    if (windowManager == null && pSurfaceView != null) {
      windowManager = (WindowManager) pSurfaceView.getContext().getApplicationContext().getSystemService(Application.WINDOW_SERVICE);// surface rotate
    }
    // 清除老 surface callback
    if (surfaceView != null) {
      surfaceView.getHolder().removeCallback(videoSurfaceCallback);
    }

    // The callback moves from the old view to the new one, so only the current view pushes surface
    // changes. Passing null detaches the old view, and the apply step below then sends nothing
    // because surfaceView is null.
    if (pSurfaceView != null) {
      pSurfaceView.getHolder().addCallback(videoSurfaceCallback);
    }

    surfaceView = pSurfaceView;

    // Pushes the surface at once in case it already exists, since surfaceCreated does not fire
    // again for a surface that was already created.
    applyVideoSurface(false);

    // CPD gets the app's native library directory from the view's context.
    if (null != mCpdDji && !cpdDisabled && surfaceView != null) {
      String path = surfaceView.getContext().getApplicationInfo().nativeLibraryDir;
      mCpdDji.setNativeLibPath(path);
    }
    // The permission manager is initialized again with this view's application.
    if (this.surfaceView != null) {
      try {
        PermissionsManager.getInstance().init((Application) this.surfaceView.getContext().getApplicationContext());
      } catch (Exception ex) {
        LogUtil.e("ASPEngineJ", "PermissionsManager init error");
      }
    }
  }

  /**
   * Returns the holder's current surface, which may be invalid, or null when no SurfaceView is
   * set.
   */
  Surface getVideoSurface() {
    if (surfaceView != null && surfaceView.getHolder() != null) {
      return surfaceView.getHolder().getSurface();
    }
    return null;
  }

  /**
   * Keeps native code in step with the SurfaceView lifecycle. Creation pushes the surface,
   * destruction sends null, and size changes report the display rotation to the engine.
   */
  private SurfaceHolder.Callback videoSurfaceCallback = new SurfaceHolder.Callback() {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      LogUtil.i("ASPEngineJ", "onVideoSurface video surfaceCreated ");
      applyVideoSurface(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      LogUtil.i("ASPEngineJ", "onVideoSurface  video surfaceDestroyed ");
      applyVideoSurface(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      LogUtil.i("ASPEngineJ", "onVideoSurface  surfaceChanged format " + format + " w " + width + " h " + height);
      // Rotation reporting is skipped when it was disabled at construction, and after stop or
      // dispose.
      if (!orientationChangeEnabled) {
        LogUtil.i("ASPEngineJ", "Screen orientation change has been disabled.");
        return;
      }

      if (disposed || engineStopped) {
        LogUtil.i("ASPEngineJ", "Engine stopped: " + engineStopped + ", disposed: " + disposed);
        return;
      }

      windowManager.getDefaultDisplay().getRotation();
      // Each Surface rotation constant maps to the ScreenRotation of the same angle. An unknown
      // value returns before notifying the engine or updating lastPortrait. Example: ROTATION_90
      // with a 2400 by 1080 surface sends ROTATION_90, 2400, 1080; rotations 0 and 180 count as
      // portrait.
      int rotation = windowManager.getDefaultDisplay().getRotation();
      boolean portrait =
          (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);

      LogUtil.i("ASPEngineJ", "Last portrait: " + lastPortrait + ", new portrait: " + portrait + ", rotation " + rotation);

      ScreenRotation orientation = ScreenRotation.ROTATION_0;

      switch (rotation) {
        case Surface.ROTATION_0:
          orientation = ScreenRotation.ROTATION_0;
          break;
        case Surface.ROTATION_90:
          orientation = ScreenRotation.ROTATION_90;
          break;
        case Surface.ROTATION_180:
          orientation = ScreenRotation.ROTATION_180;
          break;
        case Surface.ROTATION_270:
          orientation = ScreenRotation.ROTATION_270;
          break;
        default:
          return;
      }

      mEngineDji.onScreenOrientationChanged(orientation, width, height);

      lastPortrait = portrait;
    }
  };

  /**
   * 设置 TextureView.
   *
   * @param videoTextureView  Video Texture.
   * @param agTextureView     AG Texture.
   */
  @Override
  public void setTextureView(TextureView videoTextureView, final TextureView agTextureView) {
    // Only stores both views. The surfaces arrive later through setTextureSurface and
    // setAgTextureSurface, which need these views for their sizes.
    LogUtil.i("ASPEngineJ", "onSurface setTextureView " + videoTextureView + ",textureAgSurface:" + agTextureView);

    textureView = videoTextureView;
    this.agTextureView = agTextureView;
    if (windowManager == null && videoTextureView != null) {
      windowManager = (WindowManager) videoTextureView.getContext().getApplicationContext().getSystemService(Application.WINDOW_SERVICE);// surface rotate
    }

    if (null != mCpdDji && !cpdDisabled) {
      if (textureView != null) {
        String path = textureView.getContext().getApplicationInfo().nativeLibraryDir;
        mCpdDji.setNativeLibPath(path);
      }
    }
    if (textureView != null) {
      try {
        PermissionsManager.getInstance().init((Application) this.textureView.getContext().getApplicationContext());
      } catch (Exception ex) {
        LogUtil.e("ASPEngineJ", "PermissionsManager init error");
      }
    }

  }

  @Override
  public void enableStatistics(boolean enable, boolean enableDetail) {
    LogUtil.i("ASPEngineJ", "enableStatistics " + enable);
    nativeEnableStatistics(enable, enableDetail);
  }

  /**
   * A null listener, or one already registered, is ignored, so native code never gets two wrappers
   * for one listener.
   */
  @Override
  public void registerStatisticsListener(IStatisticsListener listener) {
    if (null != listener) {
      if (!statisticsListeners.containsKey(listener)) {
        StatisticsListenerWrapper wrapper = new StatisticsListenerWrapper(listener);
        statisticsListeners.put(listener, wrapper);
        nativeRegisterStatisticReportListener(wrapper);
      }
    }
  }

  /**
   * Listeners that were never registered are ignored.
   */
  @Override
  public void unregisterStatisticsListener(IStatisticsListener listener) {
    if (null != listener && statisticsListeners.containsKey(listener)) {
      nativeUnregisterStatisticReportListener(statisticsListeners.get(listener));
      statisticsListeners.remove(listener);
    }
  }

  /**
   * Initialize native
   */
  private final static native void nativeInit();
  private final native void nativeFinalize();

  private final native  void nativeSetup(boolean enableAutoReconnect, boolean enableMultiThreadRendering, boolean supportKeyboardLock, int disableCpd);

  /**
   * Start a connection to the desktop.
   */
  private native boolean nativeStart(
      String id, String user,
      String host, String port,
      String videoPort,
      String token,
      String pwd, boolean useTLS,
      String ticket,
      String tlsDomainName,
      boolean useVpcEndpoint,
      boolean disableBuiltinCpd
  );
  /**
   * Prepares CPD before nativeStart. It passes the permission flag to CpdHelper. It registers a
   * port channel listener that traces port events and closes the camera when a port is
   * deinitialized. It registers cpdStatusCallback under desktopId, which both start methods set
   * before calling this. Without a CpdDji, only the trace and the flag are applied.
   */
  private void addCpd(){
    sendTrace("addCpd", null);
    CpdHelper.getInstance().setTakePermissionReq(takePermissionReq);
    if (null != mCpdDji) {
      LogUtil.i("ASPEngineJ", "addCpd registerInitListener vmId: " + desktopId);
      mCpdDji.registerPortChannelListener(new IPortChannelListener() {
        @Override
        public void onPortInit(final String portName) {
          LogUtil.i("ASPEngineJ","addCpd onPortInit");
          sendTrace("onPortInit", null);
        }
        @Override
        public void onPortDeinit(final String portName) {
          LogUtil.i("ASPEngineJ","addCpd onPortDeinit");
          sendTrace("onPortDeinit", null);
          CpdHelper.getInstance().closeCamera();
        }
      });
      mCpdDji.registerInitListener(desktopId, cpdStatusCallback);
    }
  }

  /**
   * Start a connection to the desktop with ticket
   *
   * @param config
   *        the connection configuration.
   */
  @Override
  public void start(ConnectionConfig config) {

    // A null config throws rather than returning.
    if (config == null) {
      throw new RuntimeException("no connection config");
    }

    // Client type and SDK start time are set on the engine before any other start work.
    if (mEngineDji != null) {
      mEngineDji.setClientType(config.type);
    }

    String id = config.id;
    String user = config.user;
    String ticket = config.connectionTicket;
    boolean useVpcEndpoint = config.useVPC;
    String tlsDomainName = config.uuid;

    if(mEngineDji != null) {
      mEngineDji.setSdkStarttime(AspEngineUtils.mInitTime);
    }


    // CPD gets its native library path from the SurfaceView's context when one is set, otherwise
    // from the application context.
    if (mCpdDji != null) {
      if (!cpdDisabled) {
        SurfaceView sv = null;
        if (null != this.surfaceView) {
          sv = this.surfaceView;
          String path = sv.getContext().getApplicationInfo().nativeLibraryDir;
          mCpdDji.setNativeLibPath(path);
        } else {
          if (null != appContext) {
            String path = appContext.getApplicationInfo().nativeLibraryDir;
            mCpdDji.setNativeLibPath(path);
          } else {
            LogUtil.w("ASPEngineJ","do not set native lib path to cpd, can not use cpd module!!");
          }
        }
      }
    }

    LogUtil.i("ASPEngineJ", "start with ticket");

    // A null or empty ticket returns after the steps above, without connecting and without
    // changing desktopId.
    if (ticket == null || ticket.contentEquals("")) {
      LogUtil.e("ASPEngineJ", "Can not start engine without providing connection ticket!");
      return;
    }

    // An empty desktop id becomes "0". It is stored as desktopId for CPD registration and traces.
    if (TextUtils.isEmpty(id)) {
      LogUtil.i("ASPEngineJ", "the id of desktop is empty, it will impact statistics");
      id = "0";
    }

    this.desktopId = id;

    // The ticket is Base64 text of an INI document. It is decoded, and its values are read from
    // the Desktop section through ini4j's Wini.
    byte[] ticketBytes = Base64.decode(ticket, Base64.DEFAULT);
    String ticketText = new String(ticketBytes);
    byte[] bytes = ticketText.getBytes(Charset.forName("UTF-8"));
    String configInfo = new String(bytes);

    StringReader configReader = new StringReader(configInfo);

    try {

      Wini iniObject = new Wini(configReader);

      // TLS is forced only when ForceTlsType is exactly "1".
      boolean forceTLS = iniObject.fetch("Desktop", "ForceTlsType").contentEquals("1");

      // The gateway token is split across two keys and joined in order, part 1 then part 2.
      String gwTokenPart1 = iniObject.fetch("Desktop", "GWTokenPart1");
      String gwTokenPart2 = iniObject.fetch("Desktop", "GWTokenPart2");
      String gwToken = gwTokenPart1 + gwTokenPart2;

      // useVPC makes the host come from the VPCEndpoint key instead of GatewayDomainAddress.
      String serverKey = "GatewayDomainAddress";
      if (useVpcEndpoint) {
        serverKey = "VPCEndpoint";
      }

      String domain = iniObject.fetch("Desktop", serverKey);
      // GatewayPort is used as both the TCP port and the video port. The result of the
      // GatewayWssPort fetch is discarded.
      String tcpPortStr = iniObject.fetch("Desktop", "GatewayPort");
      iniObject.fetch("Desktop", "GatewayWssPort");

      LogUtil.i("ASPEngineJ", "startWidthTicket");

      if (TextUtils.isEmpty(id)) {
        LogUtil.i("ASPEngineJ", "the id of desktop is empty, it will impact statistics");
        id = "0";
      }
      // CPD listeners are registered before nativeStart, so they are in place when the connection
      // begins.
      if (!cpdDisabled) {
        addCpd();
      }
      // The joined gateway token goes in the pwd slot with an empty token, and the original Base64
      // ticket is passed as well. engineStopped is cleared only after nativeStart returns. An
      // IOException while parsing is logged and no start happens.
      nativeStart(id, user, domain, tcpPortStr, tcpPortStr, "", gwToken, forceTLS, ticket, tlsDomainName, useVpcEndpoint, cpdDisabled);
      engineStopped = false;

    } catch (IOException e) {
      LogUtil.e("ASPEngineJ", "Failed to start engine due to exception: " + e.getMessage());
      e.printStackTrace();
    }

    configReader.close();
  }

  @Override
  public void start(IPConnectionConfig params) {
    // Direct connection variant: host, ports and token come straight from the config, with no
    // ticket parsing.
    if (params == null) {
      throw new RuntimeException("no connection config");
    }

    if (mEngineDji != null) {
      mEngineDji.setClientType(params.type);
    }


    String id = params.id;
    String host = params.host;
    String port = params.port;
    String vport = params.udpPort;
    String token = params.token;
    boolean useTLS = params.enableTls;
    String tlsDomainName = params.uuid;

    LogUtil.i("ASPEngineJ", "start");

    if (TextUtils.isEmpty(id)) {
      LogUtil.i("ASPEngineJ", "the id of desktop is empty, it will impact statistics");
      id = "0";
    }
    this.desktopId = id;

    if (null != mCpdDji && !cpdDisabled) {
      SurfaceView sv = null;
      if (null != this.surfaceView) {
        sv = this.surfaceView;
        String path = sv.getContext().getApplicationInfo().nativeLibraryDir;
        mCpdDji.setNativeLibPath(path);
      } else {
        if (null != appContext) {
          String path = appContext.getApplicationInfo().nativeLibraryDir;
          mCpdDji.setNativeLibPath(path);
        } else {
          LogUtil.w("ASPEngineJ","do not set native lib path to cpd, can not use cpd module!!");
        }
      }
    }

    if (!cpdDisabled) {
      addCpd();
    }

    // The video port is udpPort. pwd and ticket are empty and the VPC endpoint is off.
    nativeStart(id, "", host, port, vport, "", token, useTLS, "", tlsDomainName, false, cpdDisabled);
    return;
  }


  /**
   * Pause the desktop connection.
   */
  private native void nativePause(IRemoteResult result);
  @Override
  public void pause(IRemoteResult result) {
    LogUtil.i("ASPEngineJ", "pause");
    nativePause(result);
  }

  /**
   * Resume the desktop connection.
   */
  private native void nativeResume(IRemoteResult result);
  @Override
  public void resume(IRemoteResult result) {
    LogUtil.i("ASPEngineJ", "resume");
    nativeResume(result);
  }

  /**
   * Pause or resume thumbnail display
   */
  private native void nativeSuspendThumbnailDisplay();
  private native void nativeResumeThumbnailDisplay();
  @Override
  public void suspendThumbnailDisplay() {
    nativeSuspendThumbnailDisplay();
  }
  @Override
  public void resumeThumbnailDisplay() {
    nativeResumeThumbnailDisplay();
  }

  /**
   * Gracefully stop the desktop.
   */
  private native void nativeStop();
  @Override
  public void stop() {
    LogUtil.i("ASPEngineJ", "stop");
    // engineStopped is set before nativeStop, so the video surface callback stops reporting
    // rotation straight away.
    engineStopped = true;

    nativeStop();
  }

  /**
   * Rebind connection.
   */
  private native void nativeRebind();
  @Override
  public void rebind() {
    LogUtil.i("ASPEngineJ", "rebind");
    nativeRebind();
  }

  /**
   * Set the size of the local window.
   *
   * @param w
   *        Window width.
   * @param h
   *        Window height.
   */
  private final native boolean nativeSetLocalWindowSize(int w, int h);
  @Override
  public void setLocalWindowSize(int w, int h) {
    LogUtil.i("ASPEngineJ", "setLocalWindowSize width: " + w + ", height: " + h);
    nativeSetLocalWindowSize(w, h);
  }

  /**
   * Manually set surface rotation.
   *
   * @param rotation
   *        rotation value.
   */
  private native void nativeSetSurfaceRotation(int rotation);
  @Override
  public void setSurfaceRotation(int rotation) {
    nativeSetSurfaceRotation(rotation);
  }

  /**
   * Enable / disable desktop mode.
   * 
   * @param enable
   *        True for enabling it, false means disabling.
   */
  private native void nativeEnableDesktopMode(boolean enable);
  @Override
  public void enableDesktopMode(boolean enable) {
    LogUtil.i("ASPEngineJ", "enableDesktopMode " + enable);
    nativeEnableDesktopMode(enable);
  }

  /**
   * Set the zoom level to client side engine.
   * 
   * @param scalePercentage
   *        Scale percentage, values below 100 are rejected.
   */
  private native void nativeSetScreenNativeScale(int scalePercentage);
  @Override
  public void setCloudScreenScale(int scalePercentage) {
    LogUtil.i("ASPEngineJ", " setScreenNative scale " + scalePercentage);
    // Values below 100 are logged and ignored; for example, 90 does nothing and 150 is sent.
    if (scalePercentage < 100) {
      LogUtil.i("ASPEngineJ", " setScreenNative error, min scale value is 100");
      return;
    }
    nativeSetScreenNativeScale(scalePercentage);
  }

  /**
   * Set dump path
   * 
   * @param dumpPath
   */
  private native void nativeSetDumpPath(String dumpPath);

  /**
   * Enable / disable relative move of mouse.
   *
   * @param enabled
   *        True for enabling, false means disabling.
   * @return
   *        True for succeed, false means failed.
   */
  private native boolean nativeEnableMouseMode(boolean enabled);
  @Override
  public boolean enableMouseMode(boolean enabled) {
    LogUtil.i("ASPEngineJ", "enableMouseMode " + enabled);
    return nativeEnableMouseMode(enabled);
  }

  /**
   * Set current mouse mode type.
   */
  private native boolean nativeSetMouseMode(int mouseModeType);
  @Override
  public boolean setMouseModeType(ASPMouseMode mouseModeType) {
    return nativeSetMouseMode(mouseModeType.getValue());
  }

  /**
   * Set custom mouse cursor bitmap
   */
  private native void nativeSetMouseModeCursorBitmap(Bitmap bitmap);
  @Override
  public void setMouseModeCursorBitmap(Bitmap mouseModeCursor) {
    LogUtil.i("ASPEngineJ", "setMouseModeCursorBitmap " + mouseModeCursor);
    nativeSetMouseModeCursorBitmap(mouseModeCursor);
  }

  /**
   * Set overlay mode.
   */
  private native void nativeSetOverlayMode(boolean enabled);
  @Override 
  public void setOverlayMode(boolean enabled) {
    LogUtil.i("ASPEngineJ", "setOverlayMode " + enabled);
    nativeSetOverlayMode(enabled);
  }
  /**
   * Should the server cursor be shown (always share the cursor)
   * 
   * @param enableShowCursor
   *        显示光标
   */
  @Override
  public void toggleServerCursorMode(boolean enableShowCursor) {
  }

  /**
   * Set guest OS type.
   */
  @Override
  public void setGuestOSType(String osType) {
    // Stored locally for the input mapping, and forwarded to the engine when it exists. The local
    // value changes even when native setup failed.
    this.guestOSType = osType;
    if (mEngineDji != null) {
      mEngineDji.setGuestOSType(osType);
    }
  }

  /**
   * Thumbnail callback interface.
   * 
   * @param listener
   *        Thumbnail callback listener.
   */
  private native void nativeRegisterASPThumbnailListener(IThumbnailListener listener);
  private native void nativeUnregisterASPThumbnailListener(IThumbnailListener listener);
  @Override
  public void registerThumbnailListener(IThumbnailListener listener) {
    nativeRegisterASPThumbnailListener(listener);
  }
  @Override
  public void unregisterThumbnailListener(IThumbnailListener listener) {
    nativeUnregisterASPThumbnailListener(listener);
  }

  /**
   * 设置缩略图大小
   *
   * @param mode Display mode
   * @param width 宽度
   * @param height 高度
   */
  private native void nativeSetThumbnailDisplay(int mode, int width, int height);
  @Override
  public void setThumbnailDisplay(int mode, int width, int height) {
    nativeSetThumbnailDisplay(mode, width, height);
  }

  /**
   * Set client orientation to desktop.
   */
  @Override
  public void setCloudOrientation(ScreenRotation orientation) {
    mEngineDji.setOrientation(orientation);
  }

  /**
   * Enable / disable auto reconnect.
   *
   * @param autoReconnect
   *         true to enable auto reconnect.
   */
  @Override
  public void setAspAutoReconnect(boolean autoReconnect) {
    if (mEngineDji != null) {
      mEngineDji.setAspAutoReconnect(autoReconnect);
    }
  }

  /**
   * Stops CPD in CpdHelper, removes the init listener for this desktop and disposes the CpdDji.
   * needCpdStart is cleared, so a start still waiting on the handshake is dropped.
   */
  private void stopCpd() {
    if (cpdDisabled) {
      return;
    }
    sendTrace("stopCpd", null);
    needCpdStart = false;
    CpdHelper.getInstance().stop();
    if (null != mCpdDji) {
      mCpdDji.registerInitListener(desktopId, null);
      mCpdDji.dispose();
      mCpdDji = null;
    }
  }

  /**
   * AG SurfaceView lifecycle. Creation and destruction push the surface or null, as for the video
   * view. Any size change resizes the engine's player window directly, with no rotation handling.
   */
  private SurfaceHolder.Callback agSurfaceCallback = new SurfaceHolder.Callback() {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      LogUtil.i("ASPEngineJ", "onAGSurface ag surfaceCreated ");
      applyAgSurface(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      LogUtil.i("ASPEngineJ", "onAGSurface ag surfaceDestroyed ");
      applyAgSurface(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      LogUtil.i("ASPEngineJ", "onAGSurface  surfaceChanged format " + format + " w " + width + " h " + height);
      if (mEngineDji != null) {
        mEngineDji.setSize(width, height);
      }
    }

  };

  /**
   * Set a SurfaceView to Engine for AG video decoding render.
   *
   * @param surfaceView  A SurfaceView can be accepted.
   */
  @Override
  public void setAgSurface(SurfaceView surfaceView) {
    // Same callback hand-over as setSurface, for the AG view. The parameter shadows the
    // surfaceView field, so every use here refers to the AG view.
    LogUtil.i("ASPEngineJ", "setAgSurface " + surfaceView);
    if (windowManager == null && surfaceView != null) {
      windowManager = (WindowManager) surfaceView.getContext().getApplicationContext().getSystemService(Application.WINDOW_SERVICE);// surface rotate
    }
    if (agSurfaceView != null) {
      agSurfaceView.getHolder().removeCallback(agSurfaceCallback);
    }

    if (surfaceView != null) {
      surfaceView.getHolder().addCallback(agSurfaceCallback);
    }

    agSurfaceView = surfaceView;
    applyAgSurface(false);
  }

  /**
   * Set a AG TextureView render.
   *
   * @param agTexture  A AG surface can be accepted.
   */
  @Override
  public void setAgTextureSurface(Surface agTexture) {
    // The surface is dropped unless setTextureView has already stored an AG TextureView.
    applyAgTextureSurface(agTexture);
  }

  /**
   * Set a texture surface to Engine for video decoding render.
   *
   * @param surface A surface object
   */
  @Override
  public void setTextureSurface(Surface surface) {
    // The surface is dropped unless setTextureView has already stored a video TextureView.
    applyTextureSurface(surface);
  }

  /**
   * Returns false when there is no network monitor; otherwise returns the monitor's result for
   * binding socket fd to the named network.
   */
  public boolean bindNetwork(int fd, String name) {
    if (networkMonitor == null) return false;
    return networkMonitor.bindSocketToNetwork(fd, name);
  }

  /**
   * Created in setup only when the native libraries loaded, and set to null on release. That is
   * why most callers check them for null.
   */
  private EngineDji mEngineDji;
  private GestureDji mGestureDji;
  private MediaStreamPlayerDji mMediaStreamPlayerDji;
  private CpdDji mCpdDji;
  private NetworkDetectionDji mNetworkDetectionDji;
  private WindowViewDji mWindowViewDji;

  /**
   * Enable / disable desktop gesture.
   *
   * @param enable
   *        True to enable gesture, false to disable gesture.
   */
  @Override
  public void enableDesktopGesture(boolean enable) {
    LogUtil.i("ASPEngineJ", "enableDesktopGesture " + enable);
    if (mEngineDji != null) {
      mEngineDji.enableDesktopGesture(enable);
    }
  }

  /**
   * The player argument is not read. When no player is held, it installs a new
   * DefaultMediaStreamPlayer's helper into MediaStreamPlayerDji and returns that call's result. It
   * returns false when there is no MediaStreamPlayerDji.
   */
  @Override
  public boolean setMediaStreamPlayer(MediaStreamPlayer player) {
    LogUtil.i("ASPEngineJ", "Set media stream player null");
    boolean ret = false;
    if (null != mediaStreamPlayer) {
      throw new NullPointerException();
    } else if (mMediaStreamPlayerDji != null) {
      MediaStreamPlayer defaultPlayer = new DefaultMediaStreamPlayer();
      ret = mMediaStreamPlayerDji.setMediaStreamPlayer(defaultPlayer.mHelper);
    }
    if (ret) {
      mediaStreamPlayer = null;
    }
    return ret;
  }

  private native void nativeRegisterClipboardListener(IClipboardListener listener);
  @Override
  public void registerClipboardListener(IClipboardListener listener) {
    nativeRegisterClipboardListener(listener);
  }

  private native void nativeUnregisterClipboardListener(IClipboardListener listener);
  @Override
  public void unregisterClipboardListener(IClipboardListener listener) {
    nativeUnregisterClipboardListener(listener);
  }

  /**
   * description: 剪贴板类型同步
   */
  private native void nativeSendClipboardType(int type);
  @Override
  public void sendClipboardType(ClipboardDataType type) {
    nativeSendClipboardType(type.getValue());
  }

  /**
   * description: 剪贴板内容同步
   */
  private native void nativeSendClipboardContent(int type, int format, byte[] content, int length);
  /**
   * Content is sent as UTF-8 bytes together with the byte length, so "é" counts as 2. Null content
   * is logged and ignored.
   */
  @Override
  public void sendClipboardContent(int type, int format, String content) {
    if (null == content) {
      LogUtil.i("ASPEngineJ","sendClipboardContent is null");
      return;
    }
    byte[] data = content.getBytes(StandardCharsets.UTF_8);
    nativeSendClipboardContent(type, format, data, data.length);
  }

  /**
   * A repeated value is ignored. A change to a negative value stores it and then releases every
   * component.
   */
  public void setNativeObjPtr(long aNativeObjPtr) {
    LogUtil.i("ASPEngineJ", "setNativeObjPtr " + aNativeObjPtr);
    if (mNativeObjPtr != aNativeObjPtr) {
      mNativeObjPtr = aNativeObjPtr;
      if (aNativeObjPtr < 0)
        releaseComponents();
    }
  }

  @Override
  public void registerASPEngineListener(IASPEngineListener listener) {
    nativeRegisterASPEngineListener(listener);
  }
  private native void nativeRegisterASPEngineListener(IASPEngineListener listener);

  private native void nativeUnregisterASPEngineListener(IASPEngineListener listener);
  @Override
  public void unregisterASPEngineListener(IASPEngineListener listener) {
    nativeUnregisterASPEngineListener(listener);
  }

  private native void nativeRegisterASPEngineTraceListener(IASPEngineTraceListener listener);
  /**
   * Also kept locally, so sendTrace can send camera traces to it.
   */
  @Override
  public void registerASPEngineTraceListener(IASPEngineTraceListener listener) {
    traceListener = listener;
    nativeRegisterASPEngineTraceListener(listener);
  }

  private native void nativeUnregisterASPEngineTraceListener(IASPEngineTraceListener listener);
  @Override
  public void unregisterASPEngineTraceListener(IASPEngineTraceListener listener) {
    traceListener = null;
    nativeUnregisterASPEngineTraceListener(listener);
  }

  /**
   * 通知输入法（IME）通常为手机软键盘, 是否显示，可通过监听输入法状态来弹出系统输入法或者做该入法的对应展示.
   *
   * @param listener
   *        Listener object.
   */
  private native void nativeRegisterIMEListener(IIMEListener listener);
  @Override
  public void registerIMEListener(IIMEListener listener) {
    nativeRegisterIMEListener(listener);
  }

  /**
   * Unregister the IME listener.
   */
  private native void nativeUnregisterIMEListener(IIMEListener listener);
  @Override
  public void unregisterIMEListener(IIMEListener listener) {
    nativeUnregisterIMEListener(listener);
  }

  /**
   * 远程客户端输入法类型设置与通知类接口
   */
  @Override
  public boolean setImeStatus(int status) {
    return nativeSetImeStatus(status);
  }
  private native boolean nativeSetImeStatus(int status);

  @Override
  public boolean setImeType(ASPIMEType type) {
    return nativeSetImeType(type.getValue());
  }
  private native boolean nativeSetImeType(int type);

  /**
   * 软键盘输入时的确认结果 结果为纯文本
   * 
   * @param commit
   *        The text of the content to be confirmed.
   */
  @Override
  public void setImeCommit(String commit, IRemoteResult result) {
    LogUtil.i("ASPEngineJ", "setImeCommit: " + commit);
    nativeSetImeCommit(commit, result);
  }
  private native void nativeSetImeCommit(String commit, IRemoteResult result);

  /**
   * 软键盘输入时的中间状态 结果为纯文本
   * 
   * @param preedit
   *        Text input by IME.
   */
  @Override
  public void setImePreedit(String preedit, IRemoteResult result) {
    nativeSetImePreedit(preedit, result);
  }
  private native void nativeSetImePreedit(String preedit, IRemoteResult result);

  /**
   * 发送锁状态modifiers.
   *
   * @param modifier
   *        Int.
   */
  @Override
  public void setKeyboardLockModifiers(int modifier, IRemoteResult result) {
    // result is not used. The modifier mask goes to EngineDji when it exists; sendKeyboardEvent
    // calls this before every key.
    if (mEngineDji != null) {
      mEngineDji.setKeyboardLockModifiers(modifier);
    }
  }

  @Override
  public boolean sendJoystickPlugin(int deviceId) {
    LogUtil.i("ASPEngineJ", "joystick plugin device id: " + deviceId);
    return nativeSendJoystickPlugin(deviceId);
  }

  @Override
  public boolean sendJoystickUnplug(int deviceId) {
    LogUtil.i("ASPEngineJ", "joystick unplug device id: " + deviceId);
    return nativeSendJoystickUnplug(deviceId);
  }

  private Surface onAcquireVideoSurfaceCallback(boolean isMainScreen, int screenWidth, int screenHeight) {
    LogUtil.d("ASPEngineJ","onAcquireVideoSurfaceCallback, not implemented yet");
    return null;
  }

  @Override
  public void setVideoProfile(int width, int height, int fps, IRemoteResult result) {
    LogUtil.i("ASPEngineJ", "setVideoProfile w " + width + ", h " + height + ", f " + fps);
    nativeSetVideoProfile(width, height, fps, result);
  } 
  private native void nativeSetVideoProfile(int width, int height, int fps, IRemoteResult result);

  @Override
  public void setToSmartMode(){
    if (mEngineDji != null) {
      mEngineDji.setToSmartMode();
    }
  }

  @Override
  public void setToFpsFirst(){
    if (mEngineDji != null) {
      mEngineDji.setToFpsFirst();
    }
  }

  @Override
  public void setToQualityFirst() {
    if (mEngineDji != null) {
      mEngineDji.setToQualityFirst();
    }
  }

  /**
   * Without a flow type, FLOW_TYPE_UNSET is sent.
   */
  @Override
  public void setToCustomPicture(int bitrate, int rate) {
    setToCustomPicture(bitrate, rate, ASPFlowType.FLOW_TYPE_UNSET);
  }

  @Override
  public void setToCustomPicture(int bitrate, int rate, ASPFlowType flowType) {
    if (mEngineDji != null) {
      mEngineDji.setToCustomPicture(bitrate, rate, flowType.getValue());
    }
  }

  @Override
  public void setClientVersion(String clientVersion) {
    if (mEngineDji != null) {
      mEngineDji.setClientVersion(clientVersion);
    }
  }

  @Override
  public void setGraphicsBitrate(int rate) {
    if(mEngineDji != null) mEngineDji.setGraphicsBitrate(rate);
  }

  private native void nativeEnableStatistics(boolean enableStat, boolean enableDetail);
  private native void nativeRegisterStatisticReportListener(StatisticsListenerWrapper listener);
  private native void nativeUnregisterStatisticReportListener(StatisticsListenerWrapper listener);
  /**
   * Object registered with native code in place of the app listener. Each report string is wrapped
   * in a StatisticsInfo and passed to the listener.
   */
  class StatisticsListenerWrapper {
    private IStatisticsListener mListener = null;

    StatisticsListenerWrapper(IStatisticsListener listener) {
      mListener = listener;
    }

    /**
     * Statistic report update callback
     */
    public void onStatisticReportUpdate(String statmessage) {
      LogUtil.i("ASPEngineJ","onStatisticReportUpdate " + statmessage);
      if (mListener != null) {
        mListener.onStatisticsInfoUpdate(new IStatisticsListener.StatisticsInfo(statmessage));
      }
    }
  }

  private native void nativeRegisterResolutionUpdateListener(IResolutionUpdateListener listener);
  @Override
  public void registerResolutionUpdateListener(IResolutionUpdateListener listener) {
    nativeRegisterResolutionUpdateListener(listener);
  }
  private native void nativeUnregisterResolutionUpdateListener(IResolutionUpdateListener listener);
  @Override
  public void unregisterResolutionUpdateListener(IResolutionUpdateListener listener) {
    nativeUnregisterResolutionUpdateListener(listener);
  }

  /**
   * The JSON and id-based gamepad entry points do nothing and return false where a value is
   * needed. Joystick input goes through sendJoystickKeyEvent and sendJoystickMotionEvent.
   */
  @Override
  public void sendGamePadEvent(String jsonStr, IRemoteResult result) {
    return;
  }

  @Override
  public boolean sendGamePadEvent(int id, String event){
    return false;
  }

  @Override
  public boolean sendGamePadConnected(int id, int product) {
    return false;
  }

  @Override
  public boolean sendGamePadDisconnected(int id) {
    return false;
  }

  private native void nativeWriteCameraStreamData(String port, byte[] data, int len);

  /**
   * Send the key event.
   *
   * @param keyCode  uint32_t
   * @param pressed  Press Down.
   */
  private native boolean nativeSendKeyEvent(int keyCode, boolean pressed);
  /**
   * L2 and R2 are sent as analog triggers, fully pressed (1.0) on down and released (0.0) on up,
   * not as keys. Other actions on them, and every other key, are sent as key events with pressed
   * true only for ACTION_DOWN.
   */
  @Override
  public boolean sendJoystickKeyEvent(int deviceId, KeyEvent keyEvent) {
    if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L2) {
      if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        return nativeSendJoystickTrigger(deviceId,true,1.0f);
      } else if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
        return nativeSendJoystickTrigger(deviceId,true,0.0f);
      }
    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R2) {
      if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        return nativeSendJoystickTrigger(deviceId,false,1.0f);
      } else if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
        return nativeSendJoystickTrigger(deviceId,false,0.0f);
      }
    }
    return nativeSendJoystickKeyEvent(deviceId, keyEvent.getAction()==KeyEvent.ACTION_DOWN, keyEvent.getKeyCode());
  }

  /**
   * Scales to the 16-bit stick range and truncates. 0.00002 gives 0, so it is inactive; 0.0001
   * gives 3, so it is active.
   */
  private boolean isAxisActive(float val) {
    int value = (int)(Math.abs(val)*32767.0f);
    return value > 0;
  }

  /**
   * Each trigger or stick is sent only while it was or is active, so a control returning to rest
   * is sent once at rest and then stays quiet. Example: left trigger 0.4 is sent, then 0 is sent
   * once, and a further 0 is not sent. Stick Y values are negated so that up is positive. The
   * method returns false after forwarding.
   */
  @Override
  public boolean sendJoystickMotionEvent(int deviceId, MotionEvent me) {
    float leftTrigger = me.getAxisValue(MotionEvent.AXIS_LTRIGGER);
    float rightTrigger = me.getAxisValue(MotionEvent.AXIS_RTRIGGER);

    if (joystickAxisState[0] > 0 || leftTrigger > 0) {
      nativeSendJoystickTrigger(deviceId, true, leftTrigger); //left trigger
    }
    joystickAxisState[0] = leftTrigger;

    if (joystickAxisState[1] > 0 || rightTrigger > 0) {
      nativeSendJoystickTrigger(deviceId, false, rightTrigger); //right trigger
    }
    joystickAxisState[1] = rightTrigger;

    float lsX = me.getAxisValue(MotionEvent.AXIS_X);
    float lsY = -me.getAxisValue(MotionEvent.AXIS_Y);

    if (isAxisActive(joystickAxisState[2]) || isAxisActive(joystickAxisState[3]) ||
        isAxisActive(lsX) || isAxisActive(lsY) ) {
      nativeSendJoystickAxis(deviceId, true, lsX, lsY); //left stick
    }
    joystickAxisState[2] = lsX;
    joystickAxisState[3] = lsY;

    float rsX = me.getAxisValue(MotionEvent.AXIS_Z);
    float rsY = -me.getAxisValue(MotionEvent.AXIS_RZ);

    if (isAxisActive(joystickAxisState[4]) || isAxisActive(joystickAxisState[5]) ||
        isAxisActive(rsX) || isAxisActive(rsY)) {
      nativeSendJoystickAxis(deviceId, false, rsX, rsY); //right stick
    }
    joystickAxisState[4] = rsX;
    joystickAxisState[5] = rsY;

    return false;
  }

  /**
   * 外设检查函数接口
   *
   * @param option @See IASPEngine
   * @return true if the operation successful
   *
   */
  private native boolean nativeCheckCapability(int option);
  @Override
  public boolean checkCapability(ASPCapability option) {
    return nativeCheckCapability(option.getValue());
  }

  private native void nativeDispose();
  private native void nativeRegisterASPCursorListener(ICursorListener listener);
  private native void nativeUnregisterASPCursorListener(ICursorListener listener);
  private native void nativeRegisterASPClipCursorListener(IClipCursorListener listener);
  private native void nativeUnregisterASPClipCursorListener(IClipCursorListener listener);
  private native void nativeDisableOrientationCloudControl(boolean disable);
  private native void nativeNotifyNetworkChange(int available, NetworkMonitor.NetworkInfo network);
  private native void nativeSetMaxSupportedVideoResolution(String mimeType, int width, int height);
  private native void nativeSetVPNOption(String mode, String host, String port, String token);
  private native boolean nativeSupportMouseWheelSingleHanded();

  private final native boolean nativeSetAgSurfae(Surface surface, int width, int height);
  private final native boolean nativeSetSurface(Surface surface, int width, int height);

  /**
   * result is not used; the event goes through the plain overload, and the same holds for the
   * mouse and touch overloads below.
   */
  @Override
  public void sendKeyboardEvent(KeyEvent keyEvent, IRemoteResult result) {
    sendKeyboardEvent(keyEvent);
  }

  @Override
  public void sendMouseEvent(MotionEvent mouseEvent, IRemoteResult result) {
    sendMouseEvent(mouseEvent);
  }

  @Override
  public void sendTouchEvent(MotionEvent touchEvent, IRemoteResult result) {
    sendTouchEvent(touchEvent);
  }

  /**
   * The channel is bound to the current EngineDji, which is null if native setup failed or after
   * release.
   */
  @Override
  public boolean addDataChannel(DataChannel channel) {
    LogUtil.i("ASPEngineJ", "Add dc " + channel.name());
    channel.setup(mEngineDji);
    return channel.add();
  }

  @Override
  public boolean addLyncChannel(LyncChannel channel) {
    LogUtil.i("ASPEngineJ", "Add lync channel " + channel.name());
    channel.setup(mEngineDji);
    return channel.add();
  }

  @Override
  public void removeDataChannel(DataChannel channel) {
    LogUtil.i("ASPEngineJ", "Remove dc " + channel.name());
    channel.remove();
  }

  @Override
  public void removeLyncChannel(LyncChannel channel) {
    LogUtil.i("ASPEngineJ", "Remove lync " + channel.name());
    channel.remove();
  }

  @Override
  public void cancelUploadFiles(int taskId) {
    mEngineDji.cancelUploadFiles(taskId);
  }

  @Override
  public int uploadApps(boolean install, ArrayList<String> apps) {
    return mEngineDji.uploadApps(install, apps);
  }

  @Override
  public int uploadFiles(ArrayList<String> files, String destination) {
    return mEngineDji.uploadFiles(files, destination);
  }

  @Override
  public void changeShellSurfaceState(int surfaceId, AspShellSurfaceState state) {
    if (mWindowViewDji != null) {
      mWindowViewDji.changeShellSurfaceState(surfaceId, state);
    }
  }

  @Override
  public void disableOrientationCloudControl(boolean disable) {
    nativeDisableOrientationCloudControl(disable);
  }

  /**
   * Only affects CPD init callbacks that arrive after this call.
   */
  @Override
  public void enableSDKLoadCpdToStart(boolean enable) {
    this.loadCpdToStart = enable;
  }

  @Override
  public void mute(boolean mute) {
    LogUtil.i("ASPEngineJ", "mute " + mute);
    if (mEngineDji != null) {
      mEngineDji.mute(mute);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    PermissionsManager.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    PermissionsManager.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
  }

  /**
   * A null or empty token is logged and ignored.
   */
  @Override
  public void reconnect(String token) {
    if (TextUtils.isEmpty(token)) {
      LogUtil.e("ASPEngineJ", "reconnect token is null !");
      return;
    }
    mEngineDji.reconnect(token);
  }

  /**
   * Audio volume listeners are accepted but not stored.
   */
  @Override
  public void registerAudioVolumeListener(IAudioVolumeListener listener) {
  }

  @Override
  public void unregisterAudioVolumeListener(IAudioVolumeListener listener) {
  }

  @Override
  public void registerClipCursorListener(IClipCursorListener listener) {
    nativeRegisterASPClipCursorListener(listener);
  }

  @Override
  public void unregisterClipCursorListener(IClipCursorListener listener) {
    nativeUnregisterASPClipCursorListener(listener);
  }

  @Override
  public void registerCursorListener(ICursorListener listener) {
    nativeRegisterASPCursorListener(listener);
  }

  @Override
  public void unregisterCursorListener(ICursorListener listener) {
    nativeUnregisterASPCursorListener(listener);
  }

  @Override
  public void registerExtDeviceListener(IExtDeviceListener listener) {
    CpdHelper.getInstance().registerExtDeviceListener(listener);
  }

  @Override
  public void unregisterExtDeviceListener(IExtDeviceListener listener) {
    CpdHelper.getInstance().unregisterExtDeviceListener(listener);
  }

  @Override
  public void registerFileTransferListener(IFileTransferListener listener) {
    if (mEngineDji != null) {
      mEngineDji.setFileTransferListener(listener);
    }
  }

  @Override
  public void unregisterFileTransferListener(IFileTransferListener listener) {
    if (mEngineDji != null) {
      mEngineDji.setFileTransferListener(null);
    }
  }

  @Override
  public void registerGestureListener(IGestureListener listener) {
    if (mGestureDji != null) {
      mGestureDji.addListener(listener);
    }
  }

  @Override
  public void unregisterGestureListener(IGestureListener listener) {
    if (mGestureDji != null) {
      mGestureDji.removeListener(listener);
    }
  }

  @Override
  public void registerNetworkDetectionListener(INetworkDetectionListener listener) {
    if (mNetworkDetectionDji != null) {
      mNetworkDetectionDji.addListener(listener);
    }
  }

  @Override
  public void unregisterNetworkDetectionListener(INetworkDetectionListener listener) {
    if (mNetworkDetectionDji != null) {
      mNetworkDetectionDji.removeListener(listener);
    }
  }

  @Override
  public void registerOrientationUpdateListener(IOrientationUpdateListener listener) {
    this.orientationUpdateListener = listener;
  }

  /**
   * Clears the field only when the same instance is passed.
   */
  @Override
  public void unregisterOrientationUpdateListener(IOrientationUpdateListener listener) {
    if (orientationUpdateListener == listener) {
      orientationUpdateListener = null;
    }
  }

  /**
   * A null listener is ignored.
   */
  @Override
  public void registerRequestSystemPermissionListener(IRequestSystemPermissionListener listener) {
    if (listener != null) {
      mEngineDji.setRequestSystemPermissionInterface(listener);
    }
  }

  @Override
  public void unregisterRequestSystemPermissionListener(IRequestSystemPermissionListener listener) {
    mEngineDji.unsetRequestSystemPermissionInterface(listener);
  }

  @Override
  public void registerRuntimeStatusInspector(IRuntimeStatusInspector inspector) {
    if (mEngineDji != null) {
      mEngineDji.addListener(inspector);
    }
  }

  @Override
  public void unregisterRuntimeStatusInspector(IRuntimeStatusInspector inspector) {
    if (mEngineDji != null) {
      mEngineDji.removeListener(inspector);
    }
  }

  /**
   * Surface handlers apply only when automatic orientation handling was turned off at
   * construction. Otherwise register and unregister do nothing.
   */
  @Override
  public void registerVideoSurfaceHandler(ISurfaceHandler handler) {
    if (mEngineDji != null && !orientationChangeEnabled) {
      mEngineDji.setSurfaceHandler(handler);
    }
  }

  @Override
  public void unregisterVideoSurfaceHandler(ISurfaceHandler handler) {
    if (mEngineDji != null && !orientationChangeEnabled) {
      mEngineDji.unsetSurfaceHandler(handler);
    }
  }

  @Override
  public void registerWindowViewListener(IWindowViewListener listener) {
    if (mWindowViewDji != null) {
      mWindowViewDji.addListener(listener);
    }
  }

  @Override
  public void unregisterWindowViewListener(IWindowViewListener listener) {
    if (mWindowViewDji != null) {
      mWindowViewDji.removeListener(listener);
    }
  }

  @Override
  public void requestIFrame() {
    LogUtil.i("ASPEngineJ", "Request a new video IFrame");
    if (mEngineDji != null) {
      mEngineDji.requestIFrame();
    }
  }

  /**
   * Null or empty info is logged but not sent.
   */
  @Override
  public void sendClientInfo(String clientInfo) {
    LogUtil.i("ASPEngineJ", "set client info: " + clientInfo);
    if (mEngineDji != null && clientInfo != null && !clientInfo.isEmpty()) {
      mEngineDji.sendClientInfo(clientInfo);
    }
  }

  @Override
  public void setAlignStreamResolutionWithSurfaceSize(boolean align) {
    LogUtil.i("ASPEngineJ", "Align stream resolution with surface size " + align);
    mEngineDji.setAlignStreamResolutionWithSurfaceSize(align);
  }

  @Override
  public void setAllExternalStorageEnabled(boolean enabled) {
    CpdHelper.getInstance().setAllExternalStorageEnabled(enabled);
  }

  // only applies when the built-in CPD is disabled
  @Override
  public void setGroupControllerSize(int width, int height) {
    if (!cpdDisabled) {
      return;
    }
    nativeSetGroupControllerSize(width, height);
  }

  @Override
  public void setVPNOption(String mode, String host, String port, String token) {
    nativeSetVPNOption(mode, host, port, token);
  }

  /**
   * Stores the trace id used by sendTrace and registers the CPD trace forwarder. It then finishes
   * the handshake: CPD starts with the application context if the init callback already asked for
   * it; otherwise the flag is set for the callback to start it. A second call before any init
   * callback finds the flag set and starts CPD itself.
   */
  @Override
  public void startCpd(String traceId) {
    this.traceId = traceId;
    LogUtil.i("ASPEngineJ", "to startCpd :" + needCpdStart + ",traceId:" + traceId);
    sendTrace("startCpd_" + needCpdStart, null);
    CpdHelper.getInstance().registerCpdTraceListener(cpdTraceListener);
    if (needCpdStart) {
      needCpdStart = false;
      CpdHelper.getInstance().start(appContext, mCpdDji, desktopId);
    } else {
      needCpdStart = true;
    }
  }

  @Override
  public boolean supportMouseWheelSingleHanded() {
    return nativeSupportMouseWheelSingleHanded();
  }
}
