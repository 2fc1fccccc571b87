/*
 * Shows a full-width, bottom-anchored notice after an account cancellation request; newInstance
 * stores the confirm callback, initData fills the message and wires the button, and onStart
 * restyles the window each time the dialog starts.
 */
package com.wx.wxzs.ui.dialog

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.ViewGroup
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogCancelAccountResultBinding
import com.wx.wxzs.ext.append

class CancelAccountResultDialog : BaseDialogFragment<DialogCancelAccountResultBinding>() {


    companion object {

        fun newInstance(call: () -> Unit): CancelAccountResultDialog {
            val dialog = CancelAccountResultDialog()
            dialog.call = call
            return dialog
        }
    }

    /**
     * Set only by newInstance, so the dialog must be built through it before the button can be
     * tapped.
     */
    private lateinit var call: () -> Unit
    override fun layoutId(): Int {
        return R.layout.dialog_cancel_account_result
    }

    override fun initData() {
        // The day count "15" is appended with a bold span, so only that number stands out in the
        // message.
        mBinding!!.tvTip.text = SpannableStringBuilder("当前账号已提交注销申请，我们将在").append(
            "15", StyleSpan(Typeface.BOLD)
        ).append(
            "个工作日内为您清除所有数据。若您需要取消账号，请在此期间重新登录，按系统提示“取消注销”，账号即可恢复正常使用。"
        )

        mBinding!!.btnSure.setOnClickListener {
            // The callback runs before dismiss.
            call()
            dismiss()
        }


    }


    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_oval10_gradient_white_e8f1ff)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        // The changed attributes are assigned back to the window so the new gravity and size take
        // effect.
        val attributes = dialog?.window?.attributes
        attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        dialog?.window?.attributes = attributes
    }

}
