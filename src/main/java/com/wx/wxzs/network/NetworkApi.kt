/*
 * Builds the shared HTTP stack. A lazily created NetworkApi singleton overrides BaseNetworkApi
 * hooks to set up OkHttp (disk cache, cookie jar, interceptor chain, 30-second timeouts) and
 * Retrofit (Gson converter). apiService is the ApiService proxy built from it against SERVER_URL.
 */
package com.wx.wxzs.network

import com.hjq.gson.factory.GsonFactory
import com.wx.wxzs.network.interceptor.CommonHeadInterceptor
import com.wx.wxzs.network.interceptor.ErrorInterceptor
import com.wx.wxzs.network.interceptor.ResponseInterceptor
import com.wx.wxzs.network.interceptor.TimeoutInterceptor
import com.wx.wxzs.support.WxBrowserCookieJar

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.network.BaseNetworkApi
import me.hgj.jetpackmvvm.network.interceptor.CacheInterceptor
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built on first access under a lock, so concurrent first callers share one proxy; Java sees the
 * accessor below as apiServiceInstance().
 */
val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(ApiService::class.java, ApiService.SERVER_URL) }

/**
 * The same shared instance as apiService.
 */
@JvmName("apiServiceInstance")
fun getApiService(): ApiService = apiService

class NetworkApi : BaseNetworkApi() {
    companion object {
        /**
         * Gives one NetworkApi per process, created on first use.
         */
        val INSTANCE: NetworkApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }
    }

    /**
     * Lazy, so appContext is first read when the client is built; as a property, the jar given to
     * OkHttp stays reachable after building.
     */
    val cookieJar: WxBrowserCookieJar by lazy { WxBrowserCookieJar(appContext) }

    // <editor-fold defaultstate="collapsed" desc="OkHttp 设置">
    /**
     * 配置 OkHttpClient
     * @param builder OkHttpClient.Builder
     */
    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // 10L * 1024 * 1024 gives 10 MiB of response cache in the app cache directory, computed as
        // a Long.
        builder.cache(Cache(File(appContext.cacheDir, "cxk_cache"), 10L * 1024 * 1024))
        // 可以在这里添加一些公共的拦截器，Cookie，Header等
        builder.cookieJar(cookieJar)
        // Application interceptors run in the order added, so requests pass CommonHeadInterceptor
        // first and TimeoutInterceptor last, while responses come back through them in reverse.
        builder.addInterceptor(CommonHeadInterceptor())
        builder.addInterceptor(CacheInterceptor())
        builder.addInterceptor(ResponseInterceptor())
        builder.addInterceptor(LogInterceptor())

        builder.addInterceptor(ErrorInterceptor())
        builder.addInterceptor(TimeoutInterceptor())

        // 设置超时时间
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        return builder
    }
    /**
     * 配置 Retrofit
     * @param builder Retrofit.Builder
     */
    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        // 可以在这里自定义GSON
        builder.addConverterFactory(GsonConverterFactory.create(GsonFactory.newGsonBuilder().create()))
        return builder
    }
    // </editor-fold>
}
