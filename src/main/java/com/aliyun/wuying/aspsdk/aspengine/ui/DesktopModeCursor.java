/*
 * Drives an optional GL-drawn cursor for a streamed desktop. The engine pushes cursor bitmaps,
 * moves and hides through the ICursorListener callbacks, while an InputManager listener tracks
 * whether a mouse is attached and reports that to an IDeviceChangeListener. Visibility follows
 * mouseMode, except that an event whose source is exactly a mouse shows the cursor. With touch
 * enabled, a touch down vibrates and starts a 500 ms long-press timer, which vibrates again unless
 * the finger moves more than 5 px or lifts first. The constructor registers the device listener,
 * and dispose unregisters it along with the engine callback.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;
import com.aliyun.wuying.aspsdk.aspengine.ICursorListener;
import com.aliyun.wuying.aspsdk.aspengine.IDeviceChangeListener;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

class DesktopModeCursor implements ICursorListener {

    private IASPEngine engine = null;
    private View view = null;
    private Context context = null;

    private IDeviceChangeListener deviceChangeListener;

    /**
     * new Handler() binds to the looper of the constructing thread, so device callbacks run on
     * that thread, and the constructor must run on a thread that has a looper.
     */
    private Handler handler = new Handler();
    /**
     * Null unless the view was built with useGlCursor; while it is null, every cursor update,
     * visibility change and engine registration is skipped.
     */
    private GlCursorView cursorView = null;
    /**
     * While true the cursor stays shown: updateCursorVisibility shows it and onCursorHide from the
     * engine is ignored.
     */
    private boolean mouseMode = false;
    Vibrator vibrator = null;
    private InputManager inputManager = null;
    //是否为鼠标设备
    private boolean mouseDeviceConnected = false;
    /**
     * Long-press tracking: touchHeld marks a pending press started at (downX, downY), and -1 in
     * both coordinates means no press is tracked.
     */
    private boolean touchHeld = false;
    private float downX = -1;
    private float downY = -1;

    /**
     * False by default, so handleTouchEvent only adjusts cursor visibility until
     * setTouchEnabled(true) is called.
     */
    private boolean touchEnabled = false;

    /**
     * Keeps mouseDeviceConnected in step with hot-plugged devices; its callbacks run on handler's
     * thread.
     */
    private InputManager.InputDeviceListener deviceListener = new InputManager.InputDeviceListener() {

        // Only the id of the most recently added mouse is kept; -1 means none is remembered.
        private int pendingDeviceId = -1;
        @Override
        public void onInputDeviceAdded(int deviceId) {
            InputDevice inputDevice = inputManager.getInputDevice(deviceId);
            if (inputDevice != null && hasFlag(inputDevice.getSources(), InputDevice.SOURCE_MOUSE)) {
                // A removed device can no longer be looked up, so its id is kept to match the
                // removal.
                pendingDeviceId = deviceId;
                setMouseDeviceConnected(true);
                updateCursorVisibility();
            }
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            InputDevice inputDevice = inputManager.getInputDevice(deviceId);
            // A removal counts when the device still reports a mouse source or when its id matches
            // the remembered one.
            if ((inputDevice != null && hasFlag(inputDevice.getSources(), InputDevice.SOURCE_MOUSE))
                    || (pendingDeviceId != -1 && pendingDeviceId == deviceId)) {
                setMouseDeviceConnected(false);
                updateCursorVisibility();

                pendingDeviceId = -1;
            }
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {

        }
    };

    /**
     * Runs 500 ms after a touch down that has neither moved nor lifted. It vibrates once more and
     * clears the tracking, so the later UP finds no held press and does nothing.
     */
    private Runnable longPressTask= new Runnable() {
        @Override
        public void run() {
            postVibrate(DesktopModeCursor.this);
            downX = -1;
            downY = -1;
            touchHeld = false;
        }
    };

    /**
     * Registers the hot-plug listener first, then scans the devices already present and stops at
     * the first one with a mouse source.
     */
    private void initMouseDetection() {
        if (inputManager == null) {
            inputManager = (InputManager)context.getSystemService(Context.INPUT_SERVICE);
        }
        inputManager.registerInputDeviceListener(deviceListener, handler);

        int[] ids = inputManager.getInputDeviceIds();
        for(int deviceId: ids) {
            InputDevice inputDevice = inputManager.getInputDevice(deviceId);
            // 检查是否存在鼠标
            if (hasFlag(inputDevice.getSources(), InputDevice.SOURCE_MOUSE) ) {
                setMouseDeviceConnected(true);
                updateCursorVisibility();
                break;
            }
        }
    }

    /**
     * Always returns false, so the event is never consumed and the caller goes on handling it. The
     * method only drives cursor visibility and haptic feedback.
     */
    public synchronized boolean handleTouchEvent(MotionEvent event) {
        // Only a source equal to SOURCE_MOUSE forces the cursor visible; any other source falls
        // back to the mouseMode rule.
        if (event.getSource() == InputDevice.SOURCE_MOUSE) {
            showCursorIcon();
        } else {
            updateCursorVisibility();
        }

        if (!touchEnabled) {
            return false;
        }
        LogUtil.d("DesktopMode", "handleTouchEvent: " + event);
        // getAction keeps the pointer index bits, so secondary pointer events match none of the
        // cases below.
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                if (view != null) {
                    // Gives an immediate short vibration on every touch down, separate from the
                    // long-press vibration.
                    view.post(new VibrateRunnable(this));
                }
                downX = event.getX();
                downY = event.getY();
                touchHeld = true;
                view.postDelayed(longPressTask, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a down at (100,100) followed by a move to (104,103) keeps the press; a
                // move to (106,100) is more than 5 px on x and cancels the timer.
                if (touchHeld && (Math.abs(event.getX()-downX) > 5
                        || Math.abs(event.getY() - downY) > 5)) {
                    view.removeCallbacks(longPressTask);
                    downX = -1;
                    downY = -1;
                    touchHeld = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchHeld) {
                    view.removeCallbacks(longPressTask);
                    downX = -1;
                    downY = -1;
                    touchHeld = false;
                }
                break;
        }
        return false;
    }

    /**
     * With useGlCursor, the cursor view is looked up by R.id.glcursor inside the given view, so
     * that child must exist in the view's hierarchy.
     */
    public DesktopModeCursor(View view, boolean useGlCursor) {
        this.view = view;
        this.context = this.view.getContext();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        LogUtil.i("DesktopMode", "this device hasVibrator: " + vibrator.hasVibrator());
        if (useGlCursor) {
            cursorView = this.view.findViewById(R.id.glcursor);
            cursorView.setVisibility(View.VISIBLE);
        }

        initMouseDetection();

        try {
            // hide the system pointer with a 1x1 transparent icon
            Bitmap icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            this.view.setPointerIcon(PointerIcon.create(icon, 0, 0));
        } catch (Exception e) {
            LogUtil.e("DesktopMode", e.toString());
        }
    }

    /**
     * Notifies the listener only on an actual change, passing 1 for connected and 2 for
     * disconnected, so repeated reports of the same state are dropped.
     */
    private void setMouseDeviceConnected(boolean newStatus) {
        if (mouseDeviceConnected != newStatus) {
            mouseDeviceConnected = newStatus;
            if(this.deviceChangeListener != null)
                deviceChangeListener.onDeviceStatusChange(newStatus ? 0x00000001:0x00000002);

            LogUtil.d("DesktopMode", "onMouseDeviceStatusChange newStatus: " + newStatus);
        }
    }

    private void hideCursorIcon() {
        LogUtil.i("DesktopMode", "hideCursorIcon cursor ");
        // Visibility is read on the calling thread, but the change is posted to the main looper
        // because view changes must happen on the UI thread.
        if (cursorView != null) {
            if (cursorView.getVisibility() != View.GONE)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cursorView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * mouseMode alone decides visibility here; handleTouchEvent overrides this rule for
     * mouse-sourced events.
     */
    private void updateCursorVisibility() {
        if (mouseMode) {
            showCursorIcon();
        } else {
            hideCursorIcon();
        }
    }

    private void showCursorIcon() {
        LogUtil.i("DesktopMode", "showCursorIcon cursor null");
        if (cursorView != null) {
            if (cursorView.getVisibility() != View.VISIBLE)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cursorView.setVisibility(View.VISIBLE);
            }
            });
        }
    }

    /**
     * Unregisters the cursor listener only when a cursor view exists, matching setEngine, which
     * registers only in that case. The engine is forgotten, so a later setEngine registers again.
     */
    public synchronized void dispose() {
        LogUtil.i("DesktopMode", "dispose " + engine + "glCursorView: " + cursorView);
        if (engine != null && cursorView != null) {
            engine.unregisterCursorListener(this);
        }
        engine = null;
        // The device listener is removed whether or not a cursor view exists, because the
        // constructor always registers it.
        if(inputManager != null)
            inputManager.unregisterInputDeviceListener(deviceListener);
    }

    /**
     * Switching engines moves the cursor registration from the old engine to the new one. Passing
     * the same engine does nothing, and passing null only unregisters the old one. Without a
     * cursor view the engine is not stored at all.
     */
    public synchronized void setEngine(IASPEngine engine) {
        LogUtil.i("DesktopMode", "setASPEngine " + engine + "glCursorView: " + cursorView);
        if (cursorView != null) {
            if (this.engine != null && this.engine != engine) {
                this.engine.unregisterCursorListener(this);
            }
            if (this.engine != engine) {
                this.engine = engine;
                if (this.engine != null) {
                    this.engine.registerCursorListener(this);
                }
            }
        }
    }

    /**
     * Reports the current status to the new listener at once, so it does not wait for a hot-plug
     * to learn whether a mouse is present.
     */
    public void setDeviceChangeListener(IDeviceChangeListener listener) {
        this.deviceChangeListener = listener;
        if (listener != null) {
            listener.onDeviceStatusChange(this.mouseDeviceConnected ? 0x00000001: 0x00000002);
        }
    }

    /**
     * True only if every bit of flagToCheck is set in flags. Example: flags 0b0110 with check
     * 0b0100 gives true, and with check 0b1100 gives false.
     */
    public boolean hasFlag(int flags, int flagToCheck) {
        return (flags & flagToCheck) == flagToCheck;
    }


    /**
     * Regaining focus reapplies the mouseMode rule, which hides a cursor that a mouse event had
     * shown while mouseMode is off.
     */
    public void onFocusChanged(boolean focused) {
        if (focused)
            updateCursorVisibility();
    }

    /**
     * Forwards the host's pause to the GL cursor view, if there is one.
     */
    public void pauseCursor() {
        if(cursorView!=null){
            cursorView.onPause();
        }
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Forwards the host's resume to the GL cursor view, if there is one.
     */
    public void resumeCursor() {
        if(cursorView!=null){
            cursorView.onResume();
        }
    }

    public void setMouseMode(boolean isMouseMode) {
        mouseMode = isMouseMode;
        LogUtil.i("DesktopMode", "setMouseMode " + isMouseMode);
        updateCursorVisibility();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dispose();
    }

    /**
     * Posts to the view so the vibration runs on the UI thread; the long-press task uses this
     * path.
     */
    static void postVibrate(DesktopModeCursor cursorController) {
        if (cursorController.view != null) {
            cursorController.view.post(new VibrateRunnable(cursorController));
        }
    }

    @Override
    public void onCursorBitmapUpdate(int hotX, int hotY, int width, int height, byte[] rawData, float scale) {
        LogUtil.i("DesktopMode", String.format("onCursorBitmapUpdate: " +
                        "hotX:%d, hotY:%d, width:%d, height:%d, len:%d :", hotX, hotY, width, height, rawData.length));
        if (cursorView != null) {
            cursorView.updateCursorBitmap(hotX, hotY, width, height, rawData, scale);
        }
    }

    @Override
    public void onCursorHide() {
        LogUtil.i("DesktopMode", "onCursorHide");
        if (!mouseMode) {
            hideCursorIcon();
        }
    }

    @Override
    public void onCursorMove(int x, int y) {
        if (cursorView != null) {
            cursorView.moveCursor(x, y);
        }
    }

    @Override
    public void onCursorReset() {
        LogUtil.i("DesktopMode", "onCursorReset");
    }
}
