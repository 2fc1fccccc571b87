/*
 * Wraps the Umeng common SDK setup in one shared instance: preInitUmeng runs the SDK
 * pre-initialization with the app key and channel, and initUmeng runs the full initialization for
 * a phone device and then switches SDK logging off.
 */
package com.ht.umeng

import android.content.Context
import com.umeng.commonsdk.UMConfigure

class UmengManager {
    companion object SingletonHolder {
        // 默认应用名称
        const val APP_NAME = "挖象浏览器助手"

        const val UM_CHANNEL = "umeng"

        // 友盟平台申请的appkey
        const val UM_APP_KEY = "YOUR_UMENG_APP_KEY"
        /**
         * Created eagerly with the class and reached as UmengManager.INSTANCE through the named
         * companion.
         */
        val INSTANCE: UmengManager = UmengManager()
    }

    /**
     * 友盟预初始化
     */
    fun preInitUmeng(context: Context) {
        initDebugUmCrash()
        UMConfigure.preInit(context, UM_APP_KEY, UM_CHANNEL)
    }

    /**
     * 友盟正式初始化
     */
    fun initUmeng(context: Context) {
        initDebugUmCrash()
        UMConfigure.init(
            context,
            UM_APP_KEY,
            UM_CHANNEL,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        // 关闭日志
        UMConfigure.setLogEnabled(false)
    }

    private fun initDebugUmCrash() {
    }
}
