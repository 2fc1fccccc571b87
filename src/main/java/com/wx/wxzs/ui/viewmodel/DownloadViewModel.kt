/*
 * Starts, pauses and cancels file downloads through DownLoadManager, keyed by a caller-chosen tag.
 * Progress and results are written into downloadData for the screen to observe.
 */
package com.wx.wxzs.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.download.DownLoadManager
import me.hgj.jetpackmvvm.ext.download.DownloadResultState
import me.hgj.jetpackmvvm.ext.download.downLoadExt

class DownloadViewModel : BaseViewModel() {
    /**
     * Every download started here reports into this one LiveData, whatever its tag.
     */
    var downloadData = MutableLiveData<DownloadResultState>()

    /**
     * 下载文件
     * @fileName 文件名称
     * @path 文件path
     * @url 下载地址
     */
    fun downloadFromUrl(fileName:String, path:String, url:String, tag:String) {
        // Launched in viewModelScope, so the coroutine is cancelled when this ViewModel is
        // cleared.
        viewModelScope.launch {
            DownLoadManager.downLoad(tag, url, path, fileName, true, downloadData.downLoadExt())
        }
    }

    /**
     * 取消下载
     */
    fun downloadCancel(tag:String){
        DownLoadManager.cancel(tag)
    }

    /**
     * 暂停下载
     */
    fun downloadPause(tag:String){
        DownLoadManager.pause(tag)
    }
}
