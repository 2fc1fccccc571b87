// Stands in for PersistentCookieJar's SetCookieCache: the in-memory cookies, one per name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(list: Collection<Cookie>) = list.forEach { cookies[key(it)] = it }

    fun removeAll(list: Collection<Cookie>) = list.forEach { cookies.remove(key(it)) }

    override fun iterator() = cookies.values.toList().iterator()

    /**
     * The library's cookie identity also compares secure and hostOnly; this key does not.
     */
    companion object {
        /** The identity of a cookie: a newer cookie with the same key replaces it. */
        fun key(cookie: Cookie) = "${cookie.name}@${cookie.domain}${cookie.path}"
    }
}
