// Stands in for PersistentCookieJar: an OkHttp CookieJar kept in memory and, for persistent cookies, on disk.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar(private val cache: SetCookieCache, private val persistor: SharedPrefsCookiePersistor) : CookieJar {
    init {
        cache.addAll(persistor.loadAll())
    }

    /** A cookie replaces the one with the same name, domain and path; session cookies are not stored on disk. */
    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        val now = System.currentTimeMillis()
        // The library only saves persistent cookies; this stub also deletes the disk copy when a
        // cookie arrives session-only or expired.
        cookies.forEach { if (it.persistent && it.expiresAt > now) persistor.save(it) else persistor.remove(it) }
    }

    /** Cookies that match [url] and have not expired; expired ones are dropped. */
    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cache.filter { it.expiresAt <= now }
        cache.removeAll(expired)
        expired.forEach(persistor::remove)
        return cache.filter { it.matches(url) }
    }
}
