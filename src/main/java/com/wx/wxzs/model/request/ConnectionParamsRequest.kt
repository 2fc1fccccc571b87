/*
 * Names one connection by its Long id, with an optional team id.
 */
package com.wx.wxzs.model.request

data class ConnectionParamsRequest(val id:Long,val teamId:Long?)
