/*
 * Base dialog fragment that inflates a data-bound layout with itself as lifecycle owner and calls
 * initData once the view exists. show() returns without showing in three cases. The first is when
 * the FragmentManager has saved its state. The second is when more than one fragment is present
 * and the tag equals the first fragment's tag or is "LoginTipDialog". The third is when a visible
 * fragment already holds the tag. Otherwise it hands off to DialogFragment.show.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.LogUtils

abstract class BaseDialogFragment<DB : ViewDataBinding> : DialogFragment() {
    private var mContext: Context? = null

    lateinit var mBinding: DB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //初始化DataBinding
        mBinding = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        //设置 lifecycleOwner 页面销毁LiveData才会自动解绑
        mBinding.lifecycleOwner = this
        return mBinding.root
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
        initData()
    }

    abstract fun initData()

    /**
     * 判断Activity是否是存活状态
     */
    protected open fun checkActivityIsActive(manager: FragmentManager): Boolean {
        // isStateSaved turns true after onSaveInstanceState, and committing the show transaction
        // then would throw an IllegalStateException.
        return !manager.isStateSaved
    }

    fun show(manager: FragmentManager) {
        // The tag is the concrete subclass's simple name, so the duplicate checks in show compare
        // dialogs of the same class.
        show(manager, this.javaClass.simpleName)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        LogUtils.e("======1:$tag")
        if (!checkActivityIsActive(manager)) {
            return
        }
        val fragments: List<Fragment> = manager.fragments
        LogUtils.e("======2:" + fragments.size)

        if (fragments.size > 1) {
            LogUtils.e("======3:" + fragments[0].tag)
            // Example: with two fragments added and fragments[0] tagged like this one, the call
            // returns; with a single fragment this check is skipped.
            if (tag == fragments[0].tag || tag == "LoginTipDialog") {
                return
            }
        }

        val dialog: Fragment? = manager.findFragmentByTag(tag)

        if (dialog != null && dialog.isVisible) {
            return
        }

        super.show(manager, tag)
    }
}
