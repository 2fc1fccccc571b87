/*
 * Shows a paged, filterable list of numbers with a horizontal row of source chips above it.
 * initView sets up both lists, observers and listeners, reads the team id from cache, then
 * requests the source chips and the first page. Every list request sends the current searchKey,
 * numSource, cloudStatus and teamId. Results arrive through cNumberListDataState and either
 * replace the list, append a page, or replace one row after a successful renewal. Team-id and
 * search-key events from LiveDataBus reset paging and reload.
 */
package com.wx.wxzs.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.drake.brv.utils.addModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.mutable
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentAllCunmberBinding
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showEmpty
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.model.CNumberListResponse
import com.wx.wxzs.model.CNumberTypeBean
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.ui.activity.RenewalPayActivity
import com.wx.wxzs.ui.viewmodel.request.CNumberRequestViewModel
import com.wx.wxzs.util.CacheUtil
import com.wx.wxzs.util.TimeUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

class AllCNumberFragment : BaseFragment<FragmentAllCunmberBinding, BaseViewModel>() {
    /**
     * Created in initView around the refresh layout; the loading, empty and success states are
     * switched on this wrapper.
     */
    private lateinit var loadsir: LoadService<Any>
    private val requestViewModel: CNumberRequestViewModel by viewModels()
    /**
     * Stays 0 here and is sent unchanged with every list request.
     */
    private var cloudStatus = 0
    /**
     * Set when a row's renew button is tapped; the id goes back to the server after a successful
     * payment.
     */
    private var renewCNumberId: Long? = null
    /**
     * Adapter position of the row being renewed; -1 means no renewal is pending, and any other
     * value makes the list observer replace just that row.
     */
    private var renewCNumberPosition: Int = -1
    override fun layoutId(): Int = R.layout.fragment_all_cunmber

    override fun getViewModel(): BaseViewModel =
        ViewModelProvider(requireActivity()).get(BaseViewModel::class.java)
    /**
     * Backs the chip row; when sources exist, the first entry is a selected "全部" chip.
     */
    private val numSourceList= mutableListOf<CNumberTypeBean>()
    private var searchKey: String = ""

