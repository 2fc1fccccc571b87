package com.wx.wxzs.model.request

/**
 * 设备已下架续费
 */
data class ProductRenewRequest(
    val id: Long,
    val teamId: Long?,
    val payMonth: Int,
    val productType: String,
    val payType: Int,
    val from: Int = 2
)
