/*
 * A number source paired with a mutable selection flag, false by default.
 */
package com.wx.wxzs.model

data class CNumberTypeBean(
    val source: String,
    var isSelected: Boolean = false,
)
