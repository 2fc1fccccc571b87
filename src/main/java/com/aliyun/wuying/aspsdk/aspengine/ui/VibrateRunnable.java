/*
 * Performs one 50 ms vibration on the cursor controller's vibrator. From API 26 it uses a one-shot
 * VibrationEffect with default amplitude (-1); below that it uses the older duration call.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.os.Build;
import android.os.VibrationEffect;

class VibrateRunnable implements Runnable {
    final DesktopModeCursor cursorController;

    VibrateRunnable(DesktopModeCursor cursorController) {
        this.cursorController = cursorController;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cursorController.vibrator.vibrate(VibrationEffect.createOneShot(50, -1));
        } else {
            cursorController.vibrator.vibrate(50);
        }
    }
}
