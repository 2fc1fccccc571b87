// Stands in for JetpackMvvm's CacheInterceptor: without a network, answers from OkHttp's cache.
package me.hgj.jetpackmvvm.network.interceptor

import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.network.NetworkUtil
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (NetworkUtil.isNetworkAvailable(appContext)) return chain.proceed(request)
        // The library also rewrites the response's Cache-Control header; this stub does not.
        return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
    }
}
