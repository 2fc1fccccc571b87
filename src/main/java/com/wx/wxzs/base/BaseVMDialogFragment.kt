/*
 * Dialog fragment base that joins a data-bound layout with a ViewModel. onCreateView inflates the
 * binding with the fragment as lifecycle owner. onViewCreated then creates the ViewModel, runs
 * initData and finally createObserver. Because of that order, mViewModel must not be read before
 * onViewCreated, while initData can already use it. show() returns silently once the
 * FragmentManager has saved its state.
 */
package com.wx.wxzs.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.getVmClazz

abstract class BaseVMDialogFragment<VM : BaseViewModel, DB : ViewDataBinding> : DialogFragment() {
    private var mContext: Context? = null

    lateinit var mDatabind: DB

	lateinit var mViewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //初始化DataBinding
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        //设置 lifecycleOwner 页面销毁LiveData才会自动解绑
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    /**
     * fragment与activity产生关联是  回调这个方法
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    abstract fun layoutId(): Int


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
		mViewModel = createViewModel()
        initData()
		createObserver()
    }

    abstract fun initData()

    /**
     * 创建viewModel
     */
    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        // Scoping the provider to this fragment gives the dialog its own ViewModel instance, which
        // is cleared when the fragment is destroyed for good.
        return ViewModelProvider(this).get(getVmClazz(this)) as VM
    }

    /**
     * 判断Activity是否是存活状态
     */
    protected open fun checkActivityIsActive(manager: FragmentManager): Boolean {
        return !manager.isStateSaved
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (!checkActivityIsActive(manager)) {
            // Returning here avoids the state-loss exception that committing after
            // onSaveInstanceState would raise.
            return
        }
        super.show(manager, tag)
    }

	open fun createObserver(){
	}
}
