/*
 * App-wide text helpers: null-safe defaults, splitting of date, image and list strings, HTML
 * snippets that html() turns into Spanned text, duration formatting and number abbreviation. Most
 * helpers take a nullable receiver and answer null or empty input with a default instead of
 * throwing, while parseInt and parseCommaString let bad text throw. The duration functions share
 * one hour-minute-second split and differ in where the seconds come from and how the parts are
 * printed. parseString relies on isNumeric to decide whether text is scaled or returned as it is.
 */
package com.wx.wxzs.ext

import android.text.Spanned
import me.hgj.jetpackmvvm.ext.util.toHtml
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

/***
 * String? 扩展函数
 */

/**
 * 晚于指定时间
 */
fun String?.isLater(time: String?): Boolean {
    // Both times are compared as integers with the colons removed, so "10:05" against "9:30"
    // compares 1005 with 930. This only orders correctly when both strings use the same layout.
    return if (this.isNullOrEmpty()) false else {
        // Null or empty input on either side answers false instead of being compared.
        if (time.isNullOrEmpty()) false else {
            this.replace(":", "").parse2Int() > time.replace(
                ":",
                ""
            ).parse2Int()
        }
    }
}

/**
 * 取日期字符串的日期和时间两行显示
 */
fun String?.getDate2Row(): String {
    // A string with no space has no list[1], so the index error is caught and gives "-".
    return if (this.isNullOrEmpty()) "-" else try {
        // Only the first two space-separated parts are shown, so "a b c" gives "a\nb".
        val list = this.split(" ")
        "${list[0]}\n${list[1]}"
    } catch (exception: Exception) {
        "-"
    }
}

/**
 * 获取年
 */
fun String?.getYear(def: Int = 2020): Int {
    // Text that is not "-"-separated or has a non-numeric part falls back to def.
    return if (this.isNullOrEmpty()) def else try {
        // The year is the text before the first "-". A leading space or a non-digit there makes
        // toInt fail, and def comes back.
        this.split("-")[0].toInt()
    } catch (exception: Exception) {
        def
    }
}

/**
 * 获取月
 */
fun String?.getMonth(def: Int = 1): Int {
    return if (this.isNullOrEmpty()) def else try {
        // A string without a second "-" field has no index 1, and the index error gives def.
        this.split("-")[1].toInt()
    } catch (exception: Exception) {
        def
    }
}

/**
 * 获取日
 */
fun String?.getDay(def: Int = 1): Int {
    return if (this.isNullOrEmpty()) def else try {
        // When a time follows the day after a space, this third field holds both, so toInt fails
        // and def is returned instead of the day.
        this.split("-")[2].toInt()
    } catch (exception: Exception) {
        def
    }
}

/**
 * Only null or empty text falls back to def. Any other text goes straight to toInt.
 */
fun String?.parseInt(def: Int) = if (this.isNullOrEmpty()) def else this.toInt()

/**
 * Only null and "" are replaced; blank text such as " " is kept.
 */
fun String?.str(normal: String = "") = if (this.isNullOrEmpty()) normal else this


/**
 * Values that parse2Long maps to 0 count as empty and are replaced by normal.
 */
fun String?.str0(normal: String = "") =
    if (this.isNullOrEmpty() || this.parse2Long() == 0L) normal else this


fun String.html(): Spanned {
    return this.toHtml()
}

/**
 * The word is joined in without HTML escaping, and null becomes the text "null".
 */
fun getBlackWord(word: Any?) = "<font color= '#262A33'>" + word + "</font>"

fun getPinkWord(word: Any?) = "<font color= '#FF6685'>" + word + "</font>"

fun getRedWord(word: Any?) = "<font color= '#FE346E'>" + word + "</font>"

fun getGrayWord(word: Any?) = "<font color= '#727680'>" + word + "</font>"

/**
 * Null gives "" with no tags, while the colour helpers above print the text "null".
 */
fun newLine(word: Any?) = if (word == null) "" else "<br>" + word + "</br>"

fun getBlackBoldWord(word: Any?) = "<b><tt><font color= '#262A33'>" + word + "</font></tt></b>"

fun getPinkBoldWord(word: Any?) = "<b><tt><font color= '#FF6685'>" + word + "</font></tt></b>"

fun getPinkBigBoldWord(word: Any?) =
    "<b><tt><big><font color= '#FF6685'>" + word + "</font></big></tt></b>"

fun getBoldWord(word: Any?) = "<b><tt>" + word + "</tt></b>"

