/*
 * Shows a centered notice for users who decline the privacy policy, with two actions reported
 * through OnClickDialogListener. At first the body is one sentence whose last word is a tappable
 * link. Tapping that link replaces the body with the full agreement text, where each policy title
 * is its own link handled by AppUserPolicyListener. Both buttons go through the single onClick
 * method, which calls the matching listener method and then dismisses.
 */
package com.wx.wxzs.ui.dialog

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogPolicyDisagreeBinding
import com.wx.wxzs.widget.listener.AppUserPolicyListener

class PolicyDisagreeDialog : BaseDialogFragment<DialogPolicyDisagreeBinding>(), View.OnClickListener {

    /**
     * Set by newInstance. When it is null, both buttons do nothing and the dialog stays open.
     */
    var mOnClickDialogListener: OnClickDialogListener? = null


    interface OnClickDialogListener {
        /**
         * 查看隐私政策
         */
        fun lookPolicy()

        /**
         * 仍然不同意
         */
        fun stillDisagree()


    }


    companion object {
        /**
         * @param call 回调监听
         * @param cancelable 点击dialog以及返回键是否可以取消
         */
        fun newInstance(call: OnClickDialogListener?, cancelable: Boolean): PolicyDisagreeDialog {
            val dialog = PolicyDisagreeDialog()
            // The cancelable flag covers both the back key and outside taps, so passing false
            // makes the user choose one of the two buttons.
            dialog.setCancelable(cancelable)
            dialog.mOnClickDialogListener = call
            return dialog
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_policy_disagree
    }

    override fun initData() {

        val allText = "您可以再次查看《示例浏览器助手隐私政策》全文"

        val spannableString = SpannableStringBuilder(allText)

        // Index of the final two characters. In this text it is 20, so the span covers 20 to 22,
        // which is the end of the string.
        val start = allText.indexOf("全文")
        // updateDrawState runs whenever the span is drawn, so the link colour and the missing
        // underline apply on every redraw.
        spannableString.setSpan(object : ClickableSpan() {
            //去掉下划线
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ColorUtils.getColor(R.color.app_6699ff)
                ds.isUnderlineText = false
            }

            // Clicking the link swaps in the longer text instead of opening a page. It then sets
            // the movement method again so the new spans respond to taps.
            override fun onClick(widget: View) {
                //部分内容可以跳转网页
                val content = "在您注册并使用示例浏览器助手之前，仔细阅读并确保充分理解我们根据法律修订的《用户协议》和《隐私政策》内容。\n\n" +
                        "为了提高您的使用体验以及效率，我们可能会收集、使用以及储存您的个人信息，您可以通过《隐私政策》了解您拥有哪些权利等事宜。"
                val userPrivacy: SpannableStringBuilder = SpannableStringBuilder(content)

                //用户协议 的下标
                val userProtocolIndex = content.indexOf("《用户协议》")
                //隐私政策 的下标
                val privacyPolicyIndex = content.indexOf("《隐私政策》")
                // The notice names the privacy policy twice, so the first and the last occurrence
                // each get their own span. Using indexOf alone would leave the second title
                // unclickable.
                val privacyPolicyLastIndex =
                    content.lastIndexOf("《隐私政策》")

                //使用AppUserPolicyListener来设置ClickableSpan
                val color = resources.getColor(R.color.app_pink)
                // The span length of 6 is the length of the bracketed title including both bracket
                // characters, so the whole title is clickable.
                userPrivacy.setSpan(
                    AppUserPolicyListener("用户协议", color, "https://policy.example/assistantUserServiceProtocol"),
                    userProtocolIndex,
                    userProtocolIndex + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                userPrivacy.setSpan(
                    AppUserPolicyListener("隐私政策", color, "https://policy.example/assistantPrivacyPolicy"),
                    privacyPolicyIndex,
                    privacyPolicyIndex + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                userPrivacy.setSpan(
                    AppUserPolicyListener("隐私政策", color, "https://policy.example/assistantPrivacyPolicy"),
                    privacyPolicyLastIndex,
                    privacyPolicyLastIndex + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //设置文本内容
                mBinding.tvContent.text = userPrivacy
                //设置TextView可点击
                mBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
            }
        }, start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //设置文本内容
        mBinding.tvContent.text = spannableString
        //设置TextView可点击
        mBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()

        // Both buttons share this fragment as their listener and are told apart by view id in
        // onClick.
        mBinding.tvLookPolicy.setOnClickListener(this)
        mBinding.tvStillDisagree.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
        }
        dialog?.window?.run {
            setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_oval10_white))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            //查看隐私政策
            R.id.tv_look_policy -> {
                if (mOnClickDialogListener != null) {
                    mOnClickDialogListener?.lookPolicy()
                    dismiss()
                }
            }
            //仍然不同意
            R.id.tv_still_disagree -> {
                if (mOnClickDialogListener != null) {
                    mOnClickDialogListener?.stillDisagree()
                    dismiss()
                }
            }
        }
    }

}
