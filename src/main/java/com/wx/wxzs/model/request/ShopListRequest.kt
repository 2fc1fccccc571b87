/*
 * Body for shopAccountList; pageSize defaults to 20 when omitted.
 */
package com.wx.wxzs.model.request

data class ShopListRequest(
    val searchName: String?,
    val page: Int,
    val type: Int,
    val teamId: Long?,
    val pageSize: Int = 20
)
