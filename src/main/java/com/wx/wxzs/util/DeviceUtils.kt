/*
 * Collects the app version and every declared Build field into a name-to-string map, skipping any
 * entry whose read throws.
 */
package com.wx.wxzs.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.lang.reflect.Field

fun getDeviceInfo(ctx: Context): HashMap<String, String> {
    val infos = HashMap<String, String>()
    try {
        val pi = ctx.packageManager
            .getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
        if (pi != null) {
            // A null versionName throws here, and the catch skips both version entries; the Build
            // fields are still read.
            infos["versionName"] = pi.versionName!!
            infos["versionCode"] = pi.versionCode.toString()
        }
    } catch (e: Exception) {
    }
    val fields: Array<Field> = Build::class.java.declaredFields
    for (field in fields) {
        try {
            field.isAccessible = true
            infos[field.name] = field[null].toString()
        } catch (e: Exception) {
        }
    }
    return infos
}
