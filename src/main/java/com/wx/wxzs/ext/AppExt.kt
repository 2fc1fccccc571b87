/*
 * Helpers that read a process name from /proc, run an action only when CacheUtil reports a login,
 * and give null-tolerant checks on lists and strings.
 */
package com.wx.wxzs.ext

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.navigation.NavController
import com.wx.wxzs.ui.activity.LoginActivity
import com.wx.wxzs.util.CacheUtil
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

fun getProcessName(pid: Int): String? {
    var reader: BufferedReader? = null
    try {
        // cmdline holds NUL-separated arguments, and readLine returns them as one line.
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        var processName: String? = reader.readLine()
        if (!TextUtils.isEmpty(processName)) {
            // Trimming every char up to ' ' also strips the trailing NUL chars, leaving the bare
            // process name.
            processName = processName!!.trim { it <= ' ' }
        }
        return processName
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    } finally {
        try {
            reader?.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }
    return null
}

fun Context.jumpByLogin(action: (context: Context) -> Unit) {
    if (CacheUtil.isLogin()) {
        action.invoke(this)
    } else {
        startActivity(Intent(this, LoginActivity::class.java))
    }
}

/**
 * Unlike the Context version, the caller decides how to reach login through actionLogin instead of
 * starting LoginActivity.
 */
fun NavController.jumpByLogin(actionLogin: (controller: NavController) -> Unit, action: (controller: NavController) -> Unit) {
    if (CacheUtil.isLogin()) {
        action.invoke(this)
    } else {
        actionLogin.invoke(this)
    }
}

/**
 * Returns true for both null and empty lists.
 */
fun List<*>?.isNull(): Boolean {
    return this?.run {
        this.isEmpty()
    } ?: true
}

fun List<*>?.isNotNullOrEmpty(): Boolean {
    return this?.run {
        !this.isEmpty()
    } ?: false
}

/**
 * A null list gives null, and so does a position at or past the end: with size 3, position 3 gives
 * null.
 */
fun <T> List<T>?.getChild(position: Int): T? {
    return this?.run {
        if (position < this.size)
            this[position]
        else null
    }
}

/**
 * Null, "" and "0" count as empty, but "00" or " 0" do not.
 */
fun String?.isZeroEmpty(): Boolean {
    return this?.run {
        this.isEmpty() || this == "0"
    } ?: true
}

fun String?.isNotZeroEmpty(): Boolean {
    return !this.isZeroEmpty()
}
