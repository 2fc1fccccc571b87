/*
 * Holds the help, purchase-notice, agreement and deregistration page addresses as compile-time
 * constants, so each use is inlined where it is read and changing one means recompiling its users.
 */
package com.wx.wxzs.network

object ApiConstant {
    /**
     * 使用帮助文档
     */
    const val HELP_DOC_URL = "https://wiki.portal.example/help"

    /**
     * 设备购买须知
     */
    const val EQUIPMENT_PURCHASE_URL = "https://portal.example/devicePurchaseNotice"

    /**
     * 用户协议
     */
    const val USER_POLICY_URL = "https://portal.example/assistantUserServiceProtocol"

    /**
     * 隐私协议
     */
    const val PRIVACY_POLICY_URL = "https://portal.example/assistantPrivacyPolicy"

    /**
     * 技术服务协议
     */
    const val TECHNICAL_SERVICES_URL = "https://portal.example/techServiceProtocol"

    /**
     * 用户注销协议
     */
    const val CANCEL_ACCOUNT_URL = "https://portal.example/deregisterService"
}
