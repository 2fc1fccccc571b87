/*
 * Copies the customer service QR config value into the shared CommonInfoManager instance. When the
 * key is absent, the stored value is left unchanged.
 */
package com.wx.wxzs.ext

import com.wx.wxzs.model.AllConfigResponse
import com.wx.wxzs.support.CommonInfoManager

/**
 * 设置数据到单例模式的类中
 */
fun setCommonInfo(data: List<AllConfigResponse>) {
    // Only the QR key is read; if the key repeats, the last value wins.
    data.forEach {
        if(it.configKey == "WX_CUSTOMER_SERVICE_QR") { //微信客服二维码
            CommonInfoManager.SingletonHolder.INSTANCE.wxKfCodeUrl = it.configValue
        }
    }
}
