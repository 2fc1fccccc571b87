// Stands in for PersistentCookieJar's SharedPrefsCookiePersistor: cookies kept in SharedPreferences as Set-Cookie text.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val domain = key.substringAfter('@').substringBefore('/')
        (value as? String)?.let { Cookie.parse(HttpUrl.Builder().scheme("https").host(domain).build(), it) }
    }

    /**
     * The library stores encoded serialized cookies under its own key format, not this Set-Cookie
     * text.
     */
    fun save(cookie: Cookie) = prefs.edit().putString(SetCookieCache.key(cookie), cookie.toString()).apply()

    fun remove(cookie: Cookie) = prefs.edit().remove(SetCookieCache.key(cookie)).apply()
}
