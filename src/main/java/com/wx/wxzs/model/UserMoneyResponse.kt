/*
 * Wraps a single read-only money amount held as a Float.
 */
package com.wx.wxzs.model

data class UserMoneyResponse(val money:Float)
