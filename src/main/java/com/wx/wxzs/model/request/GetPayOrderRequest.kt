package com.wx.wxzs.model.request

/**
 * Pay order request; fee is a Float, and productType and from have defaults.
 */
data class GetPayOrderRequest(
    val payType: Int,//支付方式 2 微信 1 支付宝
    val fee: Float,//值
    val productType:String = "recharge",//充值 recharge 购买 bug
    val from: Int = 2
)
