/*
 * Shows a bottom-anchored help sheet with a fixed help address and a code image whose URL is read
 * from CommonInfoManager. The base dialog fragment receives the layout through layoutId and the
 * view setup through initData, while onStart restyles the window. Tapping the open button hands
 * the address to the system browser and closes the sheet, and the close button only dismisses.
 */
package com.wx.wxzs.ui.dialog

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogMineHelpBinding
import com.wx.wxzs.ext.loadImg
import com.wx.wxzs.support.CommonInfoManager

class MineHelpDialog : BaseDialogFragment<DialogMineHelpBinding>() {


    companion object {
        fun newInstance(): MineHelpDialog {
            return MineHelpDialog()
        }
    }


    override fun layoutId(): Int {
        return R.layout.dialog_mine_help
    }

    override fun initData() {
        mBinding.tvWebUrl.text = "https://docs.example/wiki/help"
        val ctx = requireContext()
        val wxKfCodeUrl  = CommonInfoManager.SingletonHolder.INSTANCE.wxKfCodeUrl
        // The image URL is read from the shared CommonInfoManager singleton each time initData
        // runs, so the sheet shows whatever code is stored there at that moment.
        ctx.loadImg(wxKfCodeUrl, mBinding.ivCode)


        mBinding.btnClose.setOnClickListener {
            dismiss()
        }
        //打开地址
        mBinding.btnOpenUrl.setOnClickListener {
            //跳转系统浏览器
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/wiki/help")))
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()

        // Window styling is done in onStart because the dialog window exists by then. The decor
        // padding is cleared so the MATCH_PARENT width reaches both screen edges.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_oval10_top_white)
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
