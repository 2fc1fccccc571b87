/*
 * Shows a centered two-button text prompt whose title, body, button labels and body gravity are
 * set through newInstance. initData copies those fields into the views. When a value is null, the
 * layout's own button label or body gravity is kept. Only the confirm button notifies
 * OnClickDialogListener, and cancel just dismisses.
 */
package com.wx.wxzs.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ScreenUtils
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogTextTipBinding

/**
 * 文本弹窗
 */
class TextTipDialog:BaseDialogFragment<DialogTextTipBinding>(), View.OnClickListener {

    var title: CharSequence? = null
    var content: CharSequence? = null
    var leftBtnText: String? = null
    var rightBtnText: String? = null
    var mOnClickDialogListener: OnClickDialogListener? = null
    /**
     * Null keeps the body gravity defined in the layout. Otherwise it is a Gravity flag value
     * applied to the content view.
     */
    var gravity: Int? = null

    companion object {
        fun newInstance(
            title: CharSequence?,
            content: CharSequence?,
            leftBtnText: String? = null,
            rightBtnText: String? = null,
            gravity: Int?,
            onClickDialogListener: OnClickDialogListener?
        ): TextTipDialog {
            val dialog = TextTipDialog()
            dialog.title = title
            dialog.content = content
            dialog.leftBtnText = leftBtnText
            dialog.rightBtnText = rightBtnText
            dialog.gravity = gravity
            dialog.mOnClickDialogListener = onClickDialogListener
            return dialog
        }


        /**
         * This overload leaves gravity null, so the body keeps the alignment set in the layout.
         */
        fun newInstance(
            title: CharSequence?,
            content: CharSequence?,
            leftBtnText: String? = null,
            rightBtnText: String? = null,
            onClickDialogListener: OnClickDialogListener?
        ): TextTipDialog {
            val dialog = TextTipDialog()
            dialog.title = title
            dialog.content = content
            dialog.leftBtnText = leftBtnText
            dialog.rightBtnText = rightBtnText
            dialog.mOnClickDialogListener = onClickDialogListener
            return dialog
        }

    }

    override fun layoutId(): Int {
        return R.layout.dialog_text_tip
    }

    override fun initData() {
        mBinding.tvTipTitle.text = title
        gravity?.let {
            mBinding.tvTipContent.gravity = it
        }
        mBinding.tvTipContent.text = content
        leftBtnText?.let {
            mBinding.tvCancel.text = it
        }
        rightBtnText?.let {
            mBinding.tvConfirm.text = it
        }

        mBinding.tvCancel.setOnClickListener(this)
        mBinding.tvConfirm.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
        }
        // Taps outside the window no longer close the dialog, but this does not change whether the
        // back key can.
        dialog?.setCanceledOnTouchOutside(false)

        //设置dialog的大小
        val layoutParams = dialog?.window?.attributes
        // 宽度
        layoutParams?.width = (ScreenUtils.getScreenWidth() / 5) * 4
        // 高度
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        //设置dialog的布局参数
        dialog?.window?.attributes = layoutParams

        dialog?.window?.run {
            // A transparent window background leaves only the layout's own drawing visible, with
            // no default dialog frame around it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            //"确认"
            R.id.tv_confirm -> {
                // The listener may be null, and the dialog is dismissed either way.
                mOnClickDialogListener?.confirm()
                dismiss()
            }
            //"取消"
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }


    interface OnClickDialogListener {
        /**
         * 确认
         */
        fun confirm()

    }
}
