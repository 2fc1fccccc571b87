/*
 * Holds a numeric status code together with its message text.
 */
package com.wx.wxzs.model.request

data class UserStatusResponse(
    val status: Int,
    val message: String
)