fun getSmallWord(word: Any?) = "<small>" + word + "</small>"

fun getSmallBlackWord(word: Any?) = "<small><font color= '#262A33'>" + word + "</font></small>"

fun getUnderLineWord(word: Any?) = "<u>" + word + "</u>"


fun String?.parseDouble(): Double {
    try {
        if (!this.isNullOrEmpty())
            // A parse error is swallowed, so bad text, null and "" all give 0.0 and cannot be told
            // apart from a real zero.
            return this.toDouble()
    } catch (exception: Exception) {
    }
    return 0.0
}

fun String?.getFirstImgUrl(): String {
    return if (this.isNullOrEmpty()) "" else {
        // A ";" anywhere makes ";" the separator, and "," is then ignored.
        if (this.contains(";")) this.split(";")[0] else this.split(",")[0]
    }
}

fun String?.string2List(): MutableList<String> {
    return if (this.isNullOrEmpty()) arrayListOf() else {
        // Uses the same separator rule as getFirstImgUrl. Empty items are kept, so "a,,b" gives
        // three entries and a trailing separator adds a final "".
        if (this.contains(";")) this.split(";").toMutableList() else this.split(",").toMutableList()
    }
}

fun List<String>?.list2String(separator: String = ";"): String {
    var result = ""
    // Null and empty lists both return "" before the loop runs.
    if (this.isNullOrEmpty()) return result
    // Joins with separator and leaves no trailing one: ["a","b"] gives "a;b".
    for (index in 0 until this.size) {
        if (index == this.size - 1) {
            result += this[index]
            return result
        }
        result += this[index] + separator
    }
    return result
}

fun String.relativeUrl(): String {
    // Keeps the text after the first "com/". Without "com/" the whole string is returned.
    return this.substringAfter("com/")
}

/**
 * The match is case-sensitive, so a name ending in ".MP4" does not count.
 */
fun String?.isVideo() = this != null && this.endsWith(".mp4")

/**
 *  将Long类型的时间戳转化格式化时间显示
 */
fun String?.parse2ShowTime(): String {
    return if (this.isNullOrEmpty()) "" else this.parse2Long().parse2ShowTime()
}

fun Long.parse2ShowTime(): String {
    var overtimePrefix = ""
    // The receiver is a timestamp in seconds, so this is the time left until it. For 90061 s left:
    // 25 h, then 61 s gives 1 min, then 1 day 1 hour, shown as "1天1小时".
    var end = this - System.currentTimeMillis() / 1000 // 秒
// 小于0则认为已经超时
    if (end < 0) {
        end = abs(end)
        overtimePrefix = "已超时："
    }
    var day: Long = 0
    var hour: Long = 0
    var min: Long = 0
    // Exactly 3600 s takes this branch too and shows "1小时0分钟".
    if (end >= 60 * 60) {
        hour = end / (60 * 60)
        if ((end % (60 * 60)).also { end = it } != 0L && end >= 60) {
            min = end / 60
            end %= 60
        }
        // Whole days are taken out of the hour total, so 49 hours shows as "2天1小时" and any minutes
        // are dropped.
        day = hour / 24
        if (day > 0) {
            hour %= 24
        }
    } else {
        // Under an hour the hour part stays 0, so 125 s left shows "0小时2分钟" and the 5 seconds are
        // dropped.
        min = end / 60
        end %= 60
    }
    // 大于1天时只显示一天和小时
    return if (day > 0) "$overtimePrefix$day" + "天" + hour + "小时" else "$overtimePrefix$hour" + "小时" + min + "分钟"
}

/**
 *  将秒数间隔转化为格式化时间显示
 */
fun Long?.parseGap2ShowTime(): String {
    // Unlike the timestamp version, the receiver here is already a gap in seconds. Null counts as
    // overdue.
    if (this == null) return "已超时"
    var end: Long = this // 秒
    var overtimePrefix = ""
// 小于0则认为已经超时
    if (end < 0) {
        end = abs(end)
        overtimePrefix = "已超时："
    }
    var day: Long = 0
    var hour: Long = 0
    var min: Long = 0
    if (end >= 60 * 60) {
        hour = end / (60 * 60)
        if ((end % (60 * 60)).also { end = it } != 0L && end >= 60) {
            min = end / 60
            end %= 60
        }
        day = hour / 24
        hour = if (day > 0) {
            hour % 24
        } else {
            hour
        }
    } else {
        min = end / 60
        if (end % 60 != 0L) end %= 60
    }
    var result = ""
    // Picks the largest unit present: 90000 gives "1天1小时", 3700 gives "1小时1分钟", 120 gives "2分钟"
    // and 59 gives "少于1分钟".
    if (day > 0) {
        result = "$overtimePrefix$day" + "天" + hour + "小时"
    } else if (hour > 0) {
        result = "$overtimePrefix$hour" + "小时" + min + "分钟"
    } else if (min == 0L) {
        result = "${overtimePrefix}少于1分钟"
    } else {
        result = "$overtimePrefix$min" + "分钟"
    }
    return result
}

