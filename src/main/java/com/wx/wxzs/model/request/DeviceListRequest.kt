package com.wx.wxzs.model.request

/**
 * 获取设备列表
 */
data class DeviceListRequest(
    val proxyName: String,
    val proxyStatus: Int?,
    val deviceType: Int?,
    val teamId: Long?,
    val id: Long?,//orgId
    val page: Int,
    val pageSize: Int = 20
)
