/*
 * Login outcome callbacks: app not installed, success with a string-to-string map, or failure with
 * its throwable.
 */
package com.ht.umeng.listener

interface UmLoginListener {

    /**
     * 未安装微信
     */
    fun unInstallWx()

   /**
     * 登录成功
     */
    fun onLoginSuccess(map: Map<String, String>)

    /**
     * 登录失败
     */
    fun onLoginFailure(throwable: Throwable)
}
