/*
 * Shows a team selector header, a search field and three tabbed pages in a ViewPager2 that cannot
 * be swiped. Pressing Enter in the search field posts its text on the LiveDataBus key
 * "LIVEDATA_YUNHAO_SEARCH_KEY". Choosing a team sets teamName on the activity-scoped MainViewModel
 * and posts the id on "LIVEDATA_TEAM_ID". It also caches the id and name in CacheUtil. The header
 * label starts from the cached name and then follows teamName through the observer.
 */
package com.wx.wxzs.ui.fragment

import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.wx.wxzs.R
import com.wx.wxzs.adapter.YunHaoListTabAdapter
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentCnumberBinding
import com.wx.wxzs.ext.hideSoftKeyboard
import com.wx.wxzs.ext.jumpByLogin
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.ui.dialog.ChangeTeamDialog
import com.wx.wxzs.ui.viewmodel.MainViewModel
import com.wx.wxzs.util.CacheUtil

class CNumberFragment : BaseFragment<FragmentCnumberBinding, MainViewModel>() {

    /**
     * Both the adapter and the tab mediator index this list, so its order and size fix the pages.
     */
    private val titleList = arrayListOf("全部云号", "即将到期", "短信记录")

    override fun layoutId() = R.layout.fragment_cnumber

    override fun getViewModel(): MainViewModel {
        // Scoping to the activity shares teamName with other components using the same activity's
        // MainViewModel.
        return ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    override fun createObserver() {
        mViewModel.teamName.observe(viewLifecycleOwner) {
            mBinding.tvGroupName.text = it
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(ImmersionBar.with(this, false)) {
            statusBarDarkFont(false)
            fitsSystemWindows(false)
            titleBarMarginTop(mBinding.selectGroupLayout)
            navigationBarColor(R.color.app_bar_normal)
            navigationBarDarkIcon(true)
            init()
        }

        initListener()

        mBinding.tvGroupName.text = CacheUtil.getTeamName()
        // A limit equal to the page count (3) keeps every page alive while another tab is shown.
        mBinding.viewPager.offscreenPageLimit = titleList.size
        mBinding.viewPager.adapter =
            YunHaoListTabAdapter(childFragmentManager, lifecycle, titleList)
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            tab.text = titleList[position]
        }.attach()
        // Key listeners fire for both press and release, so acting only on ACTION_DOWN posts once
        // per Enter press.
        mBinding.etSearch.setOnKeyListener { v, keyCode, event ->
            var result = false
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // A null text becomes "", so an empty search is still posted.
                val phoneNumber = mBinding.etSearch.text?.toString() ?: ""
                LiveDataBus.get().with("LIVEDATA_YUNHAO_SEARCH_KEY")
                    .postValue(phoneNumber)
                hideSoftKeyboard(requireActivity())
                result = true
            }
            result
        }

        //关闭viewpager的滑动
        mBinding.viewPager.isUserInputEnabled = false
    }

    private fun initListener() {
        mBinding.selectGroupLayout.setOnClickListener {
            requireContext().jumpByLogin {
                // The current cached team id goes to the dialog, and the callback receives the
                // chosen id and name.
                ChangeTeamDialog.newInstance(CacheUtil.getTeamId()) { id, name ->
                    mViewModel.teamName.value = name
                    LiveDataBus.get()
                        .with("LIVEDATA_TEAM_ID", true)
                        .postValue(id)
                    // These cached values are what initView reads to label the header the next
                    // time the view is created.
                    CacheUtil.setTeamId(id)
                    CacheUtil.setTeamName(name)
                }.show(parentFragmentManager)
            }
        }
    }


}
