/*
 * An input field that shows a search icon at the start and, while focused with text, a clear icon
 * at the end that empties the text when tapped. The view registers itself as its own touch, focus
 * and text listener in init. The public touch and focus setters are overridden to store the
 * caller's listener, which the view's own handlers then forward to.
 */
package com.wx.wxzs.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.View.OnTouchListener
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.wx.wxzs.R
import me.hgj.jetpackmvvm.ext.util.dp2px

/**
 * 描述　: 带删除按钮的EditText
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : RegexEditText(context, attrs, defStyleAttr), OnTouchListener,
    OnFocusChangeListener, TextWatcher {
    /*删除按钮的引用*/
    private val clearDrawable: Drawable
    /**
     * Put in the start slot on every visibility change, replacing any start drawable.
     */
    private val searchDrawable: Drawable

    private var focusChangeListener: OnFocusChangeListener? = null
    private var touchListener: OnTouchListener? = null

    /** 设置清除按钮是否可见 */
    private fun setDrawableVisible(visible: Boolean) {
        // Drawables start visible, so the setDrawableVisible(false) call in init gets past this
        // check and hides the icon.
        if (clearDrawable.isVisible == visible) {
            return
        }
        clearDrawable.setVisible(visible, false)
        // Indexes follow start, top, end, bottom; the top and bottom drawables are kept.
        val compoundDrawables = getCompoundDrawablesRelative()
        setCompoundDrawablesRelative(
            searchDrawable,
            compoundDrawables[1], if (visible) clearDrawable else null, compoundDrawables[3]
        )
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        focusChangeListener = l
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        touchListener = l
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        setDrawableVisible(hasFocus && !TextUtils.isEmpty(text))
        focusChangeListener?.onFocusChange(view, hasFocus)
    }

    @SuppressLint("RtlHardcoded")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        //判断触摸点是否在水平范围内
        val direction = resources.configuration.layoutDirection
        // In LTR the hit band is the icon width inside the end padding: width 400, icon 40 and
        // paddingEnd 20 accept x from 341 to 379.
        val isInnerWidth: Boolean = if (direction == View.LAYOUT_DIRECTION_RTL) {
            (x > paddingStart && x < paddingStart + clearDrawable
                .intrinsicWidth)
        } else {
            (x > width - clearDrawable.intrinsicWidth - paddingEnd &&
                    x < width - paddingEnd)
        }
        //触摸点为删除图标点击区域
        if (clearDrawable.isVisible && isInnerWidth) {
            // Only the up event clears, but down and move also return true, so the whole gesture
            // is consumed and the caller's listener never sees it.
            if (event.action == MotionEvent.ACTION_UP) {
                setText("")
            }
            return true
        }
        // Returning false lets EditText handle the touch normally.
        return touchListener?.onTouch(view, event) ?: false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Text set while unfocused leaves the icon as it is; clearing through the icon hides it
        // here.
        if (isFocused) {
            setDrawableVisible(s.isNotEmpty())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}

    init {
        val icDel = ContextCompat.getDrawable(context, R.drawable.input_delete_ic)
            ?: throw IllegalArgumentException("Required value was null.")
        clearDrawable = DrawableCompat.wrap(icDel)
        val icSearch = ContextCompat.getDrawable(context, R.drawable.ic_search)
            ?: throw IllegalArgumentException("Required value was null.")
        searchDrawable = DrawableCompat.wrap(icSearch)
        //setBounds必须
        clearDrawable.setBounds(0, 0, clearDrawable.intrinsicWidth - 10, clearDrawable.intrinsicHeight - 10)
        searchDrawable.setBounds(0, 0, searchDrawable.intrinsicWidth, searchDrawable.intrinsicHeight)
        compoundDrawablePadding = dp2px(7)
        setDrawableVisible(false)
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)
        super.addTextChangedListener(this)
        if (textAlignment == View.TEXT_ALIGNMENT_GRAVITY) {
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }
    }
}
