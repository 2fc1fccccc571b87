/*
 * Holds a device list reply: a total count plus an optional list of Device records.
 */
package com.wx.wxzs.model

/**
 * data is nullable, so callers must handle null as well as an empty list.
 */
data class DeviceListResponse(
    val total: Int,
    val data: List<Device>?
) {
    /**
     * Flags such as isExpire and isWillExpire are kept as Int codes, not Boolean.
     */
    data class Device(
        val id: Long,
        val proxyIp: String,
        val proxyState: Int,
        val areaName: String,
        val isExpire: Int,
        val expireTime: Long,
        val expireDate: String?,
        val expireDays: String,
        val couponPrice: String?,
        val platform: String?,
        val deviceName: String?,
        val isDesktop: Int,
        val deviceConfigDesc: String?,
        val packageName: String?,
        val isWillExpire: Int,
        val desktopType: Int,
        val byType: Int,
        val renewStatus: Int,
        val desktopState: Int,
        val endUserId: String
    )
}
