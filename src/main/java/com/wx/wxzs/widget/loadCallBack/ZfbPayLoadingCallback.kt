/*
 * LoadSir page shown while an Alipay payment is in progress, using zfbpay_loading_layout.
 */
package com.wx.wxzs.widget.loadCallBack

import com.kingja.loadsir.callback.Callback
import com.wx.wxzs.R

/** LoadSir 支付宝支付中页面. */
class ZfbPayLoadingCallback : Callback() {

    override fun layoutId(): Int = R.layout.zfbpay_loading_layout
}
