/*
 * Crash screen that the CustomActivityOnCrash library opens after an uncaught exception. It reads
 * the stack trace and restart config from the launching intent and logs the trace.
 * saveErrorLogInfo turns the trace, a timestamp and device info into one text block, and writeFile
 * appends that block to a daily file under the app's private crash folder. The restart button then
 * relaunches the app with the config taken from the same intent.
 */
package com.wx.wxzs.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import com.blankj.utilcode.util.LogUtils
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityErrorBinding
import com.wx.wxzs.util.getDeviceInfo
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.clickNoRepeat

class ErrorActivity : BaseActivity<ActivityErrorBinding, BaseViewModel>() {

    override fun getViewModel() =
        ViewModelProvider(this).get(BaseViewModel::class.java)

    override fun layoutId(): Int = R.layout.activity_error

    override fun initView(savedInstanceState: Bundle?) {
        initTitle("程序异常")
        // The trace can be null. PrintWriter.print then writes the text "null" into the log entry.
        val stackTraceFromIntent = CustomActivityOnCrash.getStackTraceFromIntent(intent)
        LogUtils.d("Error:$stackTraceFromIntent")
        saveErrorLogInfo(stackTraceFromIntent)
        val config = CustomActivityOnCrash.getConfigFromIntent(intent)
        // With no config in the intent, the click does nothing and the user stays on this screen.
        mBinding?.errorRestart?.clickNoRepeat {
            config?.apply {
                CustomActivityOnCrash.restartApplication(this@ErrorActivity, this)
            }
        }
    }

    private fun saveErrorLogInfo(stacktrace: String?) {
        val deviceInfo: HashMap<String, String> = getDeviceInfo(this)
        val sb: StringBuffer = StringBuffer()
        try {

            // The leading line break separates this entry from earlier ones, because the daily
            // file is opened for appending.
            sb.append("\r\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
                    Date()) + "\n")

            // One key=value line for each entry of the device info map, written before the stack
            // trace.
            for ((key, value) in deviceInfo) {
                sb.append(key + "=" + value + "\n")
            }
            val writer: Writer = StringWriter()
            val printWriter: PrintWriter = PrintWriter(writer)
            printWriter.print(stacktrace)
            printWriter.flush()
            printWriter.close()
            sb.append(writer.toString())
            writeFile(sb.toString())

        } catch (e: Exception) {
            // Whatever was built before the failure is still written, with a marker line. If that
            // write fails too, the entry is dropped so that the crash screen still shows.
            sb.append("an error occured while writing file...\r\n")
            runCatching { writeFile(sb.toString()) }
        }

    }

    /**
     * Returns only the bare file name, not the full path.
     */
    private fun writeFile(content: String): String {
        // The date alone keys the file, so every crash on the same day lands in the same
        // crash-<date>.log.
        val time = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val fileName = "crash-" + time + ".log"
        val path: String = filesDir.absolutePath + File.separator + "crash" + File.separator
        val dir: File = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Append mode keeps earlier entries from the same day.
        val fos: FileOutputStream = FileOutputStream(path + fileName, true)
        try {
            fos.write(content.toByteArray())
            fos.flush()
        } finally {
            fos.close()
        }
        return fileName
    }

    override fun showTitle() = true

}
