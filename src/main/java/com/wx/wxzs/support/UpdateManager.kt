/*
 * Installs a downloaded APK by passing it to the system package installer through a FileProvider
 * content URI. installApk checks the file, builds the intent and starts it. Any failure is only
 * logged.
 */
package com.wx.wxzs.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.LogUtils
import java.io.File
import java.io.IOException

/**
 * 版本更新管理
 */
class UpdateManager private constructor() {
    companion object SingletonHolder {
        val INSTANCE = UpdateManager()
    }

    fun installApk(context: Context, file: File?) {
        // A null or missing file returns silently, so callers get no signal that nothing happened.
        if (file == null) return
        try {
            if (!file.exists()) return
            val intent = getApkInstallIntent(context, file)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.e("install apk failed:$e")
        }
    }

    private fun getApkInstallIntent(context: Context, apkFile: File): Intent {
        // 通过FileProvider获取uri作为安装源
        return Intent(Intent.ACTION_VIEW).apply {
            // NEW_TASK lets a non-Activity Context start the installer. The read grant lets the
            // installer open the content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority is packageName plus ".fileProvider". If no matching provider is
            // declared, getUriForFile throws and installApk only logs the error.
            setDataAndType(
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileProvider",
                    apkFile
                ), "application/vnd.android.package-archive"
            )
        }
    }

    private fun getApkUri(apkFile: File): Uri {
        try {
            ProcessBuilder("chmod", "777", "$apkFile").start()
        } catch (e: IOException) {
        }
        return Uri.fromFile(apkFile)
    }
}
