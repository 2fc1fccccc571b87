/*
 * Sets the Robolectric clock and compares getDifDay's day counts for two timestamps in seconds.
 */
package com.wx.wxzs.util

import android.os.SystemClock
import com.wx.wxzs.ext.getDifDay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * getDifDay counts days back from today to a timestamp in seconds. The app's clock is Robolectric's,
 * which the test sets: TimeExt is instrumented, so its System.currentTimeMillis reads that clock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.wx.wxzs.ext"])
class TimeExtTest {

    @Test
    fun dayDifferenceCountsAcrossTheYearBoundary() {
        SystemClock.setCurrentTimeMillis(1767700800000L) // 2026-01-06 12:00 UTC
        // The timestamps lie 259200 s and 1036800 s before the clock's time, exactly 3 and 12
        // days.
        assertEquals(3, "1767441600".getDifDay()) // 2026-01-03
        assertEquals(12, "1766664000".getDifDay()) // 2025-12-25
    }
}
