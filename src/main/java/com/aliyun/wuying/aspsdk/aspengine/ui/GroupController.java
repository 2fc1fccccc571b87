/*
 * Sends the same settings and input to a group of CloudPhoneEngine instances so they can be driven
 * together. Each setter stores its value, then forwards it to every engine only while the group is
 * marked started. addEngine pushes all stored settings to a newly added engine. Input events, IME
 * commits, clipboard type, I-frame requests and thumbnail suspend or resume are forwarded but not
 * stored. startAllEngines and stopAllEngines only toggle the started flag. Every method holds the
 * list lock, so no broadcast overlaps a change to the group.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.aliyun.wuying.aspsdk.aspengine.ASPIMEType;
import com.aliyun.wuying.aspsdk.aspengine.AspSource;
import com.aliyun.wuying.aspsdk.aspengine.ClipboardDataType;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;
import com.aliyun.wuying.aspsdk.aspengine.IRemoteResult;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupController {
    /**
     * Raw list whose elements are CloudPhoneEngine. Iterating a synchronizedList needs its own
     * lock, which every method here holds for the whole broadcast.
     */
    private final List<CloudPhoneEngine> engines = Collections.synchronizedList(new ArrayList<CloudPhoneEngine>());
    /**
     * Gates every broadcast: while false, setters only store their value and event methods drop
     * the event.
     */
    private boolean started = false;
    /**
     * This field and those below hold the last value given to each setter, and addEngine replays
     * them. Until a setter runs, its field's initial value is what addEngine sends.
     */
    private boolean alignStreamResolution = false;
    private String guestOsType = "Android";
    private int localWindowWidth = 0;
    private int localWindowHeight = 0;
    private int groupWidth = 0;
    private int groupHeight = 0;
    private boolean desktopMode = false;
    private boolean mouseMode = false;
    private int videoWidth = -1;
    private int videoHeight = -1;
    private int videoFrameRate = 0;
    private int surfaceRotation = 0;
    private int imeStatus = 0;
    private int clipboardOffset = 0;
    private int clipboardType = 1;
    /**
     * Null until sendClipboardContent runs; addEngine sends it as it is.
     */
    private String clipboardContent = null;
    private ASPIMEType imeType = ASPIMEType.ASP_IME_TYPE_CLOUD;

    /**
     * Settings are applied to a new engine whether or not the group is started, so engines that
     * join while stopped are still configured. An engine whose IASPEngine is null is added without
     * settings. Null and engines already in the group are ignored.
     */
    public void addEngine(CloudPhoneEngine engine) {
        synchronized (engines) {
            if (engine != null && !engines.contains(engine)) {
                IASPEngine aspEngine = engine.getASPEngine();
                if (aspEngine != null) {
                    aspEngine.setAlignStreamResolutionWithSurfaceSize(alignStreamResolution);
                    aspEngine.enableMouseMode(mouseMode);
                    aspEngine.enableDesktopMode(desktopMode);
                    aspEngine.setGuestOSType(guestOsType);
                    aspEngine.setVideoProfile(videoWidth, videoHeight, videoFrameRate, null);
                    aspEngine.setGroupControllerSize(groupWidth, groupHeight);
                    aspEngine.setLocalWindowSize(localWindowWidth, localWindowHeight);
                    aspEngine.setSurfaceRotation(surfaceRotation);
                    aspEngine.setImeStatus(imeStatus);
                    aspEngine.setImeType(imeType);
                    // Replays the last stored offset, type and content, including null content
                    // when nothing has been set yet.
                    aspEngine.sendClipboardContent(clipboardOffset, clipboardType, clipboardContent);
                }
                engines.add(engine);
                LogUtil.i("GroupController", "Engine added: " + engine.hashCode());
            }
        }
    }

    public void enableDesktopMode(boolean enable) {
        synchronized (engines) {
            desktopMode = enable;
            // Returning after the assignment keeps the value for later addEngine calls even though
            // nothing is sent now.
            if (!started) return;


            LogUtil.i("GroupController", "enableDesktopMode: " + enable);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().enableDesktopMode(enable);
            }
        }
    }

    /**
     * Returns false while stopped, though the mode is still stored; true means the call was made
     * on every engine in the list.
     */
    public boolean enableMouseMode(boolean enable) {
        synchronized (engines) {
            mouseMode = enable;
            if (!started) return false;


            LogUtil.i("GroupController", "enableMouseMode: " + enable);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().enableMouseMode(enable);
            }
            return true;
        }
    }

    /**
     * Returns a copy made under the lock, so the caller can iterate or change it without affecting
     * the group or needing the lock.
     */
    public List getEngines() {
        synchronized (engines) {
            return new ArrayList(engines);
        }
    }

    /**
     * Only empties the group: no engine is stopped or disposed, and stored settings remain for the
     * next addEngine.
     */
    public void removeAllEngine() {
        synchronized (engines) {
            engines.clear();
        }
    }

    public void removeEngine(CloudPhoneEngine engine) {
        synchronized (engines) {
            // Logs only when the engine was in the group and was actually removed; null or an
            // absent engine does nothing.
            if (engine != null && engines.contains(engine) && engines.remove(engine)) {
                LogUtil.i("GroupController", "Engine removed: " + engine.hashCode());
            }
        }
    }

    /**
     * Not stored, so engines added later get no I-frame request from this call.
     */
    public void requestIFrame() {
        synchronized (engines) {
            if (!started) return;


            LogUtil.i("GroupController", "requestIFrame");
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().requestIFrame();
            }
        }
    }

    public void resumeThumbnailDisplay() {
        synchronized (engines) {
            if (!started) return;

            LogUtil.i("GroupController", "resumeThumbnailDisplay");
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().resumeThumbnailDisplay();
            }
        }
    }

    /**
     * type is stored as clipboardType so addEngine can resend the same triple.
     */
    public void sendClipboardContent(int sendOffset, int type, String content) {
        synchronized (engines) {
            clipboardOffset = sendOffset;
            clipboardType = type;
            clipboardContent = content;
            // The values are stored before the started check, so an engine added later gets the
            // latest clipboard even if it was set while stopped.
            if (!started) return;


            LogUtil.i("GroupController", "sendClipboardContent");
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendClipboardContent(sendOffset, type, content);
            }
        }
    }

    /**
     * Forwarded but never stored, so addEngine does not replay a clipboard type.
     */
    public void sendClipboardType(ClipboardDataType type) {
        synchronized (engines) {
            if (!started) return;


            LogUtil.i("GroupController", "sendClipboardType: " + type);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendClipboardType(type);
            }
        }
    }

    /**
     * The same IRemoteResult is handed to each engine in turn, and nothing is returned to show
     * whether the group was started.
     */
    public void sendKeyboardEvent(KeyEvent keyEvent, IRemoteResult result) {
        synchronized (engines) {
            if (!started) return;


            LogUtil.i("GroupController", "sendKeyboardEvent2: " + keyEvent);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendKeyboardEvent(keyEvent, result);
            }
        }
    }

    /**
     * Like the other boolean input methods, this returns false without sending while stopped, and
     * true after the loop.
     */
    public boolean sendKeyboardEvent(KeyEvent keyEvent) {
        synchronized (engines) {
            if (!started) return false;


            LogUtil.i("GroupController", "sendKeyboardEvent: " + keyEvent);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendKeyboardEvent(keyEvent);
            }
            return true;
        }
    }

    /**
     * Coordinates, button state and modifier pass unchanged to each engine; no scaling is done
     * between the group size and the engine sizes.
     */
    public boolean sendMouseEvent(float x, float y, float value, float bValue, int buttonState, int action, int modifier) {
        synchronized (engines) {
            if (!started) return false;


            LogUtil.i("GroupController", "sendMouseEvent4: " + x + ",y:" + y);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendMouseEvent(x, y, value, bValue, buttonState, action, modifier);
            }
            return true;
        }
    }

    public boolean sendMouseEvent(float x, float y, float value, float bValue, int buttonState, int action,
                                  int modifier, AspSource source, boolean relative) {
        synchronized (engines) {
            if (!started) return false;


            LogUtil.i("GroupController", "sendMouseEvent5: " + x + ",y:" + y);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendMouseEvent(x, y, value, bValue, buttonState, action,
                        modifier, source, relative);
            }
            return true;
        }
    }

    /**
     * The same MotionEvent object is passed to each engine in turn.
     */
    public boolean sendMouseEvent(MotionEvent motionEvent) {
        synchronized (engines) {
            if (!started) return false;


            LogUtil.i("GroupController", "sendMouseEvent: " + motionEvent);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendMouseEvent(motionEvent);
            }
            return true;
        }
    }

    /**
     * The flag named semi is logged as forceShowCursor and passed on unchanged.
     */
    public boolean sendMouseEvent(MotionEvent motionEvent, boolean semi) {
        synchronized (engines) {
            if (!started) return false;


            LogUtil.i("GroupController", "sendMouseEvent3: " + motionEvent + ",forceShowCursor:" + semi);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendMouseEvent(motionEvent, semi);
            }
            return true;
        }
    }

    /**
     * Works like sendMouseEvent(MotionEvent) but returns nothing and hands the result callback to
     * each engine.
     */
    public void sendMouseEventWithResult(MotionEvent motionEvent, IRemoteResult result) {
        synchronized (engines) {
            if (!started) return;

            LogUtil.i("GroupController", "sendMouseEvent2: " + motionEvent);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendMouseEvent(motionEvent, result);
            }
        }
    }

    public void sendTouchEvent(MotionEvent touchEvent, IRemoteResult result) {
        synchronized (engines) {
            if (!started) return;


            LogUtil.i("GroupController", "sendTouchEvent event2: " + touchEvent);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendTouchEvent(touchEvent, result);
            }
        }
    }

    /**
     * The pointer id array and action index go unchanged to each engine; nothing here checks that
     * they match the event's pointers.
     */
    public boolean sendTouchEvent(int actionIndex, int[] ids, MotionEvent touchEvent) {
        synchronized (engines) {
            if (!started) return false;


            LogUtil.i("GroupController", "sendTouchEvent actionIndex: " + actionIndex + ",pointerIds:" + ids + ",event:" + touchEvent);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendTouchEvent(actionIndex, ids, touchEvent);
            }
            return true;
        }
    }

    public boolean sendTouchEvent(MotionEvent motionEvent) {
        synchronized (engines) {
            if (!started) return false;


            LogUtil.i("GroupController", "sendTouchEvent event1: " + motionEvent);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().sendTouchEvent(motionEvent);
            }
            return true;
        }
    }

    /**
     * Stored for addEngine; a CloudPhoneEngine's own prepare sets this to false, and addEngine
     * then overrides it with the group value.
     */
    public void setAlignStreamResolutionWithSurfaceSize(boolean enable) {
        synchronized (engines) {
            alignStreamResolution = enable;
            if (!started) return;


            LogUtil.i("GroupController", "setAlignStreamResolutionWithSurfaceSize:" + enable);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setAlignStreamResolutionWithSurfaceSize(enable);
            }
        }
    }

    /**
     * Width and height are stored and forwarded as a pair; addEngine replays both, which is 0 by 0
     * if this was never called.
     */
    public void setGroupControllerSize(int width, int height) {
        synchronized (engines) {
            groupWidth = width;
            groupHeight = height;
            if (!started) return;


            LogUtil.i("GroupController", "setGroupControllerSize:" + width + ",height:" + height);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setGroupControllerSize(width, height);
            }
        }
    }

    public void setGuestOSType(String guestOS) {
        synchronized (engines) {
            guestOsType = guestOS;
            if (!started) return;


            LogUtil.i("GroupController", "setGuestOSType:" + guestOS);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setGuestOSType(guestOS);
            }
        }
    }

    /**
     * The commit text is not stored, so only engines in the group at call time receive it.
     */
    public void setImeCommit(String content, IRemoteResult result) {
        synchronized (engines) {
            if (!started) return;

            LogUtil.i("GroupController", "setImeCommit");
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setImeCommit(content, result);
            }
        }
    }

    /**
     * The status is stored before the started check and replayed by addEngine; the method returns
     * false while stopped.
     */
    public boolean setImeStatus(int status) {
        synchronized (engines) {
            imeStatus = status;
            if (!started) return false;
            LogUtil.i("GroupController", "setImeStatus:" + status);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setImeStatus(status);
            }
            return true;
        }
    }

    /**
     * Stored and replayed like the status; returns true only after every engine has received the
     * type.
     */
    public boolean setImeType(ASPIMEType type) {
        synchronized (engines) {
            imeType = type;
            if (!started) return false;

            LogUtil.i("GroupController", "setImeCommit");
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setImeType(type);
            }
            return true;
        }
    }

    public void setLocalWindowSize(int width, int height) {
        synchronized (engines) {
            localWindowWidth = width;
            localWindowHeight = height;
            if (!started) return;


            LogUtil.i("GroupController", "setLocalWindowSize:" + width + ",height:" + height);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setLocalWindowSize(width, height);
            }
        }
    }

    /**
     * Calls IASPEngine directly, so unlike CloudPhoneEngine.setSurfaceRotation it does not depend
     * on each engine's thumbnail setting.
     */
    public void setSurfaceRotation(int rotation) {
        synchronized (engines) {
            surfaceRotation = rotation;
            if (!started) return;


            LogUtil.i("GroupController", "setSurfaceRotation:" + rotation);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setSurfaceRotation(rotation);
            }
        }
    }

    /**
     * Width, height and rate are stored together but result is not, so addEngine replays the
     * profile with a null callback.
     */
    public void setVideoProfile(int width, int height, int rate, IRemoteResult result) {
        synchronized (engines) {
            videoWidth = width;
            videoHeight = height;
            videoFrameRate = rate;
            if (!started) return;


            LogUtil.i("GroupController", "setVideoProfile: " + width + ",height:" + height);
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().setVideoProfile(width, height, rate, result);
            }
        }
    }

    /**
     * Only sets the flag. A setting changed while stopped reached only engines added after that
     * change; engines already in the group keep their earlier value until the setter is called
     * again after this.
     */
    public void startAllEngines() {
        synchronized (engines) {
            started = true;
            LogUtil.i("GroupController", "startAllEngines");
        }
    }

    /**
     * Stops broadcasting without calling stop on any engine; the engines stay in the group, and
     * setters keep storing values.
     */
    public void stopAllEngines() {
        synchronized (engines) {
            started = false;
            LogUtil.i("GroupController", "stopAllEngines");
        }
    }

    /**
     * Goes straight to each IASPEngine, bypassing CloudPhoneEngine's check of whether thumbnails
     * were enabled for that engine.
     */
    public void suspendThumbnailDisplay() {
        synchronized (engines) {
            if (!started) return;

            LogUtil.i("GroupController", "suspendThumbnailDisplay");
            for (Iterator<CloudPhoneEngine> iterator = engines.iterator(); iterator.hasNext(); ) {
                CloudPhoneEngine engine = iterator.next();
                engine.getASPEngine().suspendThumbnailDisplay();
            }
        }
    }
}
