/*
 * Checks how ResponseInterceptor rewrites JSON envelopes by running each body through an
 * OkHttpClient whose second interceptor builds the 200 reply itself, so no request leaves the JVM,
 * and reading back the body that ResponseInterceptor passes on. A separate client checks
 * CommonHeadInterceptor: its inner interceptor records the _platform query parameter and then
 * throws.
 */
package com.wx.wxzs.network.interceptor

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/**
 * The envelope rules ResponseInterceptor applies before Gson reads a response, run through a real
 * OkHttp chain whose innermost interceptor answers with the given body instead of a server; and the
 * common parameters CommonHeadInterceptor adds (it reads the app's version and network, so the app runs).
 */
@RunWith(RobolectricTestRunner::class)
class ResponseInterceptorTest {

    private fun through(body: String): String {
        val client = OkHttpClient.Builder()
            .addInterceptor(ResponseInterceptor())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(body.toResponseBody("application/json".toMediaType())).build()
            }
            .build()
        // use closes the response once the body string is read; body!! holds because the inner
        // interceptor always sets a body.
        return client.newCall(Request.Builder().url("http://localhost/").build()).execute().use { it.body!!.string() }
    }

    @Test
    fun stringDataAndItsStringListAreParsedIntoJson() {
        val array = JSONObject(through("""{"success":true,"data":"[{\"id\":1},{\"id\":2}]"}"""))
        assertEquals(2, array.getJSONArray("data").getJSONObject(1).getInt("id"))

        // The data string holds an object whose list field is itself a string, so the triple
        // escaping puts a JSON array two string levels down, and the assertions show that both
        // levels are parsed.
        val page = JSONObject(through("""{"success":true,"data":"{\"total\":1,\"list\":\"[{\\\"telX\\\":\\\"170\\\"}]\"}"}"""))
        val data = page.getJSONObject("data")
        assertEquals(1, data.getInt("total"))
        assertEquals("170", data.getJSONArray("list").getJSONObject(0).getString("telX"))

        // A data string that is not JSON text stays a plain string.
        val plain = JSONObject(through("""{"success":true,"data":"注销申请已提交"}"""))
        assertEquals("注销申请已提交", plain.getString("data"))
    }

    @Test
    fun missingDataBecomesAnEmptyObjectWhileNullDataStaysNull() {
        // With no data key, an empty object is added, while an explicit null is kept; code passes
        // through unchanged in both cases.
        val missing = JSONObject(through("""{"success":false,"code":401,"message":"请先登录"}"""))
        assertEquals(0, missing.getJSONObject("data").length())
        assertEquals(401, missing.getInt("code"))

        val nulled = JSONObject(through("""{"success":false,"code":800114,"message":"m","data":null}"""))
        assertTrue(nulled.isNull("data"))
        assertEquals(800114, nulled.getInt("code"))
    }

    @Test
    fun bodiesThatAreNotAJsonObjectPassUnchanged() {
        // An array, malformed text and an empty body all come back exactly as sent.
        assertEquals("[1,2]", through("[1,2]"))
        assertEquals("{broken", through("{broken"))
        assertEquals("", through(""))
    }

    @Test
    fun commonParametersAreAddedAndAFailedCallIsNotSentAgain() {
        val sent = mutableListOf<String?>()
        val client = OkHttpClient.Builder()
            .addInterceptor(CommonHeadInterceptor())
            .addInterceptor { chain -> sent += chain.request().url.queryParameter("_platform"); throw IOException("connection reset") }
            .build()
        assertThrows(IOException::class.java) { client.newCall(Request.Builder().url("http://localhost/").build()).execute() }
        // Exactly one recorded value shows that the common parameter was added and that the
        // IOException went back to the caller after a single call to proceed.
        assertEquals(listOf("android"), sent)
    }
}
