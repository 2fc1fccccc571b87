/*
 * Shows the user's profile and account balance, with buttons for recharge, help, about, account
 * cancellation and logout. Info and balance are requested on creation only when the cache reports
 * a login, and the same two requests rerun on each login event. After a recharge broadcast, only
 * the balance is requested again. User info is copied into the shared app view model and the cache
 * before it is displayed, and a logout event opens the login screen.
 */
package com.wx.wxzs.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.wx.wxzs.R
import com.wx.wxzs.appViewModel
import com.wx.wxzs.eventViewModel
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentMineBinding
import com.wx.wxzs.ext.loadImg
import com.wx.wxzs.model.UserInfoResponse
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.ui.activity.AboutActivity
import com.wx.wxzs.ui.activity.BalanceRechargeActivity
import com.wx.wxzs.ui.activity.CancelAccountActivity
import com.wx.wxzs.ui.activity.LoginActivity
import com.wx.wxzs.ui.dialog.MineHelpDialog
import com.wx.wxzs.ui.viewmodel.MineViewModel
import com.wx.wxzs.ui.viewmodel.request.MineRequestViewModel
import com.wx.wxzs.util.CacheUtil
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * 描述　:我的界面
 */
class MineFragment : BaseFragment<FragmentMineBinding, MineViewModel>() {

    private val requestViewModel: MineRequestViewModel by viewModels()


    override fun layoutId(): Int = R.layout.fragment_mine

    override fun getViewModel(): MineViewModel = ViewModelProvider(this).get(MineViewModel::class.java)

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(false)
            fitsSystemWindows(false)
            // Status bar fitting is off, so the content draws under the status bar; this margin
            // pushes the title view below it.
            titleBarMarginTop(mBinding.ivTitle)
            navigationBarColor(R.color.app_bar_normal)
            navigationBarDarkIcon(true)
        }.init()

        initListener()

        // The logout button is visible only while logged in. A logged-out user triggers no network
        // request here.
        if (CacheUtil.isLogin()) {
            requestViewModel.getUserInfo()
            requestViewModel.getUserMoney()
            mBinding.btnLogout.visible()
        } else {
            mBinding.btnLogout.gone()
        }
    }


    override fun createObserver() {
        //登录成功
        eventViewModel.loginSuccessEvent.observeInFragment(this) {
            requestViewModel.getUserInfo()
            requestViewModel.getUserMoney()
            mBinding.btnLogout.visible()
            LiveDataBus.get().with("LIVEDATA_TEAM_ID", Long::class.java).postValue(-1L)
        }

        //退出登录
        eventViewModel.logoutSuccessEvent.observeInFragment(this) {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }

        //充值成功
        LiveDataBus.get().with("LIVEDATA_RECHARGE_SUCCESS").observe(viewLifecycleOwner) {
            requestViewModel.getUserMoney()
        }

        requestViewModel.userInfoDataState.observe(viewLifecycleOwner) {
            // A response with null data changes neither the screen nor the cached user.
            it.data?.also { info ->
                appViewModel.userInfo.value = info
                CacheUtil.user = info
                setUserInfo(info)
            }
        }

        requestViewModel.userMoneyDataState.observe(viewLifecycleOwner) {
            it.data?.also { money ->
                mBinding.tvAccountBalance.text = money.money.toString()
            }
        }
    }

    /**
     * 设置用户信息
     */
    private fun setUserInfo(info: UserInfoResponse) {
        mBinding.tvNikeName.text = info.userName


        // Keeps the first three characters and everything from index 7, so 13812345678 becomes
        // 138****5678. The number must have at least 7 characters or substring throws.
        val phoneNum = "${info.phoneNum.substring(0, 3)}****${info.phoneNum.substring(7)}"
        mBinding.tvPhoneNumber.text = "手机号:${phoneNum}"
        requireContext().loadImg(info.avatarUrl, mBinding.ivAvatar)
        mBinding.tvNikeName.visible()
        mBinding.tvPhoneNumber.visible()
    }

    private fun initListener() {
        mBinding.btnLogout.setOnClickListener {
            CacheUtil.logout()
        }
        mBinding.btnRenewNow.setOnClickListener {
            Intent(activity, BalanceRechargeActivity::class.java).run {
                // Passes the balance text as currently shown, which is the last balance response
                // or the layout's default text if none has arrived yet.
                putExtra("BALANCE", mBinding.tvAccountBalance.text.toString())
                startActivity(this)
            }
        }

        mBinding.btnHelp.setOnClickListener {
            val dialog = MineHelpDialog.newInstance()
            dialog.show(parentFragmentManager)
        }

        mBinding.btnAbout.setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }

        mBinding.btnCancelAccount.setOnClickListener {
            startActivity(Intent(activity, CancelAccountActivity::class.java))
        }
    }
}