    //筛选条件
    private var numSource: String = ""
    /**
     * Holds -1 until initView reads the cached team id; LiveDataBus team events overwrite it.
     */
    private var teamId: Long = -1
    override fun initView(savedInstanceState: Bundle?) {
        loadsir = loadServiceInit(mBinding.srl)

        initRV()
        createObserve()
        initListener()
        //获取团队id
        teamId= CacheUtil.getTeamId()
        requestViewModel.getNumberSourceList(teamId)
        //加载列表
        loadsir.showLoading()
        requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)
    }

    private fun initRV() {
        mBinding.rvType.linear(orientation = LinearLayoutManager.HORIZONTAL).setup {
            addType<CNumberTypeBean> { R.layout.rv_item_type }
            onBind {
                findView<TextView>(R.id.tvItem).text = getModel<CNumberTypeBean>().source
                // The selected chip gets white text on a dark oval; the others get dark text on a
                // light oval.
                if (getModel<CNumberTypeBean>().isSelected) {
                    findView<TextView>(R.id.tvItem).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.app_white
                        )
                    )
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_020c1c)
                } else {
                    findView<TextView>(R.id.tvItem).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.app_020c1c
                        )
                    )
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_e6eaef)
                }
            }
            R.id.tvItem.onClick {
                // Tapping the chip that is already selected returns early, so it triggers no
                // reload.
                if (getModel<CNumberTypeBean>().isSelected) {
                    return@onClick
                }
                // Clearing every flag before setting the tapped one keeps exactly one chip
                // selected; notifyDataSetChanged rebinds all chips so their colours update.
                numSourceList.forEach {
                    it.isSelected = false
                }
                getModel<CNumberTypeBean>().isSelected = true
                notifyDataSetChanged()
                //获取来源
                numSource=if (getModel<CNumberTypeBean>().source=="全部") "" else getModel<CNumberTypeBean>().source
                // Page goes back to 1 so the filtered list starts from its first page.
                requestViewModel.page = 1
                //加载列表
                loadsir.showLoading()
                requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)

            }

        }
        mBinding.rvCNumber.linear().setup {
            addType<CNumberListResponse.Number> { R.layout.rv_item_cnumber }
            onBind {
                findView<TextView>(R.id.tvNumber).text =
                    getModel<CNumberListResponse.Number>().cnumber
                findView<TextView>(R.id.tvExpirationTime).text =
                    "到期时间: ${TimeUtil.timestamp2Date(getModel<CNumberListResponse.Number>().expireTime)}"
                findView<TextView>(R.id.tvSource).text =
                    getModel<CNumberListResponse.Number>().numberSource

                findView<TextView>(R.id.tvPrice).text =
                    getModel<CNumberListResponse.Number>().couponPrice
                // States 0, 10, 9, 6 and 11 show renew and price, plus a "即将到期" tag only when
                // isWillExpire is 1. State 2 shows the "已过期" tag in its selected style and hides
                // renew and price. Every other state hides all three. Each branch sets every view
                // it touches, so a recycled row never keeps another row's visibility.
                when (getModel<CNumberListResponse.Number>().cloudState) {
                    0, 10, 9, 6, 11 -> {
                        findView<View>(R.id.btnRenewNow).visible()
                        findView<View>(R.id.llPrice).visible()
                        //即将到期
                        if (getModel<CNumberListResponse.Number>().isWillExpire == 1) {
                            findView<TextView>(R.id.tvStatus).text = "即将到期"
                            findView<TextView>(R.id.tvStatus).isSelected = false
                            findView<View>(R.id.tvStatus).visible()
                        } else {
                            findView<View>(R.id.tvStatus).gone()
                        }

                    }
                    2 -> {
                        findView<TextView>(R.id.tvStatus).text = "已过期"
                        findView<TextView>(R.id.tvStatus).isSelected = true
                        findView<View>(R.id.tvStatus).visible()
                        findView<View>(R.id.btnRenewNow).gone()
                        findView<View>(R.id.llPrice).gone()
                    }
                    else -> {
                        findView<View>(R.id.tvStatus).gone()
                        findView<View>(R.id.btnRenewNow).gone()
                        findView<View>(R.id.llPrice).gone()
                    }
                }
            }
            R.id.btnRenewNow.onClick {
                // The id and modelPosition are stored before launching, so the result callback can
                // refresh this one row.
                renewCNumberId = getModel<CNumberListResponse.Number>().id
                renewCNumberPosition = modelPosition
                Intent(requireActivity(), RenewalPayActivity::class.java).apply {
                    putExtra(
                        "PRODUCT_ID",
                        getModel<CNumberListResponse.Number>().id
                    )
                    putExtra(
                        "PRODUCT_TYPE",
                        "cloud_renew"
                    )
                }.also {
                    launcherRenew.launch(it)
                }
            }
        }
    }

    /**
     * Registered as a field initializer, so the launcher exists before the fragment starts, as the
     * Activity Result API requires.
     */
    val launcherRenew =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            LogUtils.e("launcherRenew result", result.resultCode)
            if (result.resultCode == Activity.RESULT_OK) {
                //续费成功
                requestViewModel.getCNumberList("", "", cloudStatus, teamId,renewCNumberId)
            } else renewCNumberPosition = -1
        }

    private fun createObserve() {

        //监听团队id
        LiveDataBus.get().with("LIVEDATA_TEAM_ID", Long::class.java).observe(viewLifecycleOwner) {
            //分页清空
            requestViewModel.page = 1
            // A null value here throws. The page reset above and the cleared source make the
            // reload start from the first unfiltered page of the new team.
            teamId=it!!
            // The reloaded chips start at "全部", so the list does too.
            numSource = ""
            //刷新列表
            requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)
            //刷新来源
            requestViewModel.getNumberSourceList(teamId)
        }
        LiveDataBus.get().with("LIVEDATA_YUNHAO_SEARCH_KEY", String::class.java)
            .observe(viewLifecycleOwner) {
                //分页清空
                requestViewModel.page = 1
                // Only the search key changes; the chosen source filter is kept for the reload.
                searchKey = it!!
                //刷新列表
                requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)

            }
        requestViewModel.numberSourceListDataState.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                // The chips are rebuilt from scratch. A null or empty source list leaves the chip
                // row empty, with no "全部" chip. A failure keeps the old chips and shows a toast.
                numSourceList.clear()
                if (!it.data.isNullOrEmpty()) {
                    numSourceList.add(CNumberTypeBean("全部",true))
                    it.data?.forEach {src->
                        numSourceList.add(CNumberTypeBean(src, false))

                    }
                }
                mBinding.rvType.setModels(numSourceList)
            } else {
                showToast(it.errorMsg)
            }
        }
        requestViewModel.cNumberListDataState.observe(viewLifecycleOwner) {
            // Called for both success and failure, so the loading view is cleared before either
            // branch runs.
            loadsir.showSuccess()
            if (it.isSuccess) {
                // While a renewal is pending, a non-empty result updates only the stored row and
                // skips the paging branches. For example, renewing the fourth row stores position
                // 3, and listData[0] then replaces mutable[3].
                if (!it.isEmpty&&renewCNumberPosition!=-1) {
                    mBinding.rvCNumber.mutable[renewCNumberPosition] = it.listData[0]
                    mBinding.rvCNumber.bindingAdapter.notifyItemChanged(renewCNumberPosition)
                    renewCNumberPosition=-1
                    return@observe
                }
                when {
                    // First-page-empty clears the rows and shows the empty view. A refresh
                    // replaces the rows and sets no-more-data from hasMore. Anything else is a
                    // loaded-more page, which is appended.
                    it.isFirstEmpty -> {
                        mBinding.srl.finishRefresh()
                        mBinding.rvCNumber.setModels(it.listData)
                        loadsir.showEmpty()
                    }
                    it.isRefresh -> {
                        mBinding.srl.finishRefresh()
                        mBinding.srl.setNoMoreData(!it.hasMore)
                        mBinding.rvCNumber.setModels(it.listData)
                    }
                    else -> {
                        mBinding.srl.finishLoadMore()
                        mBinding.rvCNumber.addModels(it.listData)
                        mBinding.srl.setNoMoreData(!it.hasMore)
                    }
                }
            } else {
                // Both indicators are stopped, because the failed request may have come from
                // either a refresh or a load-more.
                mBinding.srl.finishRefresh()
                mBinding.srl.finishLoadMore()
                showToast(it.errMessage)
            }
        }
    }

    private fun initListener() {
        //设置加载更多监听
        mBinding.srl.setOnLoadMoreListener {
            // Load-more asks for the next page with the current filters; pull-to-refresh below
            // sets the page back to 1.
            requestViewModel.page = requestViewModel.page + 1
            requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)
        }
        //设置刷新监听
        mBinding.srl.setOnRefreshListener {
            requestViewModel.page = 1
            requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)

        }
    }
}
