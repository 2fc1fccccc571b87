package com.wx.wxzs.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.ht.umeng.UmengManager
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityWelcomeBinding
import com.wx.wxzs.eventViewModel
import com.wx.wxzs.ext.initTransparentStatusBar
import com.wx.wxzs.ui.dialog.AppPrivacyPolicyDialog
import com.wx.wxzs.ui.dialog.PolicyDisagreeDialog
import com.wx.wxzs.util.CacheUtil
import java.util.Timer
import java.util.TimerTask
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding, BaseViewModel>() {

    private var timer: Timer? = null

    override fun layoutId() = R.layout.activity_welcome
    override fun getViewModel() = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun initStatusBar() = initTransparentStatusBar()

    /**
     * Setup is skipped when the launch only brought an existing task forward.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 已有任务被带到前台时，直接关闭启动页
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // The policy dialogs appear until agreement has been saved. After that, launches go
        // straight to goHome.
        if (!CacheUtil.hasShowAppPolicy()) {
            showPolicyDialog()
        } else {
            goHome()
        }
    }

    private fun goHome() {
        // Waits 1000 ms, then routes to the main screen if logged in, or to login otherwise. The
        // splash finishes in both cases. Leaving the splash first cancels the wait in onDestroy.
        timer = Timer()
        // The task runs on the Timer's own thread, not the main thread. It calls startActivity and
        // finish from there.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (CacheUtil.isLogin()) {
                    this@WelcomeActivity.startActivity(Intent(this@WelcomeActivity,
                            MainActivity::class.java))
                    // The fade transition is applied only on the route to the main screen.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                } else {
                    startActivity(Intent(this@WelcomeActivity, LoginActivity::class.java))
                }
                finish()
            }
        }, 1000)

    }

    /**
     * isCancelable is false, so back and outside taps cannot dismiss the dialog without a choice.
     */
    private fun showPolicyDialog() {
        val dialog = AppPrivacyPolicyDialog.newInstance(object : AppPrivacyPolicyDialog.OnClickDialogListener {
            override fun agree() {
                agreePolicy()
            }

            override fun disagree() {
                // A refusal does not end the flow. A second dialog asks again.
                showPolicyAgainDialog()
            }
        }, false)
        dialog.show(supportFragmentManager, "AppPrivacyPolicyDialog")
    }

    private fun showPolicyAgainDialog() {
        val againDialog = PolicyDisagreeDialog.newInstance(object : PolicyDisagreeDialog.OnClickDialogListener {
            override fun lookPolicy() {
                // lookPolicy counts as agreement here: it runs the same path as agree.
                agreePolicy()
            }

            override fun stillDisagree() {
                // Agreement is not saved on this path, so the policy dialog shows again on the
                // next launch.
                finish()
            }
        }, false)
        againDialog.show(supportFragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops a pending route from starting an activity after the splash is gone.
        timer?.cancel()
    }


    /**
     * Order matters: the analytics SDK is started, the flag is saved, and the shared
     * agreePolicyEvent is set to true for its observers before the delayed routing starts.
     */
    private fun agreePolicy() {
        //初始化友盟
        UmengManager.SingletonHolder.INSTANCE.initUmeng(this)
        CacheUtil.setShowAppPolicy(true)
        eventViewModel.agreePolicyEvent.value = true
        goHome()
    }


}
