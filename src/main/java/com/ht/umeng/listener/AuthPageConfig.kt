/*
 * Contract for an object that configures an authorization page, then resumes and releases it.
 */
package com.ht.umeng.listener

interface AuthPageConfig {
    /**
     * 配置授权页面
     */
    fun configAuthPage()

    /**
     * 页面恢复
     */
    fun onResume()

    /**
     * 释放
     */
    fun release()
}
