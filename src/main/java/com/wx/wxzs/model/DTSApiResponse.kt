/*
 * Adapts a status, message and extData reply to the BaseResponse contract.
 */
package com.wx.wxzs.model

import me.hgj.jetpackmvvm.network.BaseResponse

//API 响应数据模型
data class DTSApiResponse<T>(
    val status: Int,
    val message: String,
    val extData: T
) : BaseResponse<T>() {

    /**
     * Only status 0 counts as success.
     */
    override fun isSuccess() = status == 0

    override fun getResponseData(): T = extData

    override fun getResponseMsg(): String = message

    override fun getResponseCode(): Int = status
}
