/*
 * Downloads an APK into FileTool.appBasePath, shows its progress in a centered dialog and hands
 * the finished file to the caller. initData starts the download through DownloadViewModel and then
 * subscribes to its downloadData. Those DownloadResultState values drive the progress bar, byte
 * counter and title, while pause and error only show toasts. newInstance stores the URL, version
 * and listener in fields, and the version also forms the file name.
 */
package com.wx.wxzs.ui.dialog

import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.LogUtils
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogDownloadBinding
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.ui.viewmodel.DownloadViewModel
import androidx.fragment.app.viewModels
import me.hgj.jetpackmvvm.ext.download.DownloadResultState
import me.hgj.jetpackmvvm.ext.download.FileTool
import me.hgj.jetpackmvvm.ext.util.dp2px
import java.io.File

class DownloadDialog : BaseDialogFragment<DialogDownloadBinding>() {

    /**
     * viewModels() scopes the ViewModel to this dialog fragment, so the download state belongs to
     * this dialog and not to the hosting activity.
     */
    private val requestViewModel: DownloadViewModel by viewModels()
    private var downloadUrl: String = ""
    private var apkVersion: String = ""

    var mOnClickDialogListener: OnClickDialogListener? = null

    override fun layoutId(): Int = R.layout.dialog_download

    companion object {
        fun newInstance(downloadUrl: String, apkVersion: String, call: OnClickDialogListener): DownloadDialog {
            val dlg = DownloadDialog()
            dlg.downloadUrl = downloadUrl
            dlg.apkVersion = apkVersion
            dlg.mOnClickDialogListener = call
            return dlg
        }
    }


    override fun initData() {
        // The file name embeds apkVersion, so version 1.2 gives wxzs_1.2.apk. The version is also
        // passed as the last argument.
        requestViewModel.downloadFromUrl("wxzs_$apkVersion.apk",
            FileTool.appBasePath,
            downloadUrl,
            apkVersion)
        createObserve()
    }

    private fun createObserve() {
        requestViewModel.apply {
            // The dialog is the lifecycle owner, so observation is tied to this dialog's
            // lifecycle.
            downloadData.observe(this@DownloadDialog) { resultState ->
                when (resultState) {
                    is DownloadResultState.Pending -> {
                        LogUtils.d("开始下载")
                    }
                    is DownloadResultState.Progress -> {
                        mBinding.progressBar.progress = resultState.progress
                        LogUtils.d("下载中 ${resultState.soFarBytes}/${resultState.totalBytes}")
                        // Both counts go through FileTool.bytes2kb, so the label reads as
                        // so-far/total in that unit.
                        mBinding.tvProgress.text = "${FileTool.bytes2kb(resultState.soFarBytes)}/${FileTool.bytes2kb(resultState.totalBytes)}"
                    }
                    is DownloadResultState.Success -> {
                        LogUtils.d("下载成功")
                        // Success forces the bar to 100 and shows total/total, so the display
                        // reads complete whatever the last Progress value was.
                        mBinding.progressBar.progress = 100
                        mBinding.tvProgress.text = "${FileTool.bytes2kb(resultState.totalBytes)}/${FileTool.bytes2kb(resultState.totalBytes)}"
                        mBinding.tvTitle.text = "下载成功"
                        mOnClickDialogListener?.downloadSuccess(File(resultState.filePath))
                    }
                    is DownloadResultState.Pause -> showToast("下载暂停")
                    is DownloadResultState.Error -> showToast("下载失败:${resultState.errorMsg}")
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // An outside tap does not cancel the dialog, so it stays up until the download resolves or
        // the dialog is closed in code.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = dialog?.window?.attributes
        layoutParams?.gravity = Gravity.CENTER
        // The width is 300 dp converted to pixels. With no context attached, it falls back to
        // wrap-content.
        layoutParams?.width = context?.dp2px(300) ?: WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = layoutParams
    }

    interface OnClickDialogListener {
        fun downloadSuccess(file: File)
    }
}
