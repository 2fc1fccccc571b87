/*
 * Carries the filters and paging for one list query; teamId and id may be null, and pageSize
 * defaults to 20.
 */
package com.wx.wxzs.model.request

data class CNumberListRequest(val cloudName:String,
                              val numSource:String,
                              val cloudStatus:Int,
                              val teamId:Long?,
                              val id:Long?,
                              val page:Int,
                              val pageSize:Int=20)
