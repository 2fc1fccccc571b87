package com.wx.wxzs.network

import kotlin.LazyThreadSafetyMode

/**
 * Built on first use and shared by all callers, with SERVER_URL as base and the client set up in
 * NetworkApi.
 */
val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(ApiService::class.java, ApiService.SERVER_URL) }

/**
 * The same shared instance as apiService.
 */
@JvmName("apiServiceInstance")
fun getApiService(): ApiService = apiService
