/*
 * Shows a bottom sheet of power actions. Each of the three action buttons dismisses the sheet and
 * then passes its operate code to the listener given to newInstance; the close button only
 * dismisses. The listener is kept in a private field that only the factory sets, so a dialog built
 * with the plain constructor reports nothing. onStart restyles the window each time the dialog
 * starts, giving it full width, content height, bottom gravity and a slide animation.
 */
package com.wx.wxzs.ui.dialog

import android.view.Gravity
import android.view.WindowManager
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogDesktopOperateBinding

class DesktopOperateDialog : BaseDialogFragment<DialogDesktopOperateBinding>() {
    private var call: OnOperateListener? = null

    companion object {
        fun newInstance(call: OnOperateListener): DesktopOperateDialog {
            val dlg = DesktopOperateDialog()
            dlg.call = call
            return dlg
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_desktop_operate
    }

    override fun initData() {
        // operate codes: 2 = shut down, 5 = restart, 3 = hibernate
        mBinding.btnShutDown.setOnClickListener {
            // Dismissal comes before the callback, so the listener runs while the sheet is already
            // closing.
            dismiss()
            call?.click(2)
        }
        mBinding.btnRestart.setOnClickListener {
            dismiss()
            call?.click(5)
        }
        mBinding.btnHibernate.setOnClickListener {
            dismiss()
            call?.click(3)
        }
        mBinding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_oval10_top_f7f9fc)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = dialog?.window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.windowAnimations = R.style.AnimationBottomInBottomOut
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = layoutParams
    }

    interface OnOperateListener {
        fun click(operate: Int)
    }
}
