package com.wx.wxzs.model

/**
 * The data field is nullable, so a null list and an empty list are separate cases for callers to
 * handle. Total is held apart from the list, and nothing here ties it to the list's size.
 */
data class ShopListResponse(
    val total: Int,
    val data: List<Shop>?
) {
    /**
     * Only id, userId, createTime, orderNo, isExpire, isBind, expireTime, platformName,
     * platformId, customName and isWillExpire are non-null. Every proxy and desktop field may be
     * null. isExpire and isWillExpire are Int values, while isBind is a Boolean.
     */
    data class Shop(
        val id: Int,
        val userId: Int,
        val logUrl: String?,
        val webUrl: String?,
        val loginUrl: String?,
        val createTime: String,
        val orderNo: Int,
        val isExpire: Int,
        val areaName: String?,
        val isBind: Boolean,
        val tagList: List<String>?,
        val proxyId: Int?,
        val proxyName: String?,
        val proxyType: Int?,
        val proxyIp: String?,
        val proxyPort: String?,
        val proxyAccount: String?,
        val proxyPassword: String?,
        val byType: Int?,
        val proxyState: Int?,
        val cloudId: Int?,
        val cloudNumber: Int?,
        val desktopUserName: String?,
        val desktopPassword: String?,
        val desktopPort: String?,
        val isDesktop: Int?,
        val remark: String?,
        val expireTime: Long,
        val platformName: String,
        val desktopType: Int?,
        val platformId: Int,
        val customName: String,
        val isWillExpire: Int
    )
}
