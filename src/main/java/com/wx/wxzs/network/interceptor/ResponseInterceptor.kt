/*
 * Reads each response body as text and, for JSON objects, turns a string-encoded data field into
 * real JSON. Bodies that are not objects, and any parse failure, give a response with the
 * unchanged text.
 */
package com.wx.wxzs.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONObject

class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        val responseBody = response.body
        // Reads the whole body into memory; it can be read only once, so every return rebuilds the
        // body from content.
        val content = responseBody?.string()

        try {
            // The body was consumed above, so it is restored from the read content
            if (content?.startsWith("{") != true)
                return response.newBuilder()
                    .apply { if (content != null) body(content.toResponseBody(responseBody?.contentType())) }
                    .build()

            val json = JSONObject(content)
            if (json.has("data") && json.get("data") is String) {
                val dataString = json.getString("data")

                // For example, data "[1,2]" becomes the array [1,2]; strings starting with other
                // characters stay strings.
                if (dataString.startsWith("[")) {
                    json.put("data", JSONArray(dataString))
                } else if (dataString.startsWith("{")) {
                    val dataObj = JSONObject(dataString)

                    // A list string nested inside data is parsed the same way, so {"list":"[]"}
                    // gives an empty array.
                    if (dataObj.has("list") && dataObj.get("list") is String) {
                        val listString = dataObj.getString("list")
                        dataObj.put("list", JSONArray(listString))
                    }

                    json.put("data", dataObj)
                }
            }
            // A missing data key becomes an empty object; an explicit null stays.
            if (!json.has("data")) {
                json.put("data", JSONObject())
            }

            return response.newBuilder()
                .body(json.toString().toResponseBody(responseBody?.contentType()))
                .build()
        } catch (e: Exception) {
            e.printStackTrace()

            return response.newBuilder()
                .apply { if (content != null) body(content.toResponseBody(responseBody?.contentType())) }
                .build()
        }
    }
}
