/*
 * Calendar helpers: one counts days between a seconds timestamp string and today, and two
 * countdowns run on the activity's or fragment's lifecycle scope. Each countdown emits from time
 * down to 0 after one-second delays, calls start before the first delay, next with each value and
 * finish when the flow ends.
 */
package com.wx.wxzs.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import java.util.Calendar

/** Day-of-year difference between today and this timestamp given in seconds. */
fun String?.getDifDay(): Int {
    // The string is read as seconds, so it is multiplied by 1000 to get the milliseconds the
    // calendar lookup expects.
    val day1 =
        TimeUtils.getValueByCalendarField(this.parse2Long() * 1000, Calendar.DAY_OF_YEAR)
    val day2 =
        TimeUtils.getValueByCalendarField(System.currentTimeMillis(), Calendar.DAY_OF_YEAR)
    // Example: timestamp on day 360 of a non-leap year, today day 3, gives 3 + 365 - 360 = 8.
    return if (day2 < day1) {
        // The timestamp lies in the year before, so that year's days are counted too.
        day2 + (if (TimeUtils.isLeapYear(this.parse2Long() * 1000)) 366 else 365) - day1
    } else {
        day2 - day1
    }
}

fun FragmentActivity.timeCountDown(
    time: Int,
    start: ((CoroutineScope) -> Unit),
    finish: (() -> Unit),
    next: ((Int) -> Unit)
) {
    // Cancelling the lifecycle scope stops the loop, and onCompletion still calls finish.
    lifecycleScope.launch {
        flow<Int> {
            // time = 3 emits 3, 2, 1, 0, so there are four values over about four seconds; a
            // negative time emits nothing.
            for (i in time downTo 0) {
                delay(1000L)
                emit(i)
            }
        }.onStart { start.invoke(this@launch) }
            .onCompletion { finish.invoke() }
            .catch { }
            .collect {
                next.invoke(it)
            }
    }
}

fun Fragment.timeCountDown(
    time: Int,
    start: (CoroutineScope.() -> Unit),
    finish: (() -> Unit),
    next: ((Int) -> Unit)
) {
    lifecycleScope.launch {
        flow<Int> {
            for (i in time downTo 0) {
                delay(1000L)
                emit(i)
            }
        }.onStart { start.invoke(this@launch) }
            .onCompletion { finish.invoke() }
            .catch { }
            .collect {
                next.invoke(it)
            }
    }
}
