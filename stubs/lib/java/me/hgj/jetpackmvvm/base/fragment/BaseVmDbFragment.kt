// Stands in for JetpackMvvm's BaseVmDbFragment: a fragment with a data-binding layout, a view model and a lazy first load.
package me.hgj.jetpackmvvm.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {
    lateinit var mBinding: DB
    lateinit var mViewModel: VM
    private var firstResume = true

    abstract fun layoutId(): Int
    abstract fun getViewModel(): VM
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun createObserver()
    abstract fun initData()
    abstract fun showLoading(message: String)
    abstract fun dismissLoading()

    /** Runs once, lazyLoadTime() ms after the first onResume of each view. */
    abstract fun lazyLoadData()
    abstract fun lazyLoadTime(): Long

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.lifecycleOwner = viewLifecycleOwner
        firstResume = true
        // The library builds mViewModel from the VM type argument and calls showLoading and
        // dismissLoading for it; this stub uses getViewModel and calls neither.
        mViewModel = getViewModel()
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            val root = mBinding.root
            root.postDelayed({ if (view === root) lazyLoadData() }, lazyLoadTime())
        }
    }
}
