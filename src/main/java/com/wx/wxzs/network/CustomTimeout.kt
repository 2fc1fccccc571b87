package com.wx.wxzs.network

import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 自定义接口API超时时间
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CustomTimeout(
    /**
     * 超时时间单位
     *
     * @return TimeUnit
     */
    val unit: TimeUnit = TimeUnit.SECONDS,
    /**
     * 超时时间
     *
     * @return Int
     */
    val value: Int = 30,
)
