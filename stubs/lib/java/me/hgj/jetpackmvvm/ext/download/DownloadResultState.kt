// Stands in for JetpackMvvm's download states and downLoadExt: what a download reports, posted to a LiveData.
package me.hgj.jetpackmvvm.ext.download

import androidx.lifecycle.MutableLiveData

sealed class DownloadResultState {
    object Pending : DownloadResultState()
    data class Progress(val soFarBytes: Long, val totalBytes: Long, val progress: Int) : DownloadResultState()
    data class Success(val filePath: String, val totalBytes: Long) : DownloadResultState()
    object Pause : DownloadResultState()
    data class Error(val errorMsg: String) : DownloadResultState()
}

/** A download listener that posts each state to this LiveData (safe from any thread). */
fun MutableLiveData<DownloadResultState>.downLoadExt(): (DownloadResultState) -> Unit = { postValue(it) }
