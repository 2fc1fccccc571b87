/*
 * Shows a bottom sheet that lists the teams fetched through ChangeTeamRequestViewModel, marks the
 * current one and reports a different pick through runBlock. initData sets up the load-state
 * wrapper, the LiveData observer, the list adapter and the close button before it shows loading
 * and starts the request, so the response always finds an observer and a configured list. The
 * observer flags at most one entry as selected and hands the list to the adapter, whose binder
 * draws each row and shows the check mark only on that flagged entry.
 */
package com.wx.wxzs.ui.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseDialogFragment
import com.wx.wxzs.databinding.DialogChangeTeamBinding
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.model.TeamListResponse
import com.wx.wxzs.ui.viewmodel.request.ChangeTeamRequestViewModel
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible

class ChangeTeamDialog : BaseDialogFragment<DialogChangeTeamBinding>() {

    //当前选择的团队id
    private var teamId: Long = -1L

    //切换团队后回调
    lateinit var runBlock: (teamId: Long, title: String) -> Unit

    private val requestViewModel: ChangeTeamRequestViewModel by viewModels()

    private lateinit var loadsir: LoadService<Any> //界面管理者
    override fun layoutId(): Int = R.layout.dialog_change_team

    companion object {
        /**
         * runBlock is lateinit and assigned only here, so the dialog must be built through this
         * factory; otherwise a row click throws because runBlock was never set.
         */
        fun newInstance(teamId: Long, runBlock: (teamId: Long, title: String) -> Unit): ChangeTeamDialog {
            val dialog = ChangeTeamDialog()
            dialog.teamId = teamId
            dialog.runBlock = runBlock
            return dialog
        }
    }

    override fun initData() {
        // The load service wraps the root view and must exist before showLoading below and
        // showSuccess in the observer.
        loadsir = loadServiceInit(mBinding.root)
        createObserver()
        initRv()
        initListener()
        loadsir.showLoading()
        requestViewModel.getTeamList()
    }

    private fun initListener() {
        mBinding.btnClose.setOnClickListener { dismiss() }
    }

    /**
     * 创建liveData数据观察者
     */
    private fun createObserver() {
        requestViewModel.changeTeamDataState.observe(this) {
            // showSuccess runs before the result is checked, so the loading state is cleared on
            // failure too, and only a toast reports the error.
            loadsir.showSuccess()
            if (it.isSuccess) {
                // -1 stands for the personal entry, whose teamId is null. A list without the
                // current team shows no check mark.
                if (teamId == -1L) {
                    it.data?.firstOrNull { it.teamId == null }
                } else {
                    it.data?.firstOrNull { it.teamId == teamId }
                }?.isSelect = true

                // The flag is set on the model itself before the list is handed over, so the
                // binder can read isSelect when it draws the row.
                mBinding.rvSelectTeam.setModels(it.data)
            } else {
                showToast(it.errorMsg)
            }
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRv() {
        mBinding.rvSelectTeam.linear().setup {
            addType<TeamListResponse>(R.layout.rv_item_team)
            onBind {
                if (getModel<TeamListResponse>().teamId == null) {
                    findView<ImageView>(R.id.ivTeam).setImageResource(R.drawable.ic_personal)
                    findView<TextView>(R.id.tvName).text = "个人"
                } else {
                    findView<ImageView>(R.id.ivTeam).setImageResource(R.drawable.ic_team)
                    // For example, teamName "A" with roleName "Admin" gives "A-Admin", and a null
                    // or empty roleName gives just "A".
                    findView<TextView>(R.id.tvName).text = "${getModel<TeamListResponse>().teamName}${if (getModel<TeamListResponse>().roleName.isNullOrEmpty()) {
                        ""
                    } else {
                        "-" + getModel<TeamListResponse>().roleName
                    }}"
                }
                if (getModel<TeamListResponse>().isSelect) {
                    findView<View>(R.id.btnSelect).visible()
                } else {
                    findView<View>(R.id.btnSelect).invisible()
                }
            }
            onClick(R.id.item) {
                // Tapping the row that is already selected does nothing. Otherwise the row's shown
                // text becomes the title, and a null teamId is passed back as -1, the same
                // personal value the observer checks for.
                if (!getModel<TeamListResponse>().isSelect) {
                    runBlock(getModel<TeamListResponse>().teamId ?: -1, findView<TextView>(R.id.tvName).text.toString())
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Window styling runs in onStart, once the dialog's window exists. The sheet fills the
        // width, sits at the bottom, takes its content's height and uses the
        // AnimationBottomInBottomOut style.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_oval20_top_white)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = dialog?.window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.windowAnimations = R.style.AnimationBottomInBottomOut // 添加动画
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = lp
    }
}
