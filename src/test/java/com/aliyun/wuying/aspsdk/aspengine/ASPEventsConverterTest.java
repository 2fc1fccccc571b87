/*
 * Checks the static conversions in ASPEventsConverter under Robolectric, calling the converter
 * directly with no engine or session. Android mouse button bits become one button number and a
 * state mask. Android key codes become scan-code values, and BACK and the volume keys are
 * forwarded only when the alternative table is chosen. Held Ctrl or Shift meta state decides
 * whether an extra Ctrl press or a Shift release has to be sent around a key.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The conversions the engine's key and mouse input rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ASPEventsConverterTest {

    /**
     * Times and repeat count are zero, so the events built here differ only in key code and meta
     * state, which are the two inputs the Ctrl and Shift checks vary.
     */
    private static KeyEvent key(int keyCode, int metaState) {
        return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState);
    }

    @Test
    public void mouseButtonsBecomeAButtonAndAStateMask() {
        assertEquals(1, ASPEventsConverter.toAspMouseButton(MotionEvent.BUTTON_PRIMARY));
        assertEquals(3, ASPEventsConverter.toAspMouseButton(MotionEvent.BUTTON_SECONDARY));
        // The numbering is not Android's bit order: secondary, bit value 2 on Android, becomes 3,
        // and tertiary, bit value 4, becomes 2.
        assertEquals(2, ASPEventsConverter.toAspMouseButton(MotionEvent.BUTTON_TERTIARY));
        // A down reports its whole button state as the button: the first pressed one counts.
        assertEquals(1, ASPEventsConverter.toAspMouseButton(MotionEvent.BUTTON_PRIMARY | MotionEvent.BUTTON_SECONDARY));
        assertEquals(0, ASPEventsConverter.toAspMouseButton(0));

        // The mask sets bit (button number - 1): primary 1 gives 1 and secondary 3 gives 4, so
        // both together give 5, while tertiary 2 alone gives 2.
        assertEquals(5, ASPEventsConverter.toAspButtonState(MotionEvent.BUTTON_PRIMARY | MotionEvent.BUTTON_SECONDARY));
        assertEquals(2, ASPEventsConverter.toAspButtonState(MotionEvent.BUTTON_TERTIARY));
        // With no button held, both the button and the mask are 0, so a release with nothing down
        // carries neither.
        assertEquals(0, ASPEventsConverter.toAspButtonState(0));
    }

    @Test
    public void keysBecomeScanCodesAndAndroidKeysOnlyWithTheAlternativeTable() {
        assertEquals(0x1E, ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_A));
        assertEquals(0x0B, ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_0));
        assertEquals(0x1D, ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_CTRL_LEFT));
        // The extended right Ctrl keeps the 0xE0 prefix in the upper byte above left Ctrl's 0x1D,
        // so both sides fit in one int and stay distinct.
        assertEquals(0xE01D, ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_CTRL_RIGHT));
        assertEquals(0x52, ASPEventsConverter.toAspKeyCode(KeyEvent.KEYCODE_NUMPAD_0));

        // BACK stays local for a desktop guest; an Android guest gets it as Esc.
        assertEquals(0, ASPEventsConverter.convertKeyCode(false, KeyEvent.KEYCODE_BACK));
        assertEquals(0x01, ASPEventsConverter.convertKeyCode(true, KeyEvent.KEYCODE_BACK));
        // With false, the volume keys also map to 0, as BACK does. With true they get an extended
        // code, while an ordinary key such as A keeps the same code in either table.
        assertEquals(0, ASPEventsConverter.convertKeyCode(false, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0xE030, ASPEventsConverter.convertKeyCode(true, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0x1E, ASPEventsConverter.convertKeyCode(true, KeyEvent.KEYCODE_A));
    }

    @Test
    public void heldCtrlIsAddedAndShiftIsReleasedForNumpadSymbols() {
        assertTrue(ASPEventsConverter.needAddCtrlLeft(key(KeyEvent.KEYCODE_C, KeyEvent.META_CTRL_LEFT_ON)));
        assertFalse(ASPEventsConverter.needAddCtrlRight(key(KeyEvent.KEYCODE_C, KeyEvent.META_CTRL_LEFT_ON)));
        assertTrue(ASPEventsConverter.needAddCtrlRight(key(KeyEvent.KEYCODE_V, KeyEvent.META_CTRL_RIGHT_ON)));
        // A Ctrl key itself never asks for an added Ctrl, so a plain Ctrl press is not doubled.
        // With no Ctrl in the meta state, nothing is added either.
        assertFalse(ASPEventsConverter.needAddCtrlLeft(key(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.META_CTRL_LEFT_ON)));
        assertFalse(ASPEventsConverter.needAddCtrlLeft(key(KeyEvent.KEYCODE_C, 0)));

        // Star or plus typed with Shift held needs that Shift released first, but 8 with Shift
        // does not. The check is per side: a left Shift never triggers the right-side release.
        assertTrue(ASPEventsConverter.needReleaseShiftLeft(key(KeyEvent.KEYCODE_STAR, KeyEvent.META_SHIFT_LEFT_ON)));
        assertTrue(ASPEventsConverter.needReleaseShiftRight(key(KeyEvent.KEYCODE_PLUS, KeyEvent.META_SHIFT_RIGHT_ON)));
        assertFalse(ASPEventsConverter.needReleaseShiftLeft(key(KeyEvent.KEYCODE_8, KeyEvent.META_SHIFT_LEFT_ON)));
        assertFalse(ASPEventsConverter.needReleaseShiftRight(key(KeyEvent.KEYCODE_STAR, KeyEvent.META_SHIFT_LEFT_ON)));
    }
}
