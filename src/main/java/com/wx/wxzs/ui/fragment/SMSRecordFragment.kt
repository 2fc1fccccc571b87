/*
 * Shows a paged list of SMS records above a horizontal row of number-source chips that filter it.
 * The filters (searchKey, numSource, teamId) are kept in this fragment and passed on every
 * getSMSList call. The page counter lives in CNumberRequestViewModel and is set to 1 before every
 * request except load-more. Team and search changes come over LiveDataBus, and chip taps and pull
 * gestures come from the views. Results return through two data-state observers that refill the
 * adapters. loadsir is set first in initView because later steps and observers call it.
 */
package com.wx.wxzs.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.addModels
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentSmsRecordBinding
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showEmpty
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.model.CNumberTypeBean
import com.wx.wxzs.model.SMSListResponse
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.ui.viewmodel.request.CNumberRequestViewModel
import com.wx.wxzs.util.CacheUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

class SMSRecordFragment : BaseFragment<FragmentSmsRecordBinding, BaseViewModel>() {

    /**
     * Scoped to this fragment, unlike the activity-scoped BaseViewModel returned by getViewModel.
     */
    private val requestViewModel: CNumberRequestViewModel by viewModels()

    lateinit var loadsir: LoadService<Any>

    /**
     * Chip models: a tap clears isSelected on every entry here, then marks the tapped model.
     */
    private val numSourceList = mutableListOf<CNumberTypeBean>()
    private var searchKey: String = ""
    /**
     * An empty string means no source filter, and the "全部" chip maps to it.
     */
    private var numSource: String = ""
    /**
     * Stays -1 until initView reads the cached team id.
     */
    private var teamId: Long = -1

    override fun layoutId(): Int {
        return R.layout.fragment_sms_record
    }

