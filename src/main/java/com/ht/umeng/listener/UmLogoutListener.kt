/*
 * Logout outcome callbacks: success with a string-to-string map, or failure with its throwable.
 */
package com.ht.umeng.listener

interface UmLogoutListener {

    /**
     * 退出登录成功
     */
    fun onLogoutSuccess(map: Map<String, String>)

    /**
     * 退出登录失败
     */
    fun onLogoutFailure(throwable: Throwable)
}
