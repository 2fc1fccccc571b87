/*
 * Holds one amount option as text, with a fixed custom flag and a mutable selection flag.
 */
package com.wx.wxzs.model

data class MoneySelectBean(
    var money:String,
    val isCustom:Boolean,
    var isSelect:Boolean
)
