/*
 * Wraps a list of message records that may itself be null; inside each record only numberSource
 * may be null.
 */
package com.wx.wxzs.model

data class SMSListResponse(
    val list: List<SMS>?
) {
    data class SMS(
        val telX: String,
        val callTime: String,
        val sendContent: String,
        val numberSource:String?
    )
}
