/*
 * Holds the orderId and oderStr of a pay-order reply.
 */
package com.wx.wxzs.model

data class GetPayOrderResponse (
    val orderId :Long,
    val oderStr :String
)
