/*
 * Hands an order string to Alipay's payV2 with its loading UI shown, then logs the result map and
 * returns it to the caller.
 */
package com.wx.wxzs.support

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils

object PaymentHelper {

    fun aliPay(activity: Activity, orderInfo: String?): Map<String, String>{
        // 构造PayTask
        val alipay = PayTask(activity)
        val result = alipay.payV2(orderInfo, true)
        LogUtils.e("msp", result.toString())


        return result

    }

}
