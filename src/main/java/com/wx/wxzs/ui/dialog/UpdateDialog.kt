/*
 * Shows an update prompt built from a CheckVersionResponse: a version label, the upgrade notes,
 * and an update button that runs a supplied callback and then dismisses. newInstance must set the
 * response and callback before the dialog is shown, because initData reads the response and the
 * update button invokes the callback. onStart then sizes the window to its content and centres it.
 */
package com.wx.wxzs.ui.dialog

import android.view.Gravity
import android.view.ViewGroup
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogUpdateBinding
import com.wx.wxzs.model.CheckVersionResponse
import me.hgj.jetpackmvvm.ext.view.gone

class UpdateDialog : BaseDialogFragment<DialogUpdateBinding>() {

    /**
     * Must be assigned before the update button is clicked, as newInstance does.
     */
    lateinit var call: () -> Unit
    private var versionInfo: CheckVersionResponse? = null

    override fun initData() {
        initListener()
        mBinding.tvNewVersion.text = "V ${versionInfo?.latestVersion}"
        // Each upgradeContent entry goes on its own line, so ["a", "b"] displays as "a" above "b".
        mBinding.tvUpdateDec.text = versionInfo?.upgradeContent?.joinToString("\n")
        // A null or false forceUpgrade leaves the ignore button, the back key and tap-outside
        // dismissal in place.
        versionInfo?.forceUpgrade?.let {
            if (it) {
                mBinding.btnIgnore.gone()
                dialog?.setCanceledOnTouchOutside(false)
                isCancelable = false
            }
        }
    }

    private fun initListener() {
        mBinding.btnUpdate.setOnClickListener {
            call.invoke()
            dismiss()
        }
        mBinding.btnIgnore.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so its attributes are adjusted here rather than in
        // initData.
        dialog?.window?.run {
            setBackgroundDrawableResource(R.color.transparent)
            // Clearing the decor padding lets WRAP_CONTENT match the layout's own size, with no
            // default inset around it.
            decorView.setPadding(0, 0, 0, 0)
            val layoutParams = attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }
    }

    override fun layoutId() = R.layout.dialog_update

    companion object {

        fun newInstance(
            data: CheckVersionResponse,
            call: () -> Unit
        ): UpdateDialog {
            val dialog = UpdateDialog()
            dialog.versionInfo = data
            dialog.call = call
            return dialog
        }

    }

}
