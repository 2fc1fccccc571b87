/*
 * Runs a three-step account cancellation flow for the logged-in user: tick the agreement, verify
 * an SMS code sent to their phone, then confirm by entering the account name or phone. currentStep
 * decides what btnNextStep does. Step 1 advances locally, while steps 2 and 3 send requests
 * through requestViewModel, and the observers set up in createObserve react to the results. A
 * loading state is shown on loadsir before each of those two requests and cleared in the matching
 * observer. A successful cancellation opens a result dialog whose callback clears login state and
 * returns to the login screen.
 */
package com.wx.wxzs.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.appViewModel
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityCancelAccountBinding
import com.wx.wxzs.ext.append
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.ext.timeCountDown
import com.wx.wxzs.ui.dialog.CancelAccountResultDialog
import com.wx.wxzs.ui.viewmodel.CancelAccountViewModel
import com.wx.wxzs.ui.viewmodel.request.CancelAccountRequestViewModel
import com.wx.wxzs.util.CacheUtil
import kotlinx.coroutines.CoroutineScope
import me.hgj.jetpackmvvm.ext.util.dp2px
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * 注销账号
 */
class CancelAccountActivity : BaseActivity<ActivityCancelAccountBinding, CancelAccountViewModel>() {

    /**
     * 状态布局管理类
     */
    private lateinit var loadsir: LoadService<Any>

    /**
     * Receives the scope handed to the countdown's start callback; this class only assigns it.
     */
    var timeCountDownScope: CoroutineScope? = null

    /**
     * 1 means the agreement check, 2 the code check, and any larger value the final submit. Step 1
     * is advanced in the click handler, step 2 only in the code-check observer.
     */
    private var currentStep = 1 // 当前步骤

    private val requestViewModel: CancelAccountRequestViewModel by viewModels()

    override fun layoutId(): Int = R.layout.activity_cancel_account

