/*
 * LoadSir page shown while a payment result is being queried, using pay_result_loading_layout.
 */
package com.wx.wxzs.widget.loadCallBack

import com.kingja.loadsir.callback.Callback
import com.wx.wxzs.R

/** LoadSir 支付结果查询中页面. */
class PayResultLoadingCallback : Callback() {

    override fun layoutId(): Int = R.layout.pay_result_loading_layout
}
