// Stands in for JetpackMvvm's BaseNetworkApi: builds Retrofit services from the subclass's OkHttp and Retrofit settings.
package me.hgj.jetpackmvvm.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class BaseNetworkApi {
    fun <T> getApi(serviceClass: Class<T>, serviceUrl: String): T {
        val client = setHttpClientBuilder(OkHttpClient.Builder()).build()
        return setRetrofitBuilder(Retrofit.Builder().baseUrl(serviceUrl).client(client)).build().create(serviceClass)
    }

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder
}
