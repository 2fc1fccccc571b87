/*
 * Base fragment over BaseVmDbFragment that leaves the loading, observer and data hooks empty for
 * subclasses, hides the soft keyboard whenever the fragment pauses and returns 300 from
 * lazyLoadTime.
 */
package com.wx.wxzs.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.wx.wxzs.ext.hideSoftKeyboard
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * @describe Fragment基类，已经处理MVVM+DataBinding之间的关联
 */
abstract class BaseFragment<T : ViewDataBinding, VM : BaseViewModel> : BaseVmDbFragment<VM, T>() {

    override fun dismissLoading() {

    }

    override fun showLoading(message: String) {

    }

    abstract override fun layoutId(): Int

    abstract override fun initView(savedInstanceState: Bundle?)

    override fun createObserver() {

    }

    override fun onPause() {
        super.onPause()

        // activity is null here once the fragment is detached.
        hideSoftKeyboard(activity)
    }

    override fun initData() {

    }

    override fun lazyLoadData() {

    }

    override fun lazyLoadTime(): Long {
        return 300
    }

}
