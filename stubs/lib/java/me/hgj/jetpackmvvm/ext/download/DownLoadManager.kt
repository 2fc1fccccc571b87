// Stands in for JetpackMvvm's DownLoadManager: HTTP downloads to a file, by tag, with pause and cancel.
package me.hgj.jetpackmvvm.ext.download

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

object DownLoadManager {
    private val client by lazy { OkHttpClient() }
    private val calls = ConcurrentHashMap<String, Call>()
    private val paused = ConcurrentHashMap.newKeySet<String>()

    /**
     * Downloads [url] to savePath/saveName on the IO dispatcher. The data goes to a ".tmp" file that is
     * renamed when complete, so an existing saveName is always whole; without [reDownload] it is reused.
     */
    suspend fun downLoad(
        tag: String, url: String, savePath: String, saveName: String,
        reDownload: Boolean, loadListener: (DownloadResultState) -> Unit
    ) = withContext(Dispatchers.IO) {
        val file = File(savePath, saveName)
        if (!reDownload && file.exists()) return@withContext loadListener(DownloadResultState.Success(file.absolutePath, file.length()))
        loadListener(DownloadResultState.Pending)
        val tmp = File(savePath, "$saveName.tmp")
        // JetpackMvvm's manager resumes a paused download with a Range request from the saved
        // length; this stub always starts over and overwrites the kept .tmp file.
        val call = client.newCall(Request.Builder().url(url).build())
        calls[tag] = call
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body!!
                val total = body.contentLength()
                var read = 0L
                var percent = -1
                File(savePath).mkdirs()
                body.byteStream().use { input ->
                    tmp.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        while (true) {
                            if (!isActive) call.cancel()
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            read += n
                            val p = if (total > 0) (read * 100 / total).toInt() else 0
                            if (p != percent) {
                                percent = p
                                loadListener(DownloadResultState.Progress(read, if (total > 0) total else read, p))
                            }
                        }
                    }
                }
                file.delete()
                if (!tmp.renameTo(file)) throw IOException("cannot write $file")
                loadListener(DownloadResultState.Success(file.absolutePath, read))
            }
        } catch (e: Exception) {
            if (paused.remove(tag)) loadListener(DownloadResultState.Pause)
            else {
                tmp.delete()
                if (!call.isCanceled()) loadListener(DownloadResultState.Error(e.message ?: e.toString()))
            }
        } finally {
            calls.remove(tag, call)
        }
    }

    /** Stops the download and drops its partial file; nothing more is reported. */
    fun cancel(tag: String) {
        calls[tag]?.cancel()
    }

    /** Stops the download, keeps its partial file and reports Pause. */
    fun pause(tag: String) {
        calls[tag]?.let {
            paused.add(tag)
            it.cancel()
        }
    }
}
