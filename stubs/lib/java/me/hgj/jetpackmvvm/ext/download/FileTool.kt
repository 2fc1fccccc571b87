// Stands in for JetpackMvvm's FileTool: where downloads go, and file sizes as text.
package me.hgj.jetpackmvvm.ext.download

import java.io.File
import java.util.Locale
import me.hgj.jetpackmvvm.base.appContext

object FileTool {
    /** filesDir/download; the app's FileProvider must cover it (files-path "download/"). */
    val appBasePath: String
        get() = File(appContext.filesDir, "download").apply { mkdirs() }.absolutePath

    /** E.g. 512 -> "512B", 2048 -> "2.00KB", 3145728 -> "3.00MB". */
    fun bytes2kb(bytes: Long): String = when {
        bytes >= 1L shl 30 -> String.format(Locale.US, "%.2fGB", bytes / (1L shl 30).toDouble())
        bytes >= 1L shl 20 -> String.format(Locale.US, "%.2fMB", bytes / (1L shl 20).toDouble())
        bytes >= 1L shl 10 -> String.format(Locale.US, "%.2fKB", bytes / (1L shl 10).toDouble())
        else -> "${bytes}B"
    }
}