    override fun getViewModel(): CancelAccountViewModel =
        ViewModelProvider(this).get(CancelAccountViewModel::class.java)

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false).statusBarColor(R.color.transparent)
            .statusBarDarkFont(true).fitsSystemWindows(false).init()
        // Assigned before the observers and listeners are set up, since both call showLoading or
        // showSuccess on it.
        loadsir = loadServiceInit(mBinding.root)
        createObserve()
        initListener()

        // Numbered headings get a bold StyleSpan through the imported append extension, and each
        // is followed by plain explanatory text.
        mBinding.tvNoticeThing.text = SpannableStringBuilder("为保证您的账号安全，注销前，请确认以下事项：\n")
            .append("1.账号处于安全状态\n", StyleSpan(Typeface.BOLD))
            .append("账号未被暂停使用、被封禁或处于其它安全风险中\n")
            .append("2.账号财产已结清\n", StyleSpan(Typeface.BOLD))
            .append("账号中的相关收益或权益已结清或得到妥善处理：包括但不限于账户余额，优惠券、已经购买的未到期的服务（云号码，设备，虚拟设备等）等。若注销时未处理，视为您自愿放弃该等收益或权益\n")
            .append("3.账号内相关数据将无法找回\n", StyleSpan(Typeface.BOLD))
            .append("账号内创建的店铺账号、设备、云号码、小组等相关记录将自动删除且无法找回。\n")
            .append("4.该账号无任何纠纷\n", StyleSpan(Typeface.BOLD))
            .append("包括投诉举报、被投诉举报、国家机关调查、仲裁、诉讼等纠纷\n")
            .append("5.账号注销后的违规信息管理及使用\n", StyleSpan(Typeface.BOLD))
            .append("若您的账号曾因违反国家相关法律法规及（或）本产品或服务的相关协议、规则相关规定被我们采取封号、禁言及（或）其他处理措施的，为了维护您及其他相关权利人的合法权益所必须，在您账号注销后我们可能会保留与该账号违规行为有关的数据。在保留期限内，我们除将该数据用于维护您及其他相关权利人的合法权益外，不会用于其他目的")

        mBinding.tvClearData.text = SpannableStringBuilder("申请后我们将为您清除所有账号数据并在")
            .append("15", StyleSpan(Typeface.BOLD))
            .append("个工作日内完成，清除的数据包含:\n")
            .append("1. ", StyleSpan(Typeface.BOLD))
            .append("您的账号信息、店铺、导航、书签等账号数据\n")
            .append("2.", StyleSpan(Typeface.BOLD))
            .append(" 已购买的设备、云号码、账户余额等资产数据\n若您在15日内重新登录账号，可在登录时选择取消注销。")

        val userInfo = appViewModel.userInfo.value
        if (userInfo != null) {
            // Masks the middle digits by keeping the first three characters and everything from
            // index 7 on. For example, 13812345678 gives "138" and "5678", shown as +86
            // 138****5678.
            mBinding.tvPhoneNumber.text =
                "+86 ${userInfo.phoneNum.substring(0, 3)}****${userInfo.phoneNum.substring(7)}"
            mBinding.tvAccountInfo.text = "${userInfo.userName}(${userInfo.phoneNum})"
        }
    }


    private fun initListener() {

        mBinding.btnCancelAgreement.setOnClickListener {
            //跳转注销协议页
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://app.example/deregisterService")
            intent.putExtra("WEBVIEW_TITLE", "注销协议")
            startActivity(intent)
        }

        // Sends a code request only when the stored phone number is non-empty; otherwise it shows
        // a toast.
        mBinding.tvCodeTime.setOnClickListener {
            //验证码
            val phoneNum = appViewModel.userInfo.value?.phoneNum
            if (!phoneNum.isNullOrEmpty()) {
                // The request is made inside start, which also disables the button, so further
                // taps cannot start a second countdown or resend until finish re-enables it. next
                // relabels the button with the value it receives.
                timeCountDown(58, start = {
                    mBinding.tvCodeTime.isEnabled = false
                    timeCountDownScope = it
                    mBinding.tvCodeTime.text = "重新发送 (59s)"
                    //请求验证码
                    requestViewModel.getPhoneCode(appViewModel.userInfo.value!!.phoneNum)
                }, finish = {
                    mBinding.tvCodeTime.text = "获取验证码"
                    mBinding.tvCodeTime.isEnabled = true
                }, next = {
                    mBinding.tvCodeTime.text = "重新发送 (${it}s)"
                })
            } else {
                showToast("未获取到正确的手机号")
            }


        }

        mBinding.btnBack.setOnClickListener {
            finish()
        }
        mBinding.btnNextStep.setOnClickListener {
            when (currentStep) {
                1 -> {
                    //协议验证
                    if (mBinding.btnCheck.isChecked) {
                        // Only a ticked agreement moves the flow from 1 to 2; no request is made
                        // at this step.
                        currentStep++
                        mBinding.llStep1Content.gone()
                        mBinding.llStep2Content.visible()
                        mBinding.ivStep1.setImageResource(R.drawable.ic_checkbox_black_sel)
                        // A finished step's icon gets 2.5dp top and bottom padding, and the
                        // current step's red point gets none. The code-check observer makes the
                        // same swap for step 2.
                        mBinding.ivStep1.setPadding(
                            0, dp2px(this, 2.5f), 0, dp2px(this, 2.5f)
                        )
                        mBinding.ivStep2.setImageResource(R.drawable.ic_red_point)
                        mBinding.ivStep2.setPadding(
                            0, 0, 0, 0
                        )
                    } else {
                        showToast("请先勾选《示例账号注销协议》")
                    }
                }

                2 -> {
                    //验证码校验
                    if (mBinding.etCode.text.isNullOrEmpty()) {
                        showToast("请先获取验证码")
                    } else {
                        loadsir.showLoading()
                        requestViewModel.codeCheck(
                            appViewModel.userInfo.value!!.phoneNum, mBinding.etCode.text.toString()
                        )
                    }
                }

                else -> {
                    if (mBinding.etAccount.text.isNullOrEmpty()) {
                        showToast("请先输入账号名称、手机号")
                    } else {
                        loadsir.showLoading()
                        requestViewModel.cancelAccount(mBinding.etAccount.text.toString())
                    }
                }
            }
        }
    }

    private fun createObserve() {

        // Clears the loading state whatever the result, then either opens the result dialog or
        // shows the error message.
        requestViewModel.cancelAccountDataState.observe(this) { resultState ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {
                // Login state is cleared, and the user is sent to LoginActivity, only when the
                // dialog calls back, not as soon as the result arrives.
                CancelAccountResultDialog.newInstance {
                    //清除登录信息
                    requestViewModel.clearCookie()
                    CacheUtil.logout()
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }.show(this.supportFragmentManager)
            } else {
                showToast(resultState.errorMsg)
            }
        }



        // No loading was shown for the code request, so this observer only reports failures.
        requestViewModel.getPhoneCodeDataState.observe(this) { resultState ->
            if (!resultState.isSuccess) {
                showToast(resultState.errorMsg)
            }
        }

        requestViewModel.codeCheckDataState.observe(this) { resultState ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {
                // Moves from 2 to 3, so the next tap on btnNextStep takes the final-submit branch,
                // which calls cancelAccount.
                currentStep++
                mBinding.btnNextStep.text = "确认注销"
                mBinding.llStep2Content.gone()
                mBinding.llStep3Content.visible()
                mBinding.ivStep2.setImageResource(R.drawable.ic_checkbox_black_sel)
                mBinding.ivStep3.setImageResource(R.drawable.ic_red_point)
                mBinding.ivStep3.setPadding(
                    0, 0, 0, 0
                )
                mBinding.ivStep2.setPadding(
                    0, dp2px(this, 2.5f), 0, dp2px(this, 2.5f)
                )
            } else {
                showToast(resultState.errorMsg)
            }
        }


    }
}
