/*
 * Immutable record pairing a product's identifiers with its area name, coupon price and month
 * count.
 */
package com.wx.wxzs.model

data class ProductDetailResponse(
    val id: Long,
    val areaName: String,
    val couponPrice: Float,
    val month: Int,
    val productId: String
)
