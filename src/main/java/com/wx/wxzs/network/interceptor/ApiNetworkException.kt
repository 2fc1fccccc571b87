/*
 * Wraps a non-timeout I/O failure from ErrorInterceptor, keeping its cause.
 */
package com.wx.wxzs.network.interceptor

import java.io.IOException

class ApiNetworkException(message: String, cause: Throwable) :
    IOException(message, cause)
