/*
 * Base activity that builds its content in initDataBind. When showTitle() returns true, the
 * subclass layout goes inside a shared container layout that holds a title bar. Otherwise the
 * subclass layout becomes the content view on its own. The container binding is assigned only on
 * the title path, so initTitle and initTitleBar may run only after initDataBind has taken that
 * path.
 */
package com.wx.wxzs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.wx.wxzs.R
import com.wx.wxzs.databinding.BaseActivityLayoutBinding
import com.wx.wxzs.ext.initNormalStatusBar
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * @describe 应用内基类Activity
 */
abstract class BaseActivity<T : ViewDataBinding, VM : BaseViewModel> : BaseVmDbActivity<T, VM>() {

    /**
     * Assigned only when showTitle() is true; reading it on the plain path throws an
     * uninitialized-property exception.
     */
    private lateinit var mBaseContainBinding: BaseActivityLayoutBinding

    override fun initStatusBar() {
        initNormalStatusBar()
    }

    override fun dismissLoading() {

    }

    override fun showLoading(message: String) {

    }

    abstract override fun layoutId(): Int

    abstract override fun initView(savedInstanceState: Bundle?)

    override fun createObserver() {

    }

    open fun showTitle(): Boolean{
        return false
    }

    override fun initDataBind() {
        if (showTitle()) {
            mBaseContainBinding =
                DataBindingUtil.setContentView(this, R.layout.base_activity_layout)
            // Inflated with attachToRoot false so it gets layout params from baseContainer, then
            // added by hand on the next line.
            mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                layoutId(),
                mBaseContainBinding.baseContainer,
                false
            )
            mBaseContainBinding.baseContainer.addView(mBinding.root)
            initTitleBar()
        } else {
            mBinding = DataBindingUtil.setContentView(this, layoutId())
        }
    }

    open fun initTitle(title: String, white: Boolean = false, barBgColor: Int = R.color.app_bar_normal){
        mBaseContainBinding.titleBar.isSelected = white
        mBaseContainBinding.titleBar.setBarBgColor(barBgColor)
        // Calls setTitle only when the text differs from what the bar already shows.
        if (title != mBaseContainBinding.titleBar.getTitle()) {
            mBaseContainBinding.titleBar.setTitle(title)
        }
    }
    open fun initTitleBar() {
        mBaseContainBinding.titleBar.visibility = View.VISIBLE
        // 点击后退
        mBaseContainBinding.titleBar.setLeftImgOnClickListener {
            back()
        }
    }

    /**
     * The title bar's left image calls this, so subclasses can override it to run extra steps
     * before or instead of finishing.
     */
    open fun back() {
        finish()
    }
}
