package com.wx.wxzs.model.request

/**
 * 密码登录
 */
data class LoginByPwdRequest(val mobile: String, val password: String)
