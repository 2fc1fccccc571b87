/*
 * Keeps login and account state in the MMKV store with ID "app": a Gson-serialized user, a token
 * that decides login status, a policy flag, a first-run flag and the selected team id and name.
 * Each accessor reopens the store by ID instead of holding a reference. logout resets the team to
 * its defaults, blanks the token and then notifies the view models.
 */
package com.wx.wxzs.util

import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.wx.wxzs.appViewModel
import com.wx.wxzs.eventViewModel
import com.wx.wxzs.model.UserInfoResponse

/**
 * 描述　:缓存相关工具类
 */
object CacheUtil {

    /**
     * Empty or absent JSON reads as null; assigning null writes an empty string, so a later read
     * returns null.
     */
    var user: UserInfoResponse?
        get() {
            val json = MMKV.mmkvWithID("app").decodeString("user")
            return if (TextUtils.isEmpty(json)) {
                null
            } else {
                Gson().fromJson(json, UserInfoResponse::class.java)
            }
        }
        set(value) {
            if (value == null) {
                MMKV.mmkvWithID("app").encode("user", "")
            } else {
                val json = Gson().toJson(value)
                MMKV.mmkvWithID("app").encode("user", json)
            }

        }

    fun isLogin(): Boolean {
        // A null or empty token counts as logged out, so the setToken("") in logout ends the
        // session.
        return !getToken().isNullOrEmpty()
    }

    fun setToken(cookie: String) {
        MMKV.mmkvWithID("app").encode("token", cookie)
    }

    fun getToken(): String? {
        return MMKV.mmkvWithID("app").decodeString("token")
    }

    fun hasShowAppPolicy(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("app_policy_show", false)
    }

    fun setShowAppPolicy(show: Boolean) {
        MMKV.mmkvWithID("app").encode("app_policy_show", show)
    }

    fun isFirst(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("first", true)
    }

    fun getTeamId(): Long = MMKV.mmkvWithID("app").decodeLong("team_id", -1)

    fun setTeamId(value: Long) {
        MMKV.mmkvWithID("app").encode("team_id", value)
    }

    fun getTeamName(): String = MMKV.mmkvWithID("app").decodeString("team_name", "个人")

    fun setTeamName(value: String) {
        MMKV.mmkvWithID("app").encode("team_name", value)
    }

    fun logout() {
        setTeamId(-1)
        setTeamName("个人")
        setToken("")
        appViewModel.userInfo.postValue(null)
        eventViewModel.logoutSuccessEvent.postValue(true)
    }

}
