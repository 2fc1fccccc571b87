/*
 * Applies a per-call timeout when the Retrofit method behind a request carries a CustomTimeout
 * annotation; other requests keep the client's timeouts.
 */
package com.wx.wxzs.network.interceptor

import com.wx.wxzs.network.CustomTimeout
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // 检查请求是否有自定义超时注解
        val timeout = request
            .tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(CustomTimeout::class.java)

        // The same value and unit set the connect, read and write timeouts, for this call only.
        return if (timeout != null) {
            chain
                .withConnectTimeout(timeout.value, timeout.unit)
                .withReadTimeout(timeout.value, timeout.unit)
                .withWriteTimeout(timeout.value, timeout.unit)
                .proceed(request)
        } else {
            chain.proceed(request)
        }
    }
}
