// Stands in for MMKV (its native library cannot load on a JVM): a small thread-safe key-value store,
// one properties file per id under the root directory given to initialize.
package com.tencent.mmkv

import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    @Synchronized
    private fun put(key: String, value: String): Boolean {
        values.setProperty(key, value)
        val tmp = File(file.path + ".tmp")
        tmp.outputStream().use { values.store(it, null) }
        return tmp.renameTo(file)
    }

    fun encode(key: String, value: String): Boolean = put(key, value)

    fun encode(key: String, value: Boolean): Boolean = put(key, value.toString())

    fun encode(key: String, value: Long): Boolean = put(key, value.toString())

    /**
     * MMKV keeps values in a typed binary form; this stub stores every value as text, so
     * decodeString also returns a saved bool or long, e.g. "true".
     */
    @Synchronized
    fun decodeString(key: String): String? = values.getProperty(key)

    fun decodeString(key: String, defaultValue: String): String = decodeString(key) ?: defaultValue

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = decodeString(key)?.toBooleanStrictOrNull() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = decodeString(key)?.toLongOrNull() ?: defaultValue

    companion object {
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        /** Sets where the stores live; stores opened before are forgotten. Returns the directory. */
        @JvmStatic
        @Synchronized
        fun initialize(rootDir: String): String {
            this.rootDir = File(rootDir).apply { mkdirs() }
            instances.clear()
            return rootDir
        }

        @JvmStatic
        @Synchronized
        fun mmkvWithID(id: String): MMKV = instances.getOrPut(id) {
            MMKV(File(rootDir ?: throw IllegalStateException("MMKV.initialize was not called"), id))
        }
    }
}