    override fun getViewModel(): BaseViewModel {
        return requireActivity().run {
            ViewModelProvider(this).get(BaseViewModel::class.java)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadsir = loadServiceInit(mBinding.srl)
        initRV()
        createObserve()
        initListener()
        teamId = CacheUtil.getTeamId()
        requestViewModel.getNumberSourceList(teamId)
        // Only this first load and chip taps show the loading layer; bus-driven reloads do not.
        loadsir.showLoading()
        requestViewModel.getSMSList(searchKey, numSource, teamId)
    }

    private fun initRV() {
        mBinding.rvType.linear(RecyclerView.HORIZONTAL).setup {
            addType<CNumberTypeBean>(R.layout.rv_item_type)
            onBind {
                findView<TextView>(R.id.tvItem).text = getModel<CNumberTypeBean>().source
                if (getModel<CNumberTypeBean>().isSelected) {
                    findView<TextView>(R.id.tvItem).setTextColor(ContextCompat.getColor(context, R.color.app_white))
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_020c1c)
                } else {
                    findView<TextView>(R.id.tvItem).setTextColor(ContextCompat.getColor(context, R.color.app_020c1c))
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_e6eaef)
                }
            }
            onClick(R.id.tvItem) {
                // Tapping the chip that is already selected sends no duplicate request.
                if (getModel<CNumberTypeBean>().isSelected) return@onClick
                numSourceList.forEach {
                    it.isSelected = false
                }
                getModel<CNumberTypeBean>().isSelected = true
                // A full rebind is needed because the previously selected chip changes colours
                // too.
                notifyDataSetChanged()
                // For example, tapping "全部" sends "" while tapping another chip sends its own
                // source text.
                numSource = if (getModel<CNumberTypeBean>().source == "全部") {
                    ""
                } else {
                    getModel<CNumberTypeBean>().source
                }

                loadsir.showLoading()
                // Restarts paging so the filtered list does not continue the old page count.
                requestViewModel.page = 1
                requestViewModel.getSMSList(searchKey, numSource, teamId)
            }
        }
        mBinding.rvSMS.linear().setup {
            addType<SMSListResponse.SMS>(R.layout.rv_item_cnumber_sms)
            onBind {
                findView<TextView>(R.id.tvNumber).text = getModel<SMSListResponse.SMS>().telX
                findView<TextView>(R.id.tvTime).text = getModel<SMSListResponse.SMS>().callTime
                findView<TextView>(R.id.tvContent).text = getModel<SMSListResponse.SMS>().sendContent
                // A null or empty source hides the label; visible() is restored explicitly because
                // a recycled view may have been hidden for an earlier item.
                if (getModel<SMSListResponse.SMS>().numberSource.isNullOrEmpty()) {
                    findView<View>(R.id.tvSource).gone()
                } else {
                    findView<TextView>(R.id.tvSource).text = getModel<SMSListResponse.SMS>().numberSource
                    findView<View>(R.id.tvSource).visible()
                }
            }
        }
    }

    private fun createObserve() {
        // A team change reloads both the SMS list and the source chips, starting from page 1
        // with the "全部" source the reloaded chips show.
        LiveDataBus.get().with("LIVEDATA_TEAM_ID", Long::class.java)
            .observe(viewLifecycleOwner) {
                requestViewModel.page = 1
                // Throws if a null team id is posted on the bus.
                teamId = it!!
                numSource = ""
                requestViewModel.getSMSList(searchKey, numSource, teamId)
                requestViewModel.getNumberSourceList(teamId)
            }
        LiveDataBus.get().with("LIVEDATA_YUNHAO_SEARCH_KEY", String::class.java)
            .observe(viewLifecycleOwner) {
                requestViewModel.page = 1
                searchKey = it!!
                requestViewModel.getSMSList(searchKey, numSource, teamId)
            }
        requestViewModel.numberSourceListDataState.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                numSourceList.clear()
                // "全部" is added only when the server returns at least one source, so an empty
                // result leaves no chips. For example, ["A","B"] gives three chips with "全部"
                // selected.
                if (!it.data.isNullOrEmpty()) {
                    numSourceList.add(CNumberTypeBean("全部", true))
                    it.data?.forEach { source ->
                        numSourceList.add(CNumberTypeBean(source, false))
                    }
                }
                // Assigned even when empty so that chips from a previous team are cleared.
                mBinding.rvType.models = numSourceList
            } else {
                showToast(it.errorMsg)
            }
        }
        requestViewModel.smsListDataState.observe(viewLifecycleOwner, Observer {
            // Called on every result, failures included, so the loading layer always goes away;
            // showEmpty below overrides it for an empty first page.
            loadsir.showSuccess()
            if (it.isSuccess) {
                if (it.isFirstEmpty) {
                    //第一次进页面显示空布局
                    loadsir.showEmpty()
                    mBinding.srl.finishRefresh()
                    mBinding.rvSMS.models = it.listData
                } else {
                    //列表数据
                    if (it.isRefresh) {
                        mBinding.srl.finishRefresh()
                        // When hasMore is false, further load-more gestures stop.
                        mBinding.srl.setNoMoreData(!it.hasMore)
                        mBinding.rvSMS.models = it.listData
                    } else {
                        mBinding.srl.finishLoadMore()
                        // Load-more appends the new page instead of replacing the list.
                        mBinding.rvSMS.addModels(it.listData)
                        mBinding.srl.setNoMoreData(!it.hasMore)
                    }
                }
            } else {
                // Both are finished because this observer cannot tell whether a refresh or a
                // load-more started the failed request.
                mBinding.srl.finishRefresh()
                mBinding.srl.finishLoadMore()
                showToast(it.errMessage)
            }
        })
    }

    private fun initListener() {
        mBinding.srl.setOnLoadMoreListener {
            // Advances the shared page counter, then requests with the current filters; the
            // observer appends the result when it is not flagged as a refresh.
            requestViewModel.page++
            requestViewModel.getSMSList(searchKey, numSource, teamId)
        }
        mBinding.srl.setOnRefreshListener {
            // Pull-to-refresh reloads from page 1 and keeps the current search, source and team.
            requestViewModel.page = 1
            requestViewModel.getSMSList(searchKey, numSource, teamId)
        }
    }

}
