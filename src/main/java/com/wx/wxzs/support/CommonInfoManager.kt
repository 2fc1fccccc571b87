/*
 * Keeps one shared instance whose wxKfCodeUrl starts empty and can be overwritten by any caller.
 */
package com.wx.wxzs.support

// 单例模式管理通用信息
class CommonInfoManager private constructor() {
    var wxKfCodeUrl = ""
    companion object SingletonHolder {
        val INSTANCE = CommonInfoManager()
    }
}
