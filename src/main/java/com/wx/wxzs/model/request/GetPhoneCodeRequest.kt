package com.wx.wxzs.model.request

/**
 * 获取验证码
 * @param type 验证码类型 1 注册 2 登录 3 充值
 */
data class GetPhoneCodeRequest(val mobile: String, val type: Int)
