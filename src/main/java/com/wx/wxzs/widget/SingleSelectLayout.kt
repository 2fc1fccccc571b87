/*
 * Row of tabs where selection is pushed into the children's selected state. The layout keeps no
 * selected index, so the current tab is whichever child has isSelected set.
 */
package com.wx.wxzs.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.IdRes

/**
 * 单选布局 (底部 tab): at most one direct child is selected at a time; children show it through
 * their selected state (state_selected drawables and colors).
 */
class SingleSelectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Selects the direct child with [id] and unselects every other child. */
    fun setChildSelected(@IdRes id: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // An id that matches no child leaves every child unselected.
            child.isSelected = child.id == id
        }
    }
}
