/*
 * Shows a paged, pull-to-refresh list of cloud numbers, filtered by a source chip row, a search
 * key and the current team, and lets the user start a renewal payment for one number. initView
 * wires the list, observers and listeners, then asks requestViewModel for the source chips and the
 * first page. Chip clicks, team and search bus events, refresh and load-more all adjust
 * requestViewModel.page and call getCNumberList with the current filter fields. Every result comes
 * back through cNumberListDataState. renewCNumberPosition is shared by the renew click, the
 * activity-result callback and that observer, so a finished renewal replaces one row in place
 * instead of reloading the page.
 */
package com.wx.wxzs.ui.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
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
import com.wx.wxzs.databinding.FragmentExpireSoonCumberBinding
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

class ExpireSoonCNumberFragment : BaseFragment<FragmentExpireSoonCumberBinding, BaseViewModel>() {
    lateinit var loadsir :LoadService<Any>
    /**
     * Id of the row whose renewal was launched; after a successful payment it is passed to
     * getCNumberList so the reload targets that record.
     */
    private var renewCNumberId :Long?= null
    /**
     * -1 means no renewal is pending; while it holds a position, the next non-empty list result is
     * written into that row instead of being treated as a page.
     */
    private var renewCNumberPosition = -1
    /**
     * The same list instance is handed to rvType, so toggling isSelected here and calling
     * notifyDataSetChanged redraws the chips.
     */
    private var numSourceList = mutableListOf<CNumberTypeBean>()
    private var searchKey = ""
    /**
     * Fixed at 2 and passed unchanged on every list request from this fragment.
     */
    private var cloudStatus = 2
    /**
     * An empty value means no source filter; the "全部" chip maps to it.
     */
    private var numSource = ""
    /**
     * Stays -1 until initView reads the cached team id.
     */
    private var teamId = -1L
    private val requestViewModel: CNumberRequestViewModel by viewModels()
    override fun layoutId() :Int = R.layout.fragment_expire_soon_cumber

    /**
     * The base class gets an activity-scoped BaseViewModel, while this fragment's own requests go
     * through requestViewModel.
     */
    override fun getViewModel() :BaseViewModel {
        return ViewModelProvider(requireActivity()).get(BaseViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadsir = loadServiceInit(mBinding.srl)
        initRV()
        createObserve()
        initListener()
        // teamId is read before either request, so both are sent for the cached team.
        teamId = CacheUtil.getTeamId()
        requestViewModel.getNumberSourceList( teamId)
        loadsir.showLoading()
        requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)
    }

