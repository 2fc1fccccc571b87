/*
 * Wraps a socket timeout from ErrorInterceptor, keeping the original cause.
 */
package com.wx.wxzs.network.interceptor

import java.io.IOException

class ApiTimeoutException(message: String, cause: Throwable) :
    IOException(message, cause)
