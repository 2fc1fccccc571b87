/*
 * Runs the shop screen: a team-name header, a three-tab pager of shop lists, and a search box. The
 * ViewModel is taken from the activity, so its teamName LiveData is shared with other screens and
 * drives the header text. Pressing Enter in the search box posts the typed text on the LiveDataBus
 * search key. Picking a team in the dialog updates the shared ViewModel, broadcasts the team id on
 * the bus and saves both id and name in CacheUtil.
 */
package com.wx.wxzs.ui.fragment

import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.wx.wxzs.R
import com.wx.wxzs.adapter.ShopListTabAdapter
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentShopBinding
import com.wx.wxzs.ext.hideSoftKeyboard
import com.wx.wxzs.ext.jumpByLogin
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.ui.dialog.ChangeTeamDialog
import com.wx.wxzs.ui.viewmodel.MainViewModel
import com.wx.wxzs.util.CacheUtil
import android.os.Bundle
import android.view.KeyEvent

class ShopFragment : BaseFragment<FragmentShopBinding, MainViewModel>() {

    private val titleList = arrayListOf("全部店铺", "最近打开", "常用店铺")

    override fun layoutId(): Int = R.layout.fragment_shop

    /**
     * Scoped to the activity rather than this fragment, so a teamName change made here or
     * elsewhere reaches every observer of the same instance.
     */
    override fun getViewModel(): MainViewModel =
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

    override fun initView(savedInstanceState: Bundle?) {
        // fitsSystemWindows is false, so titleBarMarginTop pushes the header below the status bar
        // instead of under it.
        ImmersionBar.with(this, false)
            .statusBarDarkFont(false)
            .fitsSystemWindows(false)
            .titleBarMarginTop(mBinding.selectGroupLayout)
            .navigationBarColor(R.color.app_bar_normal)
            .navigationBarDarkIcon(true)
            .init()

        initListener()

        // Shows the cached name at once, before any teamName value arrives through the observer.
        mBinding.tvGroupName.text = CacheUtil.getTeamName()
        mBinding.viewPager.adapter = ShopListTabAdapter(childFragmentManager, lifecycle, titleList)
        // The limit equals the tab count (3), so all pages stay created and are not rebuilt when
        // swiping between tabs.
        mBinding.viewPager.offscreenPageLimit = titleList.size

        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = titleList[position]
        }.attach()

        mBinding.etSearch.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // Null text becomes an empty string, so an empty search is still posted.
                LiveDataBus.get().with("LIVEDATA_SHOP_SEARCH_KEY").postValue((mBinding.etSearch.text ?: "").toString())
                hideSoftKeyboard(requireActivity())
                // Returning true consumes the Enter key so the EditText does not also handle it.
                true
            } else {
                false
            }
        }
    }

    override fun createObserver() {
        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed and
        // never touches a stale binding.
        mViewModel.teamName.observe(viewLifecycleOwner) {
            mBinding.tvGroupName.text = it
        }
    }

    private fun initListener() {
        mBinding.selectGroupLayout.setOnClickListener {
            requireContext().jumpByLogin {
                ChangeTeamDialog.newInstance(CacheUtil.getTeamId()) { id, name ->
                    mViewModel.teamName.value = name
                    LiveDataBus.get().with("LIVEDATA_TEAM_ID", true).postValue(id)
                    CacheUtil.setTeamId(id)
                    CacheUtil.setTeamName(name)
                }.show(parentFragmentManager)
            }
        }
    }
}
