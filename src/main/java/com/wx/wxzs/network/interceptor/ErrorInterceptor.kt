/*
 * Turns I/O failures from the rest of the chain into two exceptions with user-facing messages,
 * separating timeouts from other network errors.
 */
package com.wx.wxzs.network.interceptor

import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp 错误拦截器
 */
class ErrorInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            throw ApiTimeoutException("请求超时，请检查网络连接或稍后重试", e)
        } catch (e: IOException) {
            throw ApiNetworkException("网络连接异常，请检查网络设置", e)
        }
    }
}
