/*
 * One configuration entry: a key, its string value, a remark.
 */
package com.wx.wxzs.model

data class AllConfigResponse(
    val configKey: String,
    val configValue: String,
    val remark: String
)
