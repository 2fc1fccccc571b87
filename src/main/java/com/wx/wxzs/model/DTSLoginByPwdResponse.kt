package com.wx.wxzs.model

/**
 * Login-by-password result; holds the token that is then passed to dtsLogin.
 */
data class DTSLoginByPwdResponse(
    val token: String
)
