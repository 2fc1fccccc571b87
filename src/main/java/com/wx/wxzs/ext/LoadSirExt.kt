/*
 * Wrappers over LoadSir that register a view for state switching and show empty, loading or
 * payment-loading layouts on the resulting LoadService. Every init function registers the view and
 * calls showSuccess at once, so the original content stays visible until a caller switches state.
 * The text setters use setCallBack to edit a callback's layout, and showEmpty runs its setter
 * before showing the empty callback.
 */
package com.wx.wxzs.ext

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.wx.wxzs.R
import com.wx.wxzs.widget.loadCallBack.EmptyCallback
import com.wx.wxzs.widget.loadCallBack.LoadingCallback
import com.wx.wxzs.widget.loadCallBack.PayResultLoadingCallback
import com.wx.wxzs.widget.loadCallBack.ZfbPayLoadingCallback

/**
 * 设置空布局的文本按钮
 */
fun LoadService<*>.setEmptyText(message: String, marginTop:Int?) {
    // An empty message skips the whole edit, marginTop included, so the empty layout keeps
    // whatever text it had before.
    if (message.isNotEmpty()) {
            this.setCallBack(EmptyCallback::class.java) { context, view ->
                view.findViewById<TextView>(R.id.tv_empty).text = message
                marginTop?.let {
                    val layoutParams = view.findViewById<ImageView>(R.id.iv_empty).layoutParams as ConstraintLayout.LayoutParams?
                    if(layoutParams != null) {
                        // The margin is in pixels and sets only the image's top: 0, 40, 0, 0 for
                        // marginTop 40.
                        layoutParams.setMargins(0, marginTop, 0, 0)
                    }
                }
            }
    }
}

/**
 * 显示空页面
 */
fun LoadService<*>.showEmpty(message: String = "", marginTop:Int? = null) {
    this.setEmptyText(message, marginTop)
    this.showCallback(EmptyCallback::class.java)
}

/**
 * 显示加载中页面
 */
fun LoadService<*>.showLoading() {
    this.showCallback(LoadingCallback::class.java)
}


/**
 * 根据页面自动切换Loading 二次封装loadSir
 */
fun loadServiceInit2(view: View): LoadService<Any> {
    // Only EmptyCallback and LoadingCallback are added to this builder, so only these two can be
    // shown on the returned service.
    val loadSir = LoadSir.Builder()
        .addCallback(EmptyCallback())
        .addCallback(LoadingCallback())
        .build()
    // Empty reload listener, so taps on a callback layout do nothing.
    val loadService = loadSir.register(view) { }
    //这里默认给他加载成功的状态
    loadService.showSuccess()
    return loadService
}

/**
 * 根据页面自动切换Loading 使用默认的LoadSir
 */
fun loadServiceInit(view: View): LoadService<Any> {
    // A call with just a view resolves to this overload, since Kotlin prefers the candidate that
    // needs no default arguments.
    val loadService = LoadSir.getDefault().register(view) { }
    loadService.showSuccess()
    return loadService
}

/**
 * 根据页面自动切换Loading 使用默认的LoadSir 支持回调重新加载，具体内容自己处理
 */
fun loadServiceInit(view: View, callBack: () -> Unit = {}): LoadService<Any> {
    // The reload listener forwards to callBack, and the default {} ignores it.
    val loadService = LoadSir.getDefault().register(view) {
        callBack()
    }
    loadService.showSuccess()
    return loadService
}

//////////////// 以下为整理出来的一些场景 ////////////////////
/**
 * 显示支付宝支付loading
 */
fun LoadService<*>.showZfbPayLoading() {
    this.showCallback(ZfbPayLoadingCallback::class.java)
}

/**
 * 显示支付结果loading
 */
fun LoadService<*>.showPayResultLoading() {
    this.showCallback(PayResultLoadingCallback::class.java)
}

/**
 * 设置加载文案
 */
fun LoadService<*>.setDownloadText(message: String) {
    if (message.isNotEmpty()) {
        // Changes only the text of the tv view in the loading layout.
        this.setCallBack(LoadingCallback::class.java) { context, view ->
            view.findViewById<TextView>(R.id.tv).text = message
        }
    }
}
