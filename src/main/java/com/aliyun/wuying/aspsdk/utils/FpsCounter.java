package com.aliyun.wuying.aspsdk.utils;

import android.os.SystemClock;

/**
 * FrameCounter for Android side frame rate calculation
 */
public class FpsCounter
{
    private static final String TAG = "FpsCounter";

    /**
     * A value of 0 here means no frame has been seen yet in the current window.
     */
    private long mFirstFrameTime;
    private long mLastFrameTime;
    private int mFrameCount;
    private float mCurrentFps;
    private String mCounterName;

    /** Statistics window - 1s */
    private static final long STATS_WINDOW_MS = 1000;

    public FpsCounter(String counterName)
    {
        this.mFirstFrameTime = 0;
        this.mLastFrameTime = 0;
        this.mFrameCount = 0;
        this.mCurrentFps = 0;
        this.mCounterName = counterName;
        reset();
    }

    /**
     * Record a frame and return current FPS (in-place calculation)
     *
     * @return Current FPS
     */
    public float recordFrame()
    {
        // uptimeMillis does not advance during deep sleep, so time spent asleep is not counted as
        // elapsed time.
        long currentTime = SystemClock.uptimeMillis();

        // The first frame only opens the window. One frame yields no interval, so 0 is reported.
        if (mFirstFrameTime == 0)
        {
            // First frame
            mFirstFrameTime = currentTime;
            mLastFrameTime = currentTime;
            mFrameCount = 1;
            mCurrentFps = 0.0f;
            return mCurrentFps;
        }

        // Update frame count
        mFrameCount++;
        mLastFrameTime = currentTime;

        // Calculate the time since the last statistics
        long timeSinceLastStats = currentTime - mFirstFrameTime;

        // If the time window is exceeded, calculate the FPS
        if (timeSinceLastStats >= STATS_WINDOW_MS)
        {
            // The frame that opened the window only starts the first interval, so intervals are
            // one fewer than frames. Example: 61 frames over 1000 ms give 60.0 fps.
            float fps = ((mFrameCount - 1) * 1000.0f) / timeSinceLastStats;

            LogUtil.i(TAG, mCounterName + " FPS: " + String.format("%.2f", fps) +
                    " (frames: " + mFrameCount + ", elapsed: " + timeSinceLastStats + "ms)");

            // Lightweight reset
            reset();
            mCurrentFps = fps;
            // The window boundary frame closes this window and opens the next with count 1, as
            // the first frame did.
            mFirstFrameTime = currentTime;
            mFrameCount = 1;
        }

        return mCurrentFps;
    }

    /**
     * Get current FPS
     */
    public float getCurrentFps()
    {
        return mCurrentFps;
    }

    /**
     * Reset statistics
     */
    public void reset()
    {
        mFirstFrameTime = 0;
        mLastFrameTime = 0;
        mFrameCount = 0;
        mCurrentFps = 0.0f;
    }

    /**
     * Get statistics string representation
     */
    public String getStatsString()
    {
        // Before any frame is recorded, a fixed 0.00 string is returned.
        if (mFirstFrameTime == 0)
        {
            return mCounterName + " FPS: 0.00";
        }

        long elapsed = SystemClock.uptimeMillis() - mFirstFrameTime;
        // Guards against dividing by zero when asked in the same millisecond the window opened.
        if (elapsed > 0)
        {
            float fps = ((mFrameCount - 1) * 1000.0f) / elapsed;
            return mCounterName + " FPS: " + String.format("%.2f", fps) +
                    " (frames: " + mFrameCount + ", elapsed: " + elapsed + "ms)";
        }

        return mCounterName + " FPS: 0.00";
    }
}
