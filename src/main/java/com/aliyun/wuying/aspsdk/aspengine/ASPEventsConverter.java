/*
 * Converts Android key codes and mouse button masks into the engine's numbering, and decides which
 * extra modifier events a key needs. Two lookup tables are built once in the static block, KEY_MAP
 * for ordinary keys and ALT_KEY_MAP for Android's own keys, and nothing changes them afterwards.
 * toAspKeyCode reads KEY_MAP alone, while convertKeyCode tries ALT_KEY_MAP first when asked and
 * then falls back to toAspKeyCode. The shift and Ctrl helpers read only a KeyEvent's key code and
 * meta state, so every member is static and no per-event state is kept.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashMap;

/**
 * Android input as the engine takes it. Keys become PC scan codes (set 1; an extended key carries
 * the 0xE0 prefix in its second byte, e.g. right Ctrl is 0xE01D), 0 when a key has none. Mouse
 * buttons are numbered left 1, middle 2, right 3, side 6, extra 7, and button states are masks of
 * left 1, middle 2, right 4, side 8, extra 16.
 */
class ASPEventsConverter {
    static final int MAX_TOUCH_POINTS = 10;

    /**
     * Touch actions as the engine numbers them, which is Android's numbering, not the order here.
     */
    enum TouchAction {
        /**
         * Constants are listed down before up, so getValue, not ordinal, gives the engine's
         * number; e.g. ASP_TOUCH_ACTION_UP has ordinal 2 but value 1.
         */
        ASP_TOUCH_ACTION_DOWN(0),
        ASP_TOUCH_ACTION_POINTER_DOWN(5),
        ASP_TOUCH_ACTION_UP(1),
        ASP_TOUCH_ACTION_POINTER_UP(6),
        ASP_TOUCH_ACTION_MOVE(2);

        private final int value;

        TouchAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Buttons of one mouse press, kept from its down to its up; downTime tells the presses apart.
     */
    static class MouseActionBean {
        long downTime;
        int actionButton;
        int buttonState;
    }

    /**
     * Maps an Android key code to a scan code and is filled only by the static block; keys absent
     * here convert to 0.
     */
    private static final HashMap<Integer, Integer> KEY_MAP = new HashMap<>();
    /**
     * Consulted only by convertKeyCode with altTable set, where its entries win over KEY_MAP.
     */
    private static final HashMap<Integer, Integer> ALT_KEY_MAP = new HashMap<>();

