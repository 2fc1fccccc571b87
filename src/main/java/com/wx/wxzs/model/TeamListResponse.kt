/*
 * Holds one team entry; only isSelect is a var, and because it is a constructor property, changing
 * it also changes equals and hashCode.
 */
package com.wx.wxzs.model

data class TeamListResponse(val id:Int,
                            val teamId:Long?,
                            val teamName:String,
                            val userId:Int,
                            val useTime:String,
                            val roleName:String?,
                            val roleId:Int?,
                            var isSelect:Boolean)
