// Stands in for GsonFactory: a GsonBuilder whose Gson reads a value of the wrong JSON kind as null
// (e.g. {} where a Boolean or a list is expected) instead of failing the whole response.
package com.hjq.gson.factory

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

object GsonFactory {
    @JvmStatic
    fun newGsonBuilder(): GsonBuilder = GsonBuilder().registerTypeAdapterFactory(Tolerant)

    private object Tolerant : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            val delegate = gson.getDelegateAdapter(this, type)
            return object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

                // GsonFactory's own adapters convert some mismatched kinds, such as numeric text
                // to a number; this stub turns every failed value into null.
                override fun read(reader: JsonReader): T? {
                    val tree = JsonParser.parseReader(reader)
                    return try {
                        delegate.fromJsonTree(tree)
                    } catch (e: RuntimeException) {
                        null
                    }
                }
            }
        }
    }
}
