/*
 * Parses a nullable JSON string into clazz with GsonUtils, returning null for null, empty or
 * unparsable input after logging the error.
 */
package com.wx.wxzs.ext

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils

fun <T> String?.fromJson(clazz: Class<T>): T? {
    return if (!this.isNullOrEmpty()) {
        try {
            GsonUtils.fromJson(this, clazz)
        } catch (e: java.lang.Exception) {
            LogUtils.e("fromJson:error:${e.message}")
            null
        }
    } else {
        null
    }
}
