/*
 * Reports whether the Alipay app is installed by asking PackageManager for its package info, where
 * a NameNotFoundException means false.
 */
package com.wx.wxzs.ext

import android.content.Context
import android.content.pm.PackageManager

fun isZfbAppInstalled(context: Context): Boolean {
    return try {
        context.packageManager.getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
