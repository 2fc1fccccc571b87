/*
 * LoadSir state page shown when a load returns no data, inflated from layout_empty.
 */
package com.wx.wxzs.widget.loadCallBack

import com.kingja.loadsir.callback.Callback
import com.wx.wxzs.R

/** LoadSir 空页面. */
class EmptyCallback : Callback() {

    override fun layoutId(): Int = R.layout.layout_empty
}
