/*
 * Converts nullable strings into Int, Long or Double values, or into scaled decimal strings,
 * returning a default instead of throwing. The scaled parsers divide by a divisor (default 100)
 * and format the result with parseDouble or parseDouble1. parse2D formats the number with
 * parseDouble and then parses that text back.
 */
package com.wx.wxzs.ext

import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.random.Random

fun Double?.double_(def: Double = 0.0) = if (this == null) def else this

fun String?.parse2Int(def: Int = 0) =
    try {
        if (isNullOrEmpty()) def else toInt()
    } catch (e: Exception) {
        def
    }

/**
 * When the text is null, empty or unparsable, the default is the current epoch time in seconds.
 */
fun String?.parse2Long(def: Long = System.currentTimeMillis() / 1000) =
    try {
        if (isNullOrEmpty()) def else this.toLong()
    } catch (e: Exception) {
        def
    }

fun String?.isZero() = isNullOrEmpty() || equals("0") || equals("0.0") || equals("0.00")

fun random4Code(): String {
    var nums = ""
    for (i in 0..3) {
        nums += Random.nextInt(10)
    }
    return nums
}

fun String?.parse2IntWithDiv(div: Int = 100) =
    try {
        // Integer division truncates, so "250" with div 100 gives "2". For "-250" the minus is
        // removed, the rest is divided and the minus is added back, giving "-2".
        if (isNullOrEmpty()) "0" else
            if (startsWith("-")) {
                "-" + replace("-", "").toInt() / div
            } else {
                "${toInt() / div}"
            }
    } catch (e: Exception) {
        "0"
    }

fun String?.parse2Double(div: Int = 100) =
    try {
        if (isNullOrEmpty()) "0.00" else {
            // With the default divisor, "-1234" gives "-12.34".
            if (startsWith("-")) {
                "-" + (replace("-", "").toDouble() / div).parseDouble()
            } else {
                (toDouble() / div).parseDouble()
            }
        }
    } catch (e: Exception) {
        "0.00"
    }

fun String?.parse2D()= try {
    // Dividing by 1 only rounds to two decimals, so "3.14159" gives 3.14.
    if (isNullOrEmpty()) 0.0 else
        (parse2Double(1)).toDouble()
} catch (e: Exception) {0.0
}

fun String?.parse2Double1(div: Int = 100) =
    try {
        if (isNullOrEmpty()) "0.0" else
            if (startsWith("-")) {
                "-" + (replace("-", "").toDouble() / div).parseDouble1()
            } else {
                (toDouble() / div).parseDouble1()
            }
    } catch (e: Exception) {
        "0.0"
    }

fun Double.parseDouble(): String {
    val formatter = DecimalFormat("0.00")
    return formatter.format(this)
}

fun Double.parseDouble1(): String {
    val formatter = DecimalFormat("0.0")
    return formatter.format(this)
}

/**
 * 精确的浮点数运算，减法
 */
fun sub(minuend: Float, subtrahend: Float): Float {
    return try {
        // Building from the float's string form keeps the digits it prints, so 0.3f minus 0.1f
        // gives 0.2f.
        val minuendDecimal = BigDecimal(minuend.toString())
        val subtrahendDecimal = BigDecimal(subtrahend.toString())
        return minuendDecimal.subtract(subtrahendDecimal).toFloat()
    } catch (e: Exception) {
        0.0f
    }
}

infix fun Int.bigThan(other: Int): Boolean = this > other
infix fun Int.smallThan(other: Int): Boolean = this < other
