package com.wx.wxzs.model.request

/**
 * 获取产品详情
 */
data class ProductDetailRequest(
    val id: Long,
    val productType: String,
    val payMonth: Int
)
