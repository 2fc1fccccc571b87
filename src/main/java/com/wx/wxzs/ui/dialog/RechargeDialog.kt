/*
 * Shows a bottom sheet with a recharge amount and runs a caller-supplied block when the user
 * confirms. Create it with newInstance, since that fills money and the lateinit runBlock that the
 * confirm button reads. The close button only dismisses. onStart restyles the window as a
 * full-width sheet that slides in from the bottom.
 */
package com.wx.wxzs.ui.dialog

import android.view.Gravity
import android.view.ViewGroup
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogRechargeBinding

class RechargeDialog : BaseDialogFragment<DialogRechargeBinding>() {

    /**
     * 充值金额
     */
    private var money = ""

    /**
     * 点击确认并关闭当前dialog后执行的回调
     */
    private lateinit var runBlock: (() -> Unit)


    companion object {
        fun newInstance(money: String, runBlock: (() -> Unit)): RechargeDialog {
            val dialog = RechargeDialog()
            dialog.money = money
            // Without this assignment, tapping confirm reads an uninitialized lateinit property
            // and throws.
            dialog.runBlock = runBlock
            return dialog
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_recharge
    }

    override fun initData() {
        mBinding.tvRechargeMoney.text = money
        mBinding.btnSure.setOnClickListener {
            // Dismiss is called before the block, so the sheet is already closing when the
            // callback starts.
            dismiss()
            runBlock.invoke()
        }
        mBinding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_oval20_top_f7f9fc)
        //去除窗口内边距
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        //获取dialog的布局参数
        val layoutParams = dialog?.window?.attributes
        //设置dialog的位置
        layoutParams?.gravity = Gravity.BOTTOM
        //设置dialog的动画
        layoutParams?.windowAnimations = R.style.AnimationBottomInBottomOut
        //设置dialog的宽高
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        //设置dialog的布局参数
        dialog?.window?.attributes = layoutParams
    }


}
