/*
 * Bottom-anchored dialog that tells the user their account is pending cancellation. Its text is
 * the caller's message followed by a fixed line offering to undo the cancellation by logging in.
 * The login button runs the caller's callback and then dismisses. Cancel only dismisses. Both
 * values are set only through newInstance.
 */
package com.wx.wxzs.ui.dialog

import android.view.Gravity
import android.view.WindowManager
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogAccountBeingCancelledBinding

class AccountBeingCancelledDialog : BaseDialogFragment<DialogAccountBeingCancelledBinding>() {
    /**
     * lateinit, so an instance not built by newInstance throws
     * UninitializedPropertyAccessException when login is tapped.
     */
    private lateinit var call: () -> Unit
    private var tipMessage: String = ""
    override fun layoutId(): Int = R.layout.dialog_account_being_cancelled

    override fun initData() {
        mBinding.tvTip.text =
            "${tipMessage}\n现在登录即可“取消注销”，继续使用账号。"
        mBinding.btnLogin.setOnClickListener {
            call.invoke()
            dismiss()
        }
        mBinding.btnCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Outside taps do not close it; only the two buttons do.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_oval10_gradient_white_e8f1ff)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val window = dialog?.window
        val lp = window?.attributes
        // Pinned to the bottom edge at full screen width, with height following the content.
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (null != window && null != lp) {
            window.attributes = lp
        }

    }


    companion object {
        fun newInstance(tipMessage: String, call: () -> Unit): AccountBeingCancelledDialog {
            val dialog = AccountBeingCancelledDialog()
            dialog.call = call
            dialog.tipMessage = tipMessage
            return dialog
        }
    }
}
