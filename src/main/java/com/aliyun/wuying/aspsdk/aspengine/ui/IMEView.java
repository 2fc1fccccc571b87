/*
 * Hidden EditText that connects the Android soft keyboard to a remote IASPEngine and to an
 * optional GroupController. The engine reports focus and caret position through the IIMEListener
 * callbacks, registered in setEngine. Those callbacks are posted to the UI thread, where they move
 * the view and show or hide the keyboard. A global layout listener compares the keyboard gap with
 * a baseline, reports the shown/hidden status and lifts the root view so the caret stays above the
 * keyboard. Key events pass through the key listener into sendKeyEvent, and text composition goes
 * through the ImeInputConnection wrapper; release() undoes the listener and observer
 * registrations.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;
import com.aliyun.wuying.aspsdk.aspengine.IIMEListener;
import com.aliyun.wuying.aspsdk.utils.AspEngineUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.util.List;

class IMEView extends EditText implements IIMEListener {
    /**
     * Caret y reported by setCursorY; -1 means unset, and updateTranslation uses it only when it
     * is greater than 0.
     */
    private int cursorY = -1;
    private IASPEngine engine = null;
    /**
     * Despite its name, this holds the gap below the visible frame measured on the first layout,
     * for example a navigation bar; the keyboard counts as shown only when the gap grows past it.
     */
    private int baseScreenHeight = -1;
    private InputMethodManager inputMethodManager = null;
    private InputMethodObserver inputMethodObserver;
    /**
     * Added to the measured keyboard height in updateTranslation, so the caret is kept above a
     * keypad area the window frame does not report.
     */
    private int extraKeypadHeight = 0;
    private boolean forbidSoftKeyboard = false;
    private boolean shouldProactivelyShowIme = true;

    private IIMEListener imeListener = null;
    private ImeInputConnection inputConnectionWrapper = null;

    /**
     * Event time of the last touch ACTION_UP seen by handleTouch; 0 means no tap yet.
     */
    private long lastTouchTime;
    /**
     * Shared timestamp, so that a synthesized SHIFT or ENTER event pair uses the same down time.
     */
    private long lastKeyEventTime;
    /**
     * -1 until the first layout with an engine, then 0 (keyboard hidden) or 1 (keyboard shown).
     */
    private int imeStatus = -1;
    /**
     * Remote focus state from onImeFocusUpdate; it gates the keyboard display and the root
     * translation.
     */
    private boolean imeFocused = false;

    private GroupController groupController = null;
    /**
     * Key code of a CTRL key whose UP has not yet arrived; 0 means none is pending.
     */
    private int pendingCtrlKeyCode = 0;
    /**
     * Created on the constructing thread's looper, which the CTRL timer posts to.
     */
    private Handler handler = new Handler();
    /**
     * Sends a synthetic CTRL UP if no real UP arrived within the 300 ms armed by handleCtrlKey, so
     * the remote side is not left with CTRL held down.
     */
    private Runnable ctrlReleaseTask = new Runnable() {
        @Override
        public void run() {
            if (pendingCtrlKeyCode != 0) {
                long now = SystemClock.uptimeMillis();
                final KeyEvent ctrlAutoReleaseUp = new KeyEvent(now, now, KeyEvent.ACTION_UP, pendingCtrlKeyCode, 0);
                sendKeyEvent(ctrlAutoReleaseUp);
                pendingCtrlKeyCode = 0;
                Log.d("IMEView", "Auto-sent CTRL UP event");
            }
        }
    };

    /**
     * Caches the label of the current default input method and reloads it whenever secure settings
     * change, so the key listener can recognise one particular keyboard.
     */
    public class InputMethodObserver extends ContentObserver {
        private Context context;
        private String inputMethodLabel;
        public InputMethodObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
            loadInputMethodLabel();
        }

        private void loadInputMethodLabel() {
            // If no enabled input method has this id, the loop finds no match and the previous
            // label is kept.
            String currentInputMethodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

            // 获取输入法管理器
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // 获取已启用的输入法
            List<InputMethodInfo> inputMethodList = imm.getEnabledInputMethodList();

            // 遍历输入法列表，查找当前默认输入法的label
            for (InputMethodInfo inputMethodInfo : inputMethodList) {
                if (inputMethodInfo.getId().equals(currentInputMethodId)) {
                    inputMethodLabel = inputMethodInfo.loadLabel(context.getPackageManager()).toString();
                    Log.d("IMEView", "Processing key for input method: " + inputMethodLabel);
                    break;
                }
            }
        }

        /**
         * The first label is matched case-sensitively; the second is matched against the
         * lowercased label, so callers must pass it in lowercase. With no cached label the result
         * is false.
         */
        public boolean labelMatches(String chineseLabel, String englishLabel) {
            if (inputMethodLabel != null) {
                return inputMethodLabel.contains(chineseLabel) || inputMethodLabel.toLowerCase().contains(englishLabel);
            }
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Registered on the whole secure settings URI with descendants included, so any secure
            // setting change triggers a reload, not only a change of the default input method.
            loadInputMethodLabel();
        }
    }

    /**
     * A CTRL DOWN, including an auto-repeat, restarts the 300 ms auto-release timer, and an UP
     * cancels it. Example: DOWN at t=0 and a repeat DOWN at t=250 move the synthetic UP to t=550.
     */
    static void handleCtrlKey(IMEView view, int keyCode, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            // CTRL DOWN: 取消之前的计时器，重新开始300ms计时
            view.handler.removeCallbacks(view.ctrlReleaseTask);
            view.pendingCtrlKeyCode = keyCode;
            view.handler.postDelayed(view.ctrlReleaseTask, 300);
            Log.d("IMEView", "CTRL DOWN detected, starting auto-release timer");
        } else if (action == KeyEvent.ACTION_UP) {
            // CTRL UP: 取消自动释放计时器
            view.pendingCtrlKeyCode = 0;
            view.handler.removeCallbacks(view.ctrlReleaseTask);
            Log.d("IMEView", "CTRL UP received, canceling auto-release");
        }
    }

    /**
     * Only top-row digits 0 to 9 count, and not while SHIFT is held, because shifted digits
     * produce symbols.
     */
    static boolean isDigitKey(IMEView view, KeyEvent keyEvent) {
        // 检查是否为数字键
        int keyCode = keyEvent.getKeyCode();
        return !keyEvent.isShiftPressed() &&
                (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 ||
                        keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5 ||
                        keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 ||
                        keyCode == KeyEvent.KEYCODE_9);
    }

    public IMEView(Context context) {
        super(context);
        initView(context);
    }

    public IMEView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMEView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The view starts GONE and stays so until showSoftKeyboard makes it visible.
     */
    private void initView(Context context) {
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setVisibility(View.GONE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Stops the keyboard from opening a full-screen extract editor in landscape, which would
        // hide the remote content.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // 设置透明样式
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.BLACK);

        // 设置光标不可见
        setCursorVisible(false);

        // 设置不可点击
        setClickable(false);

        // 设置宽度为10个字符
        setEms(10);

        // The keyboard gap is the root height minus the visible frame bottom. Example: root 2400
        // with frame bottom 2300 on the first pass sets the baseline to 100; when the keyboard
        // opens the bottom becomes 1500, the gap is 900 > 100, and status 1 is sent once to the
        // engine and the group controller.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            int screenHeight = getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;
            if (baseScreenHeight < 0) {
                baseScreenHeight = keypadHeight;
            }
            int currentStatus = 0;
            if (engine != null) {
                currentStatus = keypadHeight > baseScreenHeight ? 1 : 0;
                if (imeStatus != currentStatus) {
                    LogUtil.d("IMEView", "onGlobalLayoutListener imeStatus " + currentStatus);
                    imeStatus = currentStatus;
                    engine.setImeStatus(currentStatus);
                    if (groupController != null) {
                        groupController.setImeStatus(currentStatus);
                    }
                }
            } else {
                // With no engine the status is forced to 0 and nothing is reported.
                imeStatus = 0;
            }
            updateTranslation();
        });

        // Any editor action, such as Done or Go, is turned into an ENTER down/up pair with one
        // timestamp and sent remotely. Returning true keeps the local EditText from acting on it.
        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.d("IMEView", " onEditorAction " + actionId);
                if (event != null) {
                    LogUtil.d("IMEView", " onEditorAction  event " + event.toString());
                }
                lastKeyEventTime = SystemClock.uptimeMillis();
                KeyEvent keyDown = new KeyEvent(lastKeyEventTime, lastKeyEventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0);
                sendKeyEvent(keyDown);
                KeyEvent keyUp = new KeyEvent(lastKeyEventTime, lastKeyEventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0);
                sendKeyEvent(keyUp);
                return true;
            }
        });

        inputMethodObserver = new InputMethodObserver(new Handler(), context);
        context.getContentResolver().registerContentObserver(
                Settings.Secure.CONTENT_URI, true, inputMethodObserver);

        // Checks run in order. Volume keys return false so the system still handles them. CTRL is
        // forwarded and then timed. SHIFT is dropped because sendKeyEvent adds its own SHIFT.
        // Letters and digits are consumed unforwarded for the input method matched by label.
        // Everything else returns the engine's result.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("IMEView", " onKey " + event.toString());
                // 检查keyCode是否为音量加+、音量减-或静音键
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                        keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    // 过滤音量加/减和静音键
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
                    // The auto-release timer is only armed when the engine accepted the CTRL
                    // event.
                    boolean result = sendKeyEvent(event);
                    if (result) {
                        handleCtrlKey(IMEView.this, keyCode, event);
                    }
                    return result;
                }

                // 检查keyCode是否为Shift键 (左Shift: 59, 右Shift: 60)
                if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                    // 过滤Shift键
                    return false;
                }
                 // check if label contains either "搜狗" or "sogou"
                 boolean isTargetInputMethod = inputMethodObserver.labelMatches("搜狗", "sogou");
                 // only handle the target inputmethod(sogou)
                 if (isTargetInputMethod) {
                     // check if keyEvent is a unicode char
                     int unicodeChar = event.getUnicodeChar();
                     // only accept number ou letters or english characters
                     if (Character.isLetter(unicodeChar) || isDigitKey(IMEView.this, event)) {
                         // consume letter and digit keys for this input method
                         return true;
                     }
                 }
                return sendKeyEvent(event);
            }
        });
    }

    /**
     * Returns false without an engine; otherwise it returns the engine's result, and the group
     * controller's outcome is not used. When SHIFT is held, and the AspEngineUtils device check is
     * false, a left SHIFT DOWN is sent before a down event and a left SHIFT UP before any other
     * action. The wrapped key itself follows.
     */
    private boolean sendKeyEvent(KeyEvent keyEvent) {
        if (engine != null) {
            if (!AspEngineUtils.isXiaomiDevice() && keyEvent.isShiftPressed()) {
                // 补发一个shift
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Stored so that the matching SHIFT UP on the later up event reuses this time.
                    lastKeyEventTime = SystemClock.uptimeMillis();
                    KeyEvent shiftKeyDown = new KeyEvent(lastKeyEventTime, lastKeyEventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0);
                    engine.sendKeyboardEvent(shiftKeyDown);
                    if (groupController != null) {
                        groupController.sendKeyboardEvent(shiftKeyDown);
                    }
                } else {
                    KeyEvent shiftKeyUp = new KeyEvent(lastKeyEventTime, lastKeyEventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0);
                    engine.sendKeyboardEvent(shiftKeyUp);
                    if (groupController != null) {
                        groupController.sendKeyboardEvent(shiftKeyUp);
                    }
                }
                boolean result = engine.sendKeyboardEvent(keyEvent);
                if (groupController != null) {
                    groupController.sendKeyboardEvent(keyEvent);
                }
                return result;
            }
            boolean result = engine.sendKeyboardEvent(keyEvent);
            if (groupController != null) {
                groupController.sendKeyboardEvent(keyEvent);
            }
            return result;
        }
        return false;
    }

    /**
     * Lifts the whole root view so that the view, plus an offset derived from the caret, stays
     * above the keyboard. Example: screen 2000, frame bottom 1200, extra 0 give an edge of 800;
     * getY 1500 gives a margin of min(500, 80) = 80. With no caret the limit is 2000-800-80 =
     * 1120, and 1500 > 1120 gives translationY -380.
     */
    private void updateTranslation() {
        String message;
        float translationY = 0.0f;
        if (imeFocused && imeStatus > 0) {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            int screenHeight = getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;
            int keypadEdge = keypadHeight + extraKeypadHeight;
            // The margin is 4% of the screen height, capped at the distance from the view to the
            // screen bottom.
            int KEYPAD_EDGE_SPACE = Math.min((int)(screenHeight - getY()), (int)(screenHeight * 0.04));
            int pointOffset = 0;
            if (cursorY > 0) {
                // Half the distance from the caret to the screen bottom; caret 1600 on a 2000
                // screen gives 200.
                pointOffset = (screenHeight - cursorY) / 2;
            }
            if (getY() + pointOffset > (screenHeight - keypadEdge - KEYPAD_EDGE_SPACE)) {
                translationY = -(getY() + pointOffset - (screenHeight - keypadEdge - KEYPAD_EDGE_SPACE));
            }
            message = "ime view translation pointY:" + getY() + ", pointOffset: " + pointOffset + ", screenHeight: " + screenHeight + ", keypadHeight: " + keypadEdge + ", extraHeight: " + KEYPAD_EDGE_SPACE + ", translationY: " + translationY;
        } else {
            message = "OnGlobalLayout focus:" + imeFocused + ", setTranslationY: " + 0;
        }
        LogUtil.i("IMEView", message);
        // Set on every call, so leaving focus or closing the keyboard resets the root view to 0.
        this.getRootView().setTranslationY(translationY);
    }

    /**
     * Unregisters the engine listener and the settings observer, and drops all pending handler
     * tasks, including the CTRL auto-release. The engine is forgotten, so a later setEngine
     * registers again.
     */
    public void release() {
        if (engine != null) {
            engine.unregisterIMEListener(this);
        }
        engine = null;
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        if (inputMethodObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(inputMethodObserver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // public api

    public void setExtraKeypadHeight(int height) {
        extraKeypadHeight = height;
    }

    /**
     * Only y is kept, and it takes effect at the next updateTranslation; x is not stored.
     */
    public void setCursorY(int x, int y) {
        cursorY = y;
    }

    /**
     * Two touch ACTION_UP events less than 200 ms apart, by event time, count as a double tap.
     * Example: UP at 1000, then UP at 1150 gives 150 < 200, so the keyboard is shown if the remote
     * side has focus. The time updates on every UP, so each further quick tap also counts.
     */
    public void handleTouch(final MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (lastTouchTime != 0 && event.getEventTime() - lastTouchTime < 200) {
                LogUtil.i("IMEView", "It is a double click");
                if (imeFocused && shouldProactivelyShowIme) {
                    showSoftKeyboard();
                }
            }
            lastTouchTime = event.getEventTime();
        }
    }

    /**
     * Passing the current engine does nothing. A swap unregisters this listener from the old
     * engine, points the existing wrapper at the new one and registers with it. Null detaches.
     */
    public void setEngine(final IASPEngine engine) {
        if (this.engine != engine) {
            if (this.engine != null) {
                this.engine.unregisterIMEListener(this);
            }
            this.engine = engine;
            if (this.inputConnectionWrapper != null) {
                this.inputConnectionWrapper.setEngine(engine);
            }
            if (this.engine != null) {
                this.engine.registerIMEListener(this);
            }
        }
    }

    public void setImeListener(final IIMEListener listener) {
        imeListener = listener;
    }

    /**
     * If no input connection exists yet, onCreateInputConnection applies the controller when the
     * wrapper is created.
     */
    public void setGroupController(GroupController controller) {
        groupController = controller;
        if (inputConnectionWrapper != null) {
            inputConnectionWrapper.setGroupController(controller);
        }
    }

    public void setForbidSoftKeyboard(boolean forbid) {
        LogUtil.i("IMEView", "forbidSoftKeyboard: " + forbid);
        this.forbidSoftKeyboard = forbid;
    }

    /**
     * Runs directly on the main thread and otherwise posts to the view, because view visibility
     * and the InputMethodManager calls must run on the UI thread.
     */
    public void hideSoftKeyboard() {
        LogUtil.i("IMEView", "hideSoftKeyboard");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            });
        }
    }

    public void setShouldProactivelyShowIme(boolean enable) {
        LogUtil.i("IMEView", "shouldProactivelyShowIME: " + enable);
        this.shouldProactivelyShowIme = enable;
    }

    /**
     * A status of -1, before any layout, also reads as not displayed.
     */
    public boolean isSoftKeyboardDisplayed() {
        LogUtil.i("IMEView", "isSoftKeyBoardDisplay: " + imeStatus);
        return imeStatus > 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("IMEView", " dispatchKeyEvent " + event.toString());
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clears the text so that each session starts empty. The view is made visible and focused
     * before showSoftInput, because the input method only attaches to a focused, shown view.
     */
    public void showSoftKeyboard() {
        LogUtil.i("IMEView", "showSoftKeyboard");
        if (forbidSoftKeyboard) {
            LogUtil.i("IMEView", "forbidSoftKeyboard");
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setText("");
                setVisibility(View.VISIBLE);
                requestFocus();
                inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setText("");
                        setVisibility(View.VISIBLE);
                        requestFocus();
                        inputMethodManager.showSoftInput(IMEView.this, InputMethodManager.SHOW_FORCED);
                    }
                });
            }
        }
    }

    public void clearImeListener() {
        this.imeListener = null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection != null) {
            // The wrapper is created once and reused for every later input connection, retargeted
            // to the new one. The group controller is re-applied each time.
            if (this.inputConnectionWrapper == null) {
                this.inputConnectionWrapper = new ImeInputConnection(this, this.engine, inputConnection, true);
            } else {
                this.inputConnectionWrapper.setTarget(inputConnection);
            }
            if (this.groupController != null) {
                this.inputConnectionWrapper.setGroupController(this.groupController);
            }
            return this.inputConnectionWrapper;
        }
        return inputConnection;
    }

    @Override
    public void onImeFocusUpdate(final boolean focus, final boolean passwd) {
        // The engine may call from another thread, so all state changes are posted to the UI
        // thread. The input type is set before showSoftKeyboard so the keyboard opens in password
        // or plain text mode.
        this.post(new Runnable() {
            @Override
            public void run() {
                imeFocused = focus;
                LogUtil.i("IMEView", "onImeFocusUpdate " + focus + ", is password: " + passwd);
                if (imeListener != null) {
                    imeListener.onImeFocusUpdate(focus, passwd);
                }
                if (focus) {
                    if (passwd) {
                        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    if (shouldProactivelyShowIme) {
                        showSoftKeyboard();
                    }
                } else {
                    hideSoftKeyboard();
                }
            }
        });
    }

    @Override
    public void onImeLocationUpdate(final int x, final int y) {
        // Moves the view to the caret position. If there is focus but no keyboard yet, the
        // keyboard is shown, subject to shouldProactivelyShowIme; otherwise the root translation
        // is recomputed for the new position.
        this.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("IMEView", "onImeLocationUpdate " + x + " " + y);
                setX(x);
                setY(y);
                if (imeFocused && !isSoftKeyboardDisplayed()) {
                    if (shouldProactivelyShowIme) {  // 检查变量是否为true才显示键盘
                        showSoftKeyboard();
                    }
                } else {
                    updateTranslation();
                }
                if (imeListener != null) {
                    imeListener.onImeLocationUpdate(x, y);
                }
            }
        });
    }
    /**
     * Passes to the default pre-IME handling unchanged, so keys such as BACK reach the input
     * method first.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }
}
