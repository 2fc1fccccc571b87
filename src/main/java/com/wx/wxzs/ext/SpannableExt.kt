/*
 * Builds styled text. append adds a string and attaches each given span to exactly that new range.
 * sp turns sp units into pixels for AbsoluteSizeSpan using the display's scaled density.
 */
package com.wx.wxzs.ext

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

fun SpannableStringBuilder.append(text: String, vararg spans: Any): SpannableStringBuilder {
    val start = length
    append(text as CharSequence)
    val end = length
    // Exclusive bounds keep text appended later from taking on these spans.
    spans.forEach { setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return this
}

fun sp(context: Context, sizeInSp: Int) =
        AbsoluteSizeSpan((sizeInSp * context.resources.displayMetrics.scaledDensity).toInt())
