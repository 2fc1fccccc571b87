/*
 * Appends app, platform, device, OS and network details as query parameters to each outgoing URL,
 * keeping the method and body, then passes the request on. If building the new URL or request
 * throws, the original request goes out unchanged.
 */
package com.wx.wxzs.network.interceptor

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.wx.wxzs.WxzsApp
import me.hgj.jetpackmvvm.network.NetworkUtil
import okhttp3.Interceptor
import okhttp3.Response

class CommonHeadInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        var request = originalRequest
        try {
            // Parameters are appended, not replaced, so a URL that already has one of these names
            // ends up with it twice; os_version is the SDK number, for example 33.
            val httpUrl = originalRequest.url.newBuilder()
                .scheme(originalRequest.url.scheme)
                .host(originalRequest.url.host)
                .addQueryParameter("_version", AppUtils.getAppVersionName())
                .addQueryParameter("_platform", "android")
                .addQueryParameter("device_manufacturer", Build.MANUFACTURER)
                .addQueryParameter("device_model", Build.BRAND + "-" + Build.MODEL)
                .addQueryParameter("os_version", Build.VERSION.SDK_INT.toString())
                .addQueryParameter("network", NetworkUtil.getNetWorkClassName(WxzsApp.instance))
                .build()
            val requestBuilder = originalRequest.newBuilder()
                .method(originalRequest.method, originalRequest.body)
                .url(httpUrl.toUrl())

            request = requestBuilder.build()
        } catch (e: Exception) {
            // On any failure, request still points at originalRequest.
            e.printStackTrace()
        }
        // Sent once, outside the try: a failed call is not sent again.
        return chain.proceed(request)
    }
}
