/*
 * Sends a version string, with platform defaulting to android unless given.
 */
package com.wx.wxzs.model.request

data class CheckVersionRequest(val version:String,val platform:String="android")
