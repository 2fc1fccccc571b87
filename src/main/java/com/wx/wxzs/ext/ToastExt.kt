/*
 * Wraps ToastUtils so callers can show a message with fixed placement in one call.
 */
package com.wx.wxzs.ext

import android.view.Gravity
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 在底部显示 Toast
 */
fun showToast(message: String) {
    // The y offset lifts the toast 96dp, converted to pixels for the screen density.
    ToastUtils.make().setGravity(Gravity.BOTTOM, 0, SizeUtils.dp2px(96F)).show(message)
}
