// Stands in for JetpackMvvm's util extensions: dp2px, toHtml and the library's log switch.
package me.hgj.jetpackmvvm.ext.util

import android.content.Context
import android.text.Spanned
import android.view.View
import androidx.core.text.HtmlCompat

/** Turns the library's network logging on or off. */
var jetpackMvvmLog = true

fun dp2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

fun Context.dp2px(dpValue: Int): Int = dp2px(this, dpValue.toFloat())

fun View.dp2px(dpValue: Int): Int = dp2px(context, dpValue.toFloat())

fun String.toHtml(flag: Int = HtmlCompat.FROM_HTML_MODE_LEGACY): Spanned = HtmlCompat.fromHtml(this, flag)
