// Stands in for JetpackMvvm's LogInterceptor: logs each call while jetpackMvvmLog is on, leaving the response unread.
package me.hgj.jetpackmvvm.network.interceptor.logging

import android.util.Log
import me.hgj.jetpackmvvm.ext.util.jetpackMvvmLog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs method, URL, status, elapsed milliseconds and at most the first 64 KiB of body.
 */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        if (jetpackMvvmLog) {
            val ms = (System.nanoTime() - start) / 1_000_000
            Log.d("JetpackMvvm", "${request.method} ${request.url} -> ${response.code} in ${ms}ms\n${response.peekBody(64 * 1024).string()}")
        }
        return response
    }
}
