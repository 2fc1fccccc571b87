/*
 * Holds one user's profile as read-only values, none nullable, with hasPwd and admin kept as plain
 * Boolean flags.
 */
package com.wx.wxzs.model

data class UserInfoResponse(val id:Int,
                       val phoneNum:String,
                       val userName:String,
                       val avatarUrl:String,
                       val hasPwd:Boolean,
                       val bizId:String,
                       val admin:Boolean,
                       val inviteCode:String)
