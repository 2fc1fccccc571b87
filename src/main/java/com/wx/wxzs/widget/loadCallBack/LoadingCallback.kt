/*
 * LoadSir state page shown while content loads, inflated from layout_loading.
 */
package com.wx.wxzs.widget.loadCallBack

import com.kingja.loadsir.callback.Callback
import com.wx.wxzs.R

/** LoadSir 加载中页面. */
class LoadingCallback : Callback() {

    override fun layoutId(): Int = R.layout.layout_loading
}
