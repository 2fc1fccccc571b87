/*
 * Wraps every server reply in a success flag, code, message and typed payload.
 */
package com.wx.wxzs.model

import me.hgj.jetpackmvvm.network.BaseResponse

/**
 * 统一响应
 */
data class ApiResponse<T>(
    val success: Boolean,
    val code: Int,
    val message: String,
    val data: T
) : BaseResponse<T>() {
    /**
     * Success is read from the flag alone, not from the code.
     */
    override fun isSuccess(): Boolean = success

    override fun getResponseCode(): Int = code

    override fun getResponseData(): T = data

    override fun getResponseMsg(): String = message
}