    static {
        // Each row starts at its first letter's scan code and counts up, e.g. Q 0x10, W 0x11, P
        // 0x19, A 0x1E, Z 0x2C.
        addRow(0x10, "QWERTYUIOP");
        addRow(0x1E, "ASDFGHJKL");
        addRow(0x2C, "ZXCVBNM");
        // Covers 1 to 9 only, 9 giving 0x0A: KEYCODE_0 comes before KEYCODE_1 in Android, but its
        // scan code 0x0B comes after 9's, so it sits in the table below.
        for (int i = 0; i < 9; i++) {
            KEY_MAP.put(KeyEvent.KEYCODE_1 + i, 0x02 + i);
        }
        // F1 to F10 run 0x3B to 0x44; F11 and F12 don't continue the run (the table gives them
        // 0x57 and 0x58), so the loop stops at ten.
        for (int i = 0; i < 10; i++) {
            KEY_MAP.put(KeyEvent.KEYCODE_F1 + i, 0x3B + i);
        }
        // Indexed by numpad digit, so numpad[0] is numpad 0's scan code and numpad[7] is numpad
        // 7's; the codes don't ascend with the digits.
        int[] numpad = {0x52, 0x4F, 0x50, 0x51, 0x4B, 0x4C, 0x4D, 0x47, 0x48, 0x49};
        for (int i = 0; i < 10; i++) {
            KEY_MAP.put(KeyEvent.KEYCODE_NUMPAD_0 + i, numpad[i]);
        }
        // Pairs of key code then scan code, read two at a time below, so the length must stay
        // even; STAR and PLUS share the codes of NUMPAD_MULTIPLY and NUMPAD_ADD.
        int[] keys = {
                KeyEvent.KEYCODE_0, 0x0B, KeyEvent.KEYCODE_ESCAPE, 0x01,
                KeyEvent.KEYCODE_MINUS, 0x0C, KeyEvent.KEYCODE_EQUALS, 0x0D,
                KeyEvent.KEYCODE_DEL, 0x0E, KeyEvent.KEYCODE_TAB, 0x0F,
                KeyEvent.KEYCODE_LEFT_BRACKET, 0x1A, KeyEvent.KEYCODE_RIGHT_BRACKET, 0x1B,
                KeyEvent.KEYCODE_ENTER, 0x1C, KeyEvent.KEYCODE_CTRL_LEFT, 0x1D,
                KeyEvent.KEYCODE_SEMICOLON, 0x27, KeyEvent.KEYCODE_APOSTROPHE, 0x28,
                KeyEvent.KEYCODE_GRAVE, 0x29, KeyEvent.KEYCODE_SHIFT_LEFT, 0x2A,
                KeyEvent.KEYCODE_BACKSLASH, 0x2B, KeyEvent.KEYCODE_COMMA, 0x33,
                KeyEvent.KEYCODE_PERIOD, 0x34, KeyEvent.KEYCODE_SLASH, 0x35,
                KeyEvent.KEYCODE_SHIFT_RIGHT, 0x36, KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0x37,
                KeyEvent.KEYCODE_STAR, 0x37, KeyEvent.KEYCODE_ALT_LEFT, 0x38,
                KeyEvent.KEYCODE_SPACE, 0x39, KeyEvent.KEYCODE_CAPS_LOCK, 0x3A,
                KeyEvent.KEYCODE_NUM_LOCK, 0x45, KeyEvent.KEYCODE_SCROLL_LOCK, 0x46,
                KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 0x4A, KeyEvent.KEYCODE_NUMPAD_ADD, 0x4E,
                KeyEvent.KEYCODE_PLUS, 0x4E, KeyEvent.KEYCODE_NUMPAD_DOT, 0x53,
                KeyEvent.KEYCODE_F11, 0x57, KeyEvent.KEYCODE_F12, 0x58,
                KeyEvent.KEYCODE_NUMPAD_ENTER, 0xE01C, KeyEvent.KEYCODE_CTRL_RIGHT, 0xE01D,
                KeyEvent.KEYCODE_NUMPAD_DIVIDE, 0xE035, KeyEvent.KEYCODE_SYSRQ, 0xE037,
                KeyEvent.KEYCODE_ALT_RIGHT, 0xE038, KeyEvent.KEYCODE_MOVE_HOME, 0xE047,
                KeyEvent.KEYCODE_DPAD_UP, 0xE048, KeyEvent.KEYCODE_PAGE_UP, 0xE049,
                KeyEvent.KEYCODE_DPAD_LEFT, 0xE04B, KeyEvent.KEYCODE_DPAD_RIGHT, 0xE04D,
                KeyEvent.KEYCODE_MOVE_END, 0xE04F, KeyEvent.KEYCODE_DPAD_DOWN, 0xE050,
                KeyEvent.KEYCODE_PAGE_DOWN, 0xE051, KeyEvent.KEYCODE_INSERT, 0xE052,
                KeyEvent.KEYCODE_FORWARD_DEL, 0xE053, KeyEvent.KEYCODE_META_LEFT, 0xE05B,
                KeyEvent.KEYCODE_META_RIGHT, 0xE05C, KeyEvent.KEYCODE_MENU, 0xE05D};
        // Runs after the loops above, so an entry here would replace one they put.
        for (int i = 0; i < keys.length; i += 2) {
            KEY_MAP.put(keys[i], keys[i + 1]);
        }
        // Android's own keys, for Android guests and keyboards that report Esc as BACK: BACK goes
        // out as Esc, which Android falls back to BACK, the others as the PC media keys that
        // Android maps back.
        int[] altKeys = {
                KeyEvent.KEYCODE_BACK, 0x01, KeyEvent.KEYCODE_HOME, 0xE032,
                KeyEvent.KEYCODE_VOLUME_MUTE, 0xE020, KeyEvent.KEYCODE_VOLUME_DOWN, 0xE02E,
                KeyEvent.KEYCODE_VOLUME_UP, 0xE030};
        for (int i = 0; i < altKeys.length; i += 2) {
            ALT_KEY_MAP.put(altKeys[i], altKeys[i + 1]);
        }
    }

    /**
     * Relies on Android's letter key codes running A to Z in order, so letters must be uppercase A
     * to Z; e.g. 'S' at index 1 of the 0x1E row maps KEYCODE_S to 0x1F.
     */
    private static void addRow(int scanCode, String letters) {
        for (int i = 0; i < letters.length(); i++) {
            KEY_MAP.put(KeyEvent.KEYCODE_A + letters.charAt(i) - 'A', scanCode + i);
        }
    }

