/*
 * Pairs a mobile number with its verify code and an Int type.
 */
package com.wx.wxzs.model.request

data class CodeCheckRequest(val mobile:String,val verifyCode:String,val type:Int)
