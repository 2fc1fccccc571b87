/*
 * Connection parameters: ids, region, ticket and user; a plain class, so equality is by reference.
 */
package com.wx.wxzs.model

class ConnectionParamsResponse(
    val id: Long,
    val wuyingDesktopId: String,
    val wuyingRegionId: String,
    val wuYingTicket: String,
    val endUserId: String
)
