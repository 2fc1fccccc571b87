/*
 * Keeps OkHttp cookies in SharedPreferences behind an in-memory cache, and passes requests
 * straight to that store. When a response carries a tku_wx_browser cookie, its value also becomes
 * the cached token.
 */
package com.wx.wxzs.support

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.wx.wxzs.util.CacheUtil
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * WxBrowser Cookie处理器<br/>
 * 持久化Cookie，并在收到 tku_wx_browser 时更新token。
 */
class WxBrowserCookieJar(context: Context): CookieJar {
    private val delegate = PersistentCookieJar(
        SetCookieCache(),
        SharedPrefsCookiePersistor(context)
    )

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return delegate.loadForRequest(url)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        delegate.saveFromResponse(url, cookies)
        // Only the first cookie with that name is used. Its value is stored even if that cookie
        // has already expired.
        cookies.find { it.name == "tku_wx_browser"}?.let {
            CacheUtil.setToken(it.value)
        }
    }

}