/**
 * 转换为正序的计时器 时：分：秒显示
 */
fun Long.parse2ShowTime2(): String {
    var overtimePrefix = ""
    // Here the receiver is a duration in seconds, not a timestamp, so no clock is read.
    var end = this
// 小于0则认为已经超时
    if (end < 0) {
        end = abs(end)
        overtimePrefix = "已超时："
    }
    var hour: Long = 0
    var minutes: Long = 0
    if (end >= 60 * 60) {
        hour = end / (60 * 60)
        if ((end % (60 * 60)).also { end = it } != 0L) {
            // If less than a minute is left after the hours, minutes stay at 0, so 3605 gives
            // "01:00:05".
            if (end >= 60) {
                minutes = end / 60
                if ((end % 60).also { end = it } == 0L) end = 0
            }
        } else end = 0
    } else {
        minutes = end / 60
        end %= 60
        if (end == 0L) end = 0
    }

    val hourShow = if (hour < 10) "0$hour" else hour
    val minutesShow = if (minutes < 10) "0$minutes" else minutes
    val secondShow = if (end < 10) "0$end" else end
    // 3725 s gives "01:02:05". Hours of 100 or more are printed in full.
    return "$overtimePrefix$hourShow:$minutesShow:$secondShow"
}

/**
 * 转换为正序的计时器 时：分：秒显示
 */
fun Long.parse2ShowTime3(): String {
    var end = this
    // Zero and negative values both show "00:00:00" and get no overdue prefix.
    if (end <= 0) {
        return "00:00:00"
    }
    var hour: Long = 0
    var minutes: Long = 0
    // Same split as parse2ShowTime2 but without the overdue prefix; 59 gives "00:00:59".
    if (end >= 60 * 60) {
        hour = end / (60 * 60)
        if ((end % (60 * 60)).also { end = it } != 0L) {
            if (end >= 60) {
                minutes = end / 60
                if ((end % 60).also { end = it } == 0L) end = 0
            }
        } else end = 0
    } else {
        minutes = end / 60
        end %= 60
        if (end == 0L) end = 0
    }

    val hourShow = if (hour < 10) "0$hour" else hour
    val minutesShow = if (minutes < 10) "0$minutes" else minutes
    val secondShow = if (end < 10) "0$end" else end
    return "$hourShow:$minutesShow:$secondShow"
}

/**
 * 解析此string是否是个 请选择
 */
fun String?.parseChooseString(): String {
    // Any text that contains the 请选择 prompt, even with other words around it, becomes "".
    return if (this.isNullOrEmpty() || this.contains("请选择")) "" else this

}

/**
 * Versions compare correctly only while each part stays below 100. A fourth part is dropped by
 * take(3).
 */
fun String?.parseVersion(): Int {
    // Three parts of two digits each, missing parts as 0, so "1.2.10" becomes 10210 and "1.3" 10300.
    return if (this.isNullOrEmpty()) 0 else
        (this.split(".") + listOf("0", "0")).take(3).fold(0) { acc, part -> acc * 100 + part.parse2Int() }
}

fun String?.formatConnect(): String {
    // Keeps only the first and last characters: "abc" gives "a****c", and "a" gives "a****a".
    return if (this.isNullOrEmpty()) "" else "${this.first()}****${this.last()}"
}

fun String?.formatPhone(): String {
    // Only 11-character strings are masked: "13812345678" gives "138****5678".
    return if (this.isNullOrEmpty()) "" else
        if (this.length == 11) this.substring(0, 3) + "****" + this.substring(7) else this
}

/**
 * 格式化数值(*w / 9999w+)
 */