    /**
     * The first pressed button in a button mask, e.g. BUTTON_SECONDARY gives 3; 0 for none.
     */
    static int toAspMouseButton(int androidButton) {
        // Checked in the order left, middle, right, back, forward, so when several bits are set
        // the earliest wins; e.g. BUTTON_SECONDARY | BUTTON_TERTIARY gives 2.
        if ((androidButton & MotionEvent.BUTTON_PRIMARY) != 0) return 1;
        if ((androidButton & MotionEvent.BUTTON_TERTIARY) != 0) return 2;
        if ((androidButton & MotionEvent.BUTTON_SECONDARY) != 0) return 3;
        if ((androidButton & MotionEvent.BUTTON_BACK) != 0) return 6;
        if ((androidButton & MotionEvent.BUTTON_FORWARD) != 0) return 7;
        return 0;
    }

    /**
     * Every pressed button, e.g. BUTTON_PRIMARY | BUTTON_SECONDARY gives 5.
     */
    static int toAspButtonState(int androidButtonState) {
        int state = 0;
        // Android's secondary and tertiary bits swap places here: tertiary (middle) becomes 2 and
        // secondary (right) becomes 4.
        if ((androidButtonState & MotionEvent.BUTTON_PRIMARY) != 0) state |= 1;
        if ((androidButtonState & MotionEvent.BUTTON_TERTIARY) != 0) state |= 2;
        if ((androidButtonState & MotionEvent.BUTTON_SECONDARY) != 0) state |= 4;
        if ((androidButtonState & MotionEvent.BUTTON_BACK) != 0) state |= 8;
        if ((androidButtonState & MotionEvent.BUTTON_FORWARD) != 0) state |= 16;
        return state;
    }

    static int toAspKeyCode(int androidKeyCode) {
        // A key with no entry yields 0; e.g. KEYCODE_BACK gives 0 here, though
        // convertKeyCode(true, KEYCODE_BACK) gives 0x01.
        Integer scanCode = KEY_MAP.get(androidKeyCode);
        return scanCode == null ? 0 : scanCode;
    }

    /**
     * With altTable, Android's own keys are looked up first; every other key as in toAspKeyCode.
     */
    static int convertKeyCode(boolean altTable, int androidKeyCode) {
        // Without altTable the alt lookup is skipped, e.g. convertKeyCode(false, KEYCODE_HOME)
        // gives 0, and convertKeyCode(true, KEYCODE_A) falls through to 0x1E.
        Integer scanCode = altTable ? ALT_KEY_MAP.get(androidKeyCode) : null;
        return scanCode != null ? scanCode : toAspKeyCode(androidKeyCode);
    }

    /**
     * STAR and PLUS go out as the numpad keys, which type * and + without shift, so a left shift
     * that Android reports with them is released first.
     */
    static boolean needReleaseShiftLeft(KeyEvent event) {
        // True only when both hold: STAR with META_SHIFT_LEFT_ON gives true, KEYCODE_8 with the
        // same meta state gives false.
        return (event.getMetaState() & KeyEvent.META_SHIFT_LEFT_ON) != 0
                && isNumpadSymbol(event.getKeyCode());
    }

    /**
     * The same test against right shift; a STAR pressed with both shifts down makes both methods
     * true.
     */
    static boolean needReleaseShiftRight(KeyEvent event) {
        return (event.getMetaState() & KeyEvent.META_SHIFT_RIGHT_ON) != 0
                && isNumpadSymbol(event.getKeyCode());
    }

    /**
     * A key pressed while left Ctrl is held carries its own Ctrl down and up, because IMEView
     * releases a Ctrl that gets no up within 300 ms.
     */
    static boolean needAddCtrlLeft(KeyEvent event) {
        // The Ctrl keys themselves are excluded so that a Ctrl press isn't wrapped in a second
        // Ctrl; e.g. KEYCODE_C with META_CTRL_LEFT_ON gives true, KEYCODE_CTRL_LEFT gives false.
        return (event.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) != 0
                && !isCtrl(event.getKeyCode());
    }

    /**
     * isCtrl covers both sides, so a left Ctrl pressed while right Ctrl is held also gives false.
     */
    static boolean needAddCtrlRight(KeyEvent event) {
        return (event.getMetaState() & KeyEvent.META_CTRL_RIGHT_ON) != 0
                && !isCtrl(event.getKeyCode());
    }

    private static boolean isNumpadSymbol(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_STAR || keyCode == KeyEvent.KEYCODE_PLUS;
    }

    private static boolean isCtrl(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT;
    }
}
