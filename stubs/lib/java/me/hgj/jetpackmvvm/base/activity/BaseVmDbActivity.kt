// Stands in for JetpackMvvm's BaseVmDbActivity: an activity with a data-binding layout and a view model.
package me.hgj.jetpackmvvm.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseVmDbActivity<DB : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {
    lateinit var mBinding: DB
    lateinit var mViewModel: VM

    abstract fun layoutId(): Int
    abstract fun getViewModel(): VM
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun createObserver()
    abstract fun showLoading(message: String)
    abstract fun dismissLoading()

    open fun initStatusBar() {}

    /** Sets the content view and mBinding. */
    open fun initDataBind() {
        mBinding = DataBindingUtil.setContentView(this, layoutId())
    }

    /** Order: binding, view model, status bar, views, observers. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDataBind()
        mBinding.lifecycleOwner = this
        // The library builds mViewModel from the VM type argument and calls showLoading and
        // dismissLoading for it; this stub uses getViewModel and calls neither.
        mViewModel = getViewModel()
        initStatusBar()
        initView(savedInstanceState)
        createObserver()
    }
}