fun String?.parseString(def: String = "--"): String {
    return try {
        if (!this.isNullOrEmpty()) {
            var result = StringBuffer()
            var newNum = this
            var unitStr = ""// 单位
            val tenThousand = BigDecimal("10000") // 万
            val hundredMillion = BigDecimal("100000000") // 亿
            var negative = ""
            if (this.startsWith("-")) {
                // Every "-" is removed, not just the leading one. The sign is added back only on
                // the numeric path.
                newNum = this.replace("-", "")
                negative = "-"
            } else {
                negative = ""
            }
            // Text with any character other than digits and dots, such as "12a", is returned
            // without its minus signs and without a unit.
            if (!isNumeric(newNum)) return newNum
            var temp = ""
            val decimal = BigDecimal(newNum)
            //传入数字小于一万不需要匹配单位
            if (decimal.compareTo(tenThousand) == -1) {
                result.append(decimal.toString())
            } else if (decimal.compareTo(tenThousand) == 0 && decimal.compareTo(tenThousand) == 1 || decimal.compareTo(
                    hundredMillion
                ) == -1
            ) {
                // Plain divide is exact here, because dividing by 10000 always ends within four
                // more decimal places and so cannot throw for a non-terminating result.
                temp = decimal.divide(tenThousand).toString()
                unitStr = "w"
            } else if (decimal.compareTo(hundredMillion) == 0 || decimal.compareTo(
                    hundredMillion
                ) == 1
            ) {
                // From one hundred million up the value is capped. "9999" later loses its ".0" and
                // becomes "9999w+".
                temp = "9999"
                unitStr = "w+"
            }
            //截断保留一位小数
            if (temp.length > 0) {
                // The value is truncated to one decimal, and a trailing ".0" is dropped. So 123456
                // gives "12.3w" and 150000 gives "15w".
                val res = BigDecimal(temp).setScale(
                    1,
                    BigDecimal.ROUND_DOWN
                )
                val resultStr = res.toString()
                val dotIndex = resultStr.indexOf(".")
                if (dotIndex == -1) {
                    result.append(resultStr).append(unitStr)
                } else {
                    var temp = resultStr.substring(dotIndex + 1, dotIndex + 2)
                    if (temp != "0") {
                        temp = resultStr.substring(0, dotIndex + 2)
                        result.append(temp).append(unitStr)
                    } else {
                        temp = resultStr.substring(0, dotIndex)
                        result.append(temp).append(unitStr)
                    }
                }
            }
            if (result.length == 0) return def
            // The sign comes back only here, in front of the scaled text, so "-123456" gives
            // "-12.3w".
            return "$negative$result"
        }
        def
    } catch (e: Exception) {
        // Text that passes isNumeric but that BigDecimal rejects, such as "1.2.3", is returned as
        // given.
        this ?: def
    }
}


fun isNumeric(str: String): Boolean {
    // Accepts only digits and dots. An empty string and repeated dots both pass.
    for (i in str.length - 1 downTo 0) {
        if (!str[i].isDigit() && str[i] != '.') {
            return false
        }
    }
    return true
}


fun String?.parseCommaString(): String {
    return if (!this.isNullOrEmpty()) {
        // Non-numeric text throws from BigDecimal. The default NumberFormat keeps at most three
        // decimals, so "1234567.5" gives "1,234,567.5".
        NumberFormat.getInstance(Locale.CHINA).format(BigDecimal(this))
    } else {
        ""
    }
}


fun Int.get99Show(isSelf: Boolean = false): String {
    // isSelf turns off the "99+" cap.
    return if (this > 99 && !isSelf) "99+" else this.toString()
}

/**
 * 为空时返回空字符串
 */
fun String?.parseH264(): String {
    return this ?: ""
}


fun Int?.int(def: Int = 0): Int {
    return this ?: def
}

/**
 * 格式化费用字段
 * 将格式如 "2,3" 转换为 "2-3" 并追加后缀
 * 只取前2个数字，多余的忽略
 */
fun String.formatFeeField(suffix: String = ""): String {
    // Empty segments are dropped first, so ",5" gives "5" plus the suffix.
    val numbers = this.split(",").filter { it.isNotEmpty() }.take(2)
    // The result is a lone "-" without the suffix only when every segment is empty, as for "" or
    // ",,".
    return if (numbers.isNotEmpty()) {
        numbers.joinToString("-") + suffix
    } else {
        "-"
    }
}

/**
 * 格式化等级字段
 * 将格式如 "3,5" 转换为 "LV3-LV5"
 * 只取前2个数字，多余的忽略
 */
fun String.formatLevelField(): String {
    // The LV prefix is added after empty segments are dropped, so "3," gives "LV3" and a third
    // level is ignored.
    val levels = this.split(",").filter { it.isNotEmpty() }.map { "LV$it" }.take(2)
    return if (levels.isNotEmpty()) {
        levels.joinToString("-")
    } else {
        "-"
    }
}
