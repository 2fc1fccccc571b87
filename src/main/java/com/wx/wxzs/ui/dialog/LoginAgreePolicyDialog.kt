/*
 * Presents a bottom sheet asking the user to accept the user agreement and privacy policy. Tapping
 * either policy link opens WebActivity with a URL and title passed as extras and leaves the sheet
 * open. Tapping agree runs the callback given to newInstance and then dismisses. onStart sizes the
 * window to full width and content height at the bottom, gives it a rounded white background and
 * lets an outside tap cancel it.
 */
package com.wx.wxzs.ui.dialog

import android.content.Intent
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.ResourceUtils
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogLoginAgreePolicyBinding
import com.wx.wxzs.ui.activity.WebActivity

class LoginAgreePolicyDialog : BaseDialogFragment<DialogLoginAgreePolicyBinding>() {

    companion object {
        fun newInstance(agree: (() -> Unit)?): LoginAgreePolicyDialog {
            val dlg = LoginAgreePolicyDialog()
            dlg.agree = agree
            return dlg
        }
    }

    override fun layoutId(): Int = R.layout.dialog_login_agree_policy
    /**
     * This is null when newInstance received null, and then the agree button only dismisses.
     */
    private var agree: (() -> Unit)? = null

    override fun initData() {
        mBinding.tvUserPolicy.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://agreement.example/assistantUserServiceProtocol");
            intent.putExtra("WEBVIEW_TITLE", "《用户协议》");
            // context is null once the fragment is detached, and then no activity is started.
            context?.startActivity(intent)
        }
        mBinding.tvPrivacyPolicy.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://agreement.example/assistantPrivacyPolicy");
            intent.putExtra("WEBVIEW_TITLE", "《隐私协议》");
            context?.startActivity(intent)
        }
        mBinding.tvAgree.setOnClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            agree?.invoke()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        //设置宽   高
        val layoutParams = dialog?.window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.windowAnimations = R.style.DialogBottom2BottomAnimation//设置动画效果
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // 设置参数到窗口中
        dialog?.window?.attributes = layoutParams
        //设置圆角背景
        dialog?.window?.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_oval10_white))
        // Zeroing the decor padding lets the content reach the window edges.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
    }
}
