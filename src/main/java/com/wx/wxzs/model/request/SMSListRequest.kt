/*
 * Holds the parameters for requesting one page of an SMS list.
 */
package com.wx.wxzs.model.request

/**
 * pageSize defaults to 20; teamId may be null.
 */
data class SMSListRequest(
    val cloudNumber: String,
    val numberSource: String,
    val teamId: Long?,
    val page: Int,
    val pageSize: Int = 20
)
