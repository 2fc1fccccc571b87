/*
 * Holds the token, userBefore and type fields of a login-by-code reply.
 */
package com.wx.wxzs.model

data class DTSLoginByCodeResponse(
    val token: String,
    val userBefore: Boolean,
    val type: Int
)
