/*
 * Centered dialog that shows the user agreement and privacy policy notice with tappable titles,
 * plus agree and disagree buttons. Three spans cover one user-agreement title and two
 * privacy-policy titles. Each span is an AppUserPolicyListener carrying a label, a color and a
 * URL. Button clicks go to the listener supplied through newInstance, and the dialog dismisses
 * itself only when that listener is present.
 */
package com.wx.wxzs.ui.dialog

import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogAppPrivacyPolicyBinding
import com.wx.wxzs.widget.listener.AppUserPolicyListener

class AppPrivacyPolicyDialog : BaseDialogFragment<DialogAppPrivacyPolicyBinding>(), View.OnClickListener {
    var mOnClickDialogListener: OnClickDialogListener? = null

    override fun layoutId(): Int = R.layout.dialog_app_privacy_policy

    override fun initData() {
        val text = "在您注册并使用示例浏览器助手之前，仔细阅读并确保充分理解我们根据法律修订的《用户协议》和《隐私政策》内容。\n\n为了提高您的使用体验以及效率，我们可能会收集、使用以及储存您的个人信息，您可以通过《隐私政策》了解您拥有哪些权利等事宜。"
        val contentMsg = SpannableStringBuilder(text)
        //用户协议
        var start = text.indexOf("《用户协议》")
        var color = resources.getColor(R.color.app_pink)
        contentMsg.setSpan(
            AppUserPolicyListener("用户协议",
                color,
                "https://app.example/assistantUserServiceProtocol")
            , start,
            start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //隐私政策
        start = text.indexOf("《隐私政策》")
        contentMsg.setSpan(
            AppUserPolicyListener("隐私政策",
                color,
                "https://app.example/assistantPrivacyPolicy")
            , start,
            start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 隐私政策 最后一次出现的位置
        start = text.lastIndexOf("《隐私政策》")
        contentMsg.setSpan(
            AppUserPolicyListener("隐私政策",
                color,
                "https://app.example/assistantPrivacyPolicy")
            , start,
            start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBinding.tvContent.text = contentMsg
        // Without a link movement method, the TextView does not pass touches to the spans.
        mBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgree.setOnClickListener(this)
        mBinding.tvDisagree.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_oval10_white))
    }

    interface OnClickDialogListener {
        fun agree()
        fun disagree()
    }

    /**
     * With a null listener, neither button does anything and the dialog stays open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_agree -> {
                mOnClickDialogListener?.let {
                    it.agree()
                    dismiss()
                }
            }
            R.id.tv_disagree -> {
                mOnClickDialogListener?.let {
                    it.disagree()
                    dismiss()
                }
            }

        }

    }


    companion object {
        /**
         * The listener and the cancelable flag are set directly on the instance, not through
         * fragment arguments.
         */
        fun newInstance(call: OnClickDialogListener?, cancelable: Boolean): AppPrivacyPolicyDialog {
            val dialog = AppPrivacyPolicyDialog()
            dialog.isCancelable = cancelable
            dialog.mOnClickDialogListener = call
            return dialog
        }
    }
}
