/*
 * Small time helpers: a seven-day closeness test and timestamp formatting in the default time
 * zone.
 */
package com.wx.wxzs.util

import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs

object TimeUtil {
    /**
     * 判断两个时间戳相差是否小于7天
     */
    fun isLessThanSevenDays(time1: Long, time2: Long = System.currentTimeMillis()): Boolean {
        val timeGap = time1 - time2
        // Seven days is 604,800,000 ms; abs makes the order of the two arguments irrelevant.
        return abs(timeGap) < 1000 * 60 * 60 * 24 * 7L
    }

    /**
     * 功　　能：时间戳转时间
     */
    fun timestamp2Date(time: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(cal.time)
    }

}
