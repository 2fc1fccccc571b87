/*
 * A FrameLayout that inflates a data-bound title bar, applies styled XML attributes (title,
 * colors, left image, right image and text) once in init, and then exposes setters that change the
 * same views. Every setter goes through mBinding, which is set in init, so values written later
 * replace those from XML.
 */
package com.wx.wxzs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.wx.wxzs.R
import com.wx.wxzs.databinding.ViewAppTitleBarBinding
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible

class AppTitleBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    var mBinding: ViewAppTitleBarBinding? = null

    init {
        // All attributes are read before the recycle below; the TypedArray cannot be used after
        // it.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.AppTitleBarLayout)
        val barTitle = arr.getString(R.styleable.AppTitleBarLayout_bar_title)
        val titleColor =
            arr.getColor(R.styleable.AppTitleBarLayout_bar_title_color, resources.getColor(R.color.app_black))

        val barColor =
            arr.getColor(R.styleable.AppTitleBarLayout_bar_color, resources.getColor(R.color.app_bar_normal))

        val leftImg = arr.getDrawable(R.styleable.AppTitleBarLayout_bar_left_img)
        val rightImg = arr.getDrawable(R.styleable.AppTitleBarLayout_bar_right_img)
        val rightText = arr.getString(R.styleable.AppTitleBarLayout_bar_right_text)

        arr.recycle()

        // Inflated without a parent and attached by addView, so the root gets this FrameLayout's
        // default layout params, not its own XML ones.
        mBinding = DataBindingUtil.inflate<ViewAppTitleBarBinding>(
            LayoutInflater.from(context), R.layout.view_app_title_bar, null,
            false
        )
        mBinding?.toolbar?.setBackgroundColor(barColor)
        mBinding?.tvMid?.text = barTitle
        mBinding?.tvMid?.setTextColor(titleColor)
        leftImg?.let { mBinding?.ivLeft?.setImageDrawable(it) }
        // The right image becomes the background of tvRight, so any right text draws on top of it.
        rightImg?.let { mBinding?.tvRight?.setBackgroundDrawable(it) }
        rightText?.let { mBinding?.tvRight?.text = it }
        addView(mBinding?.root)
    }

    fun setTitleAlpha(alpha: Float) {
        // Maps a 0..1 fraction to a 0..255 drawable alpha: 0.5 gives 127.
        mBinding?.toolbar?.background?.alpha = (255f * alpha).toInt()
    }

    fun setBarBgColor(colorRes: Int) {
        // colorRes is a color resource id, not a color value.
        mBinding?.toolbar?.setBackgroundColor(resources.getColor(colorRes))
    }

    fun setRightText(text: String) {
        mBinding?.tvRight?.text = text
    }

    fun getTitle(): String? = mBinding?.tvMid?.text?.toString()

    fun setTitle(title: String) {
        mBinding?.tvMid?.text = title
    }

    fun setLeftImg(img: Int) {
        mBinding?.ivLeft?.setImageResource(img)
    }

    /**
     * As with the XML attribute, this sets tvRight's background, and the right click listener goes
     * on the same view.
     */
    fun setRightImg(img: Int) {
        mBinding?.tvRight?.setBackgroundResource(img)
    }

    fun setLeftImgOnClickListener(listener: OnClickListener) {
        mBinding?.ivLeft?.setOnClickListener(listener)
    }

    fun setRightImgOnClickListener(listener: OnClickListener) {
        mBinding?.tvRight?.setOnClickListener(listener)
    }

    fun setTitleVisible() {
        mBinding?.tvMid?.visible()
    }

    fun setTitleInVisible() {
        mBinding?.tvMid?.invisible()
    }

    fun setRightVisibility(visibility: Int) {
        mBinding?.tvRight?.visibility = visibility
    }

}
