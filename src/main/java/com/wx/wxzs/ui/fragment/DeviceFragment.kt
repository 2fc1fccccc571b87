/*
 * Shows a two-tab device list with a team selector and a search box. The view model is shared with
 * the hosting activity, so the team name shown here follows teamName changes made anywhere in that
 * activity. Picking a team in the dialog updates the view model, posts the new id on LiveDataBus
 * and stores the id and name in CacheUtil. Pressing Enter in the search field posts the typed text
 * on a separate bus key.
 */
package com.wx.wxzs.ui.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.wx.wxzs.R
import com.wx.wxzs.adapter.DeviceListTabAdapter
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentDeciveBinding
import com.wx.wxzs.ext.hideSoftKeyboard
import com.wx.wxzs.ext.jumpByLogin
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.ui.dialog.ChangeTeamDialog
import com.wx.wxzs.ui.viewmodel.MainViewModel
import com.wx.wxzs.util.CacheUtil

class DeviceFragment : BaseFragment<FragmentDeciveBinding, MainViewModel>() {

    /**
     * Its size sets both the number of pages given to the adapter and the offscreen page limit.
     */
    private val titleList = arrayListOf("全部设备", "即将到期")

    override fun layoutId(): Int {
        return R.layout.fragment_decive
    }

    override fun getViewModel(): MainViewModel {
        // Scoped to the activity rather than the fragment, so every fragment in that activity gets
        // the same instance.
        return ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false)
            .statusBarDarkFont(false)
            .fitsSystemWindows(false)
            .titleBarMarginTop(mBinding.selectGroupLayout)
            .navigationBarColor(R.color.app_bar_normal)
            .navigationBarDarkIcon(true)
            .init()
        initListener()
        // Starts from the cached name; the teamName observer replaces it on later changes.
        mBinding.tvGroupName.text = CacheUtil.getTeamName()
        // With the limit equal to the page count (here 2), both pages are kept alive when
        // switching tabs.
        mBinding.viewPager.offscreenPageLimit = titleList.size
        mBinding.viewPager.adapter =
            DeviceListTabAdapter(childFragmentManager, lifecycle, titleList)
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            tab.text = titleList[position]
        }.attach()

        mBinding.etSearch.setOnKeyListener(View.OnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
                // Null text becomes an empty string, so an empty keyword is still posted.
                val keyWord = mBinding.etSearch.text?.toString() ?: ""
                LiveDataBus.get().with("LIVEDATA_DEVICE_SEARCH_KEY").postValue(keyWord)
                hideSoftKeyboard(requireActivity())
                // Returning true consumes Enter, while other keys return false and reach the field
                // as usual.
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
    }

    override fun createObserver() {
        mViewModel.teamName.observe(viewLifecycleOwner) {
            mBinding.tvGroupName.text = it
        }
    }

    /**
     * 处理一些事件监听
     */
    private fun initListener() {
        mBinding.selectGroupLayout.setOnClickListener {
            requireContext().jumpByLogin({
                ChangeTeamDialog.newInstance(CacheUtil.getTeamId()) { teamId: Long, teamName: String ->
                    mViewModel.teamName.value = teamName
                    LiveDataBus.get().with("LIVEDATA_TEAM_ID", true).postValue(teamId)
                    CacheUtil.setTeamId(teamId)
                    CacheUtil.setTeamName(teamName)
                }.show(parentFragmentManager)
            })
        }
    }
}
