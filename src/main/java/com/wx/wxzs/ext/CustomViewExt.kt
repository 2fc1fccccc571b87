/*
 * Activity helpers that style the status and navigation bars through an ImmersionBar builder
 * chain. The white, normal and transparent variants differ only in status bar colour and window
 * fitting. A last helper hides the soft keyboard from the focused view.
 */
package com.wx.wxzs.ext

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.wx.wxzs.R

/**
 * 初始化沉浸式状态栏
 */
fun Activity.initWhiteStatusBar() {
    com.gyf.immersionbar.ImmersionBar.with(this, false)
            .statusBarColor(R.color.app_white)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.app_bar_normal)
            .navigationBarDarkIcon(true)
            .fitsSystemWindows(true)
            .init()
}

/**
 * 初始化沉浸式状态栏
 */
fun Activity.initNormalStatusBar() {
    com.gyf.immersionbar.ImmersionBar.with(this, false)
            .statusBarColor(R.color.app_bar_normal)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.app_bar_normal)
            .navigationBarDarkIcon(true)
            .fitsSystemWindows(true)
            .init()
}




/**
 * 初始化透明沉浸式状态栏
 */
fun Activity.initTransparentStatusBar(fitSys:Boolean = false) {
    // fitSys defaults to false, so content draws under the transparent status bar unless the
    // caller passes true.
    com.gyf.immersionbar.ImmersionBar.with(this, false)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.app_bar_normal)
            .navigationBarDarkIcon(true)
            .fitsSystemWindows(fitSys)
            .init()
}

/**
 * 隐藏键盘
 */
fun hideSoftKeyboard(activity: Activity?) {
    if (activity != null) {
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left as it is.
        if (activity.currentFocus != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS keeps the keyboard open if the user forced it open explicitly.
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
