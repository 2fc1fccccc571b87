package com.wx.wxzs.model.request

/**
 * 手机验证码登录
 */
data class LoginByPhoneCodeRequest(val mobile: String, val verifyCode: String)