    private fun initRV() {
        mBinding.rvType.linear(RecyclerView.HORIZONTAL).setup {
            addType<CNumberTypeBean>(R.layout.rv_item_type)
            onBind {
                findView<TextView>(R.id.tvItem).text = getModel<CNumberTypeBean>().source
                if(getModel<CNumberTypeBean>().isSelected){
                    findView<TextView>(R.id.tvItem).setTextColor(ContextCompat.getColor(context, R.color.app_white))
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_020c1c)
                }else{
                    findView<TextView>(R.id.tvItem).setTextColor(ContextCompat.getColor(context, R.color.app_020c1c))
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_e6eaef)
                }
            }
            onClick(R.id.tvItem){
                // Tapping the chip that is already selected does nothing, which avoids a redundant
                // reload.
                if(getModel<CNumberTypeBean>().isSelected) return@onClick
                // Single selection works by clearing every chip and marking the tapped one, then
                // redrawing all chips because the old selection's position isn't tracked.
                numSourceList.forEach {
                    it.isSelected = false
                }
                getModel<CNumberTypeBean>().isSelected = true
                notifyDataSetChanged()
                numSource = if(getModel<CNumberTypeBean>().source  == "全部") ""
                            else getModel<CNumberTypeBean>().source

                loadsir.showLoading()
                // A new filter restarts paging at the first page.
                requestViewModel.page = 1
                requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)

            }
        }

        mBinding.rvCNumber.linear().setup {
            addType<CNumberListResponse.Number>(R.layout.rv_item_cnumber)
            onBind {
                findView<TextView>(R.id.tvNumber).text = getModel<CNumberListResponse.Number>().cnumber
                findView<TextView>(R.id.tvExpirationTime).text = "到期时间: ${TimeUtil.timestamp2Date(getModel<CNumberListResponse.Number>().expireTime)}"
                findView<TextView>(R.id.tvSource).text = getModel<CNumberListResponse.Number>().numberSource
                findView<TextView>(R.id.tvPrice).text = getModel<CNumberListResponse.Number>().couponPrice
                // Example: cloudState 6 with isWillExpire 0 shows the renew button and hides the
                // tag; cloudState 2 shows the "已过期" tag and hides the button; an unlisted state
                // such as 5 hides both. Every branch sets both views, so a recycled row never
                // keeps stale visibility.
                when(getModel<CNumberListResponse.Number>().cloudState){
                    9, 10, 11, 0  -> {
                        findView<View>(R.id.btnRenewNow).visible()
                        if(getModel<CNumberListResponse.Number>().isWillExpire == 1){
                            findView<TextView>(R.id.tvStatus).text = "即将到期"
                            // isSelected tells the two tag styles apart: false for soon-to-expire,
                            // true for expired.
                            findView<TextView>(R.id.tvStatus).isSelected = false
                            findView<View>(R.id.tvStatus).visible()
                        }else{
                            findView<View>(R.id.tvStatus).gone()
                        }
                    }
                    2 ->{
                        findView<TextView>(R.id.tvStatus).text = "已过期"
                        findView<TextView>(R.id.tvStatus).isSelected = true
                        findView<View>(R.id.tvStatus).visible()
                        findView<View>(R.id.btnRenewNow).gone()
                    }
                    6 ->{
                        findView<View>(R.id.btnRenewNow).visible()
                        if(getModel<CNumberListResponse.Number>().isWillExpire == 1){
                            findView<TextView>(R.id.tvStatus).text = "即将到期"
                            findView<TextView>(R.id.tvStatus).isSelected = false
                            findView<View>(R.id.tvStatus).visible()
                        }else{
                            findView<View>(R.id.tvStatus).gone()
                        }
                    }
                    else -> {
                        findView<View>(R.id.tvStatus).gone()
                        findView<View>(R.id.btnRenewNow).gone()
                    }
                }
            }
            onClick(R.id.btnRenewNow){
                // The id and position are stored before launching, so the result callback and the
                // list observer know which row to refresh.
                renewCNumberId = getModel<CNumberListResponse.Number>().id
                renewCNumberPosition = modelPosition
                launcherRenew.launch(Intent(requireActivity(), RenewalPayActivity::class.java).also {
                    it.putExtra("PRODUCT_ID", getModel<CNumberListResponse.Number>().id)
                    it.putExtra("PRODUCT_TYPE", "cloud_renew")
                })

            }
        }
    }

    private fun createObserve(){
        // A team switch restarts paging and reloads both the number list and the source chips for
        // the new team, with the "全部" source the reloaded chips show.
        LiveDataBus.get().with("LIVEDATA_TEAM_ID", Long::class.java).observe(viewLifecycleOwner){
            requestViewModel.page = 1
            teamId = it
            numSource = ""
            requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)
            requestViewModel.getNumberSourceList( teamId)
        }
        // A new search key restarts paging but keeps the current source and team filters.
        LiveDataBus.get().with("LIVEDATA_YUNHAO_SEARCH_KEY", String::class.java).observe(viewLifecycleOwner) {
            requestViewModel.page = 1
            searchKey = it
            requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)
        }
        // On success the chips are rebuilt, with "全部" prepended and preselected only when the
        // server returns sources; null or empty data leaves the chip row empty.
        requestViewModel.numberSourceListDataState.observe(viewLifecycleOwner){
            if (it.isSuccess) {
                numSourceList.clear()
                if(!it.data.isNullOrEmpty()){
                    numSourceList.add(CNumberTypeBean("全部", true))
                    it.data?.forEach {
                        numSourceList.add(CNumberTypeBean(it, false))
                    }
                }
                mBinding.rvType.setModels(numSourceList)
            }else{
                showToast(it.errorMsg)
            }
        }
        // The pending-renewal check comes first. Example: renewing the row at position 3 gives a
        // non-empty result, so listData[0] replaces mutable[3], only that item is redrawn, and the
        // pending position is reset to -1.
        requestViewModel.cNumberListDataState.observe(viewLifecycleOwner){
            // The loading layout is dismissed on every result, including failures, before an empty
            // layout may be shown.
            loadsir.showSuccess()
            if (it.isSuccess) {
                if(!it.isEmpty  && renewCNumberPosition != -1){
                    mBinding.rvCNumber.mutable[renewCNumberPosition] = it.listData[0]
                    mBinding.rvCNumber.bindingAdapter.notifyItemChanged(renewCNumberPosition)
                    renewCNumberPosition = -1
                }else if (it.isFirstEmpty) {
                    mBinding.srl.finishRefresh()
                    mBinding.rvCNumber.setModels(it.listData)
                    loadsir.showEmpty()
                } else if(it.isRefresh){
                    mBinding.srl.finishRefresh()
                    // When hasMore is false, further load-more is turned off until the next
                    // refresh.
                    mBinding.srl.setNoMoreData(!it.hasMore)
                    mBinding.rvCNumber.setModels(it.listData)
                }else {
                    // Any other successful result is a later page and is appended.
                    mBinding.srl.finishLoadMore()
                    mBinding.rvCNumber.addModels(it.listData)
                    mBinding.srl.setNoMoreData(!it.hasMore)
                }
            } else {
                // Both indicators are stopped because the failed request could have come from
                // either a refresh or a load-more.
                mBinding.srl.finishRefresh()
                mBinding.srl.finishLoadMore()
                showToast(it.errMessage)
            }
        }
    }

    private fun initListener() {
        mBinding.srl.setOnLoadMoreListener {
            // The page is advanced before the request, so the view model asks for the next page.
            ++requestViewModel.page
            requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)
        }
        mBinding.srl.setOnRefreshListener {
            requestViewModel.page = 1
            requestViewModel.getCNumberList(searchKey, numSource, cloudStatus, teamId)
        }

    }

    // Reloads the list after a renewal payment completes
    private val launcherRenew = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){
        LogUtils.e("launcherRenew result", it.resultCode)
        // On success the search key is passed as empty along with renewCNumberId, so the query
        // looks up that one number; the list observer then applies it to renewCNumberPosition.
        if(it.resultCode == RESULT_OK){

            // On cancel or failure the pending position is cleared, so the next list result isn't
            // mistaken for the renewed row.
            requestViewModel.getCNumberList("", numSource, cloudStatus, teamId, renewCNumberId)
        } else renewCNumberPosition = -1
    }
}
