// Stands in for Umeng's UMConfigure (analytics): sends nothing, only records how it was set up.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    var isPreInit = false
        private set
    // A test clears it before the step it checks: this object outlives each test's app.
    var isInit = false
    var isLogEnabled = false
        private set

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
        isPreInit = true
    }

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        isInit = true
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        isLogEnabled = enabled
    }
}
