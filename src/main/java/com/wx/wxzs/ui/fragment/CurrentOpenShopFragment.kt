/*
 * Shows a paged list of shop accounts for the cached team, reloading from page one when the team
 * id or search key changes on the LiveDataBus or the user pulls to refresh, and appending the next
 * page on load-more. initView wires the list binder, observers and refresh listeners, then issues
 * the first request. The request view model holds the page counter, which the fragment resets or
 * increments before each getShopAccountList call. Its shopListDataState result then decides
 * whether rows are replaced, appended or shown as empty. searchKey, teamId and type live in fields
 * so every request reuses the latest filters.
 */
package com.wx.wxzs.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.drake.brv.utils.addModels
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentCurrentOpenShopBinding
import com.wx.wxzs.ext.loadImg
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showEmpty
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.ext.str
import com.wx.wxzs.model.ShopListResponse
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.ui.viewmodel.request.AllShopRequestViewModel
import com.wx.wxzs.util.CacheUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible

class CurrentOpenShopFragment : BaseFragment<FragmentCurrentOpenShopBinding, BaseViewModel>() {
    private val requestViewModel: AllShopRequestViewModel by viewModels()
    private lateinit var loadsir: LoadService<Any>
    /**
     * Stays -1 until initView reads the cached team id; type is sent as 1 on every request.
     */
    private var teamId: Long = -1
    private var searchKey = ""
    private var type = 1

    override fun layoutId(): Int = R.layout.fragment_current_open_shop

    /**
     * This is the activity-scoped BaseViewModel; the shop data comes from requestViewModel, which
     * is scoped to this fragment.
     */
    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(requireActivity()).get(BaseViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The load service wraps the refresh layout, so loading and empty views cover that area.
        loadsir = loadServiceInit(mBinding.srl)
        initRv()
        createObserve()
        initListener()


        teamId = CacheUtil.getTeamId()
//        获取全部店铺内容
        loadsir.showLoading()
        requestViewModel.getShopAccountList(searchKey, teamId, type)
    }

    private fun initRv() {

        mBinding.shopRv.linear().setup {
            addType<ShopListResponse.Shop> { R.layout.rv_item_shop }
            onBind {
                val model = getModel<ShopListResponse.Shop>()
                findView<TextView>(R.id.tvShopName).text = model.customName
                findView<TextView>(R.id.tvPlatformName).text = model.platformName
                requireContext().loadImg(model.logUrl, findView<ImageView>(R.id.ivPlatformLogo))
                // Unbound shops hide the remote button and IP row with invisible rather than gone,
                // so those views still take up their space.
                if (!model.isBind) {
                    findView<View>(R.id.btnRemote).invisible()
                    findView<View>(R.id.ipLayout).invisible()
                } else {
                    findView<View>(R.id.btnRemote).visible()
                    findView<View>(R.id.ipLayout).visible()
                    // A null isDesktop counts as 2, so only an explicit 1 shows the remote button.
                    // The button is enabled only when desktopType (null counts as 1) is 2 and
                    // isExpire is 1; for example, a null desktopType with isExpire 1 gives a
                    // disabled button.
                    if ((model.isDesktop ?: 2) == 1) {
                        findView<View>(R.id.btnRemote).visible()
                        findView<TextView>(R.id.btnRemote).isEnabled =
                            (model.desktopType ?: 1) == 2 && model.isExpire == 1
                    } else {
                        findView<View>(R.id.btnRemote).gone()
                    }
                    if (model.proxyIp.isNullOrEmpty()) {
                        findView<View>(R.id.line).gone()
                    } else {
                        findView<View>(R.id.line).visible()
                    }
                    findView<TextView>(R.id.tvIP).text = model.proxyIp.str()
                    findView<TextView>(R.id.tvAreaName).text = model.areaName.str()
                    // State 0 shows the "expiring soon" label only when isWillExpire is 1. State 2
                    // shows "expired" with isSelected true, which picks the selected style. Any
                    // other state hides the label.
                    when (model.proxyState) {
                        0 -> {
                            if (model.isWillExpire == 1) {
                                findView<TextView>(R.id.tvStatus).text = "即将到期"
                                findView<TextView>(R.id.tvStatus).isSelected = false
                                findView<View>(R.id.tvStatus).visible()
                            } else {
                                findView<View>(R.id.tvStatus).invisible()
                            }
                        }
                        2 -> {
                            findView<TextView>(R.id.tvStatus).text = "已过期"
                            findView<TextView>(R.id.tvStatus).isSelected = true
                            findView<View>(R.id.tvStatus).visible()
                        }
                        else -> {
                            findView<View>(R.id.tvStatus).invisible()
                        }
                    }
                }
            }
        }
    }

    private fun createObserve() {
        // A new team id from the bus resets paging to page 1 and refetches with the current search
        // key and type.
        LiveDataBus.get().with("LIVEDATA_TEAM_ID", Long::class.java).observe(viewLifecycleOwner) {
            requestViewModel.page = 1
            teamId = it
            requestViewModel.getShopAccountList(searchKey, teamId, type)
        }
        LiveDataBus.get().with("LIVEDATA_SHOP_SEARCH_KEY", String::class.java).observe(viewLifecycleOwner) {
            requestViewModel.page = 1
            searchKey = it
            requestViewModel.getShopAccountList(searchKey, teamId, type)
        }
        requestViewModel.shopListDataState.observe(viewLifecycleOwner) {
            // Runs for failures too, so the loading view shown by refresh or load-more is cleared
            // before the empty view or list is chosen.
            loadsir.showSuccess()
            if (it.isSuccess) {
                // An empty first page still calls setModels, so rows left from a previous team or
                // search are replaced.
                if (it.isFirstEmpty) {
                    loadsir.showEmpty()
                    mBinding.shopRv.setModels(it.listData)
                    mBinding.srl.finishRefresh()
                } else {
                    // A refresh replaces the rows and a load-more appends them. In both cases
                    // hasMore false turns off further load-more.
                    if (it.isRefresh) {
                        mBinding.srl.finishRefresh()
                        mBinding.srl.setNoMoreData(!it.hasMore)
                        mBinding.shopRv.setModels(it.listData)
                    } else {
                        mBinding.srl.finishLoadMore()
                        mBinding.shopRv.addModels(it.listData)
                        mBinding.srl.setNoMoreData(!it.hasMore)
                    }
                }
            } else {
                mBinding.srl.finishRefresh()
                // Both finish calls are made because either a refresh or a load-more may be
                // pending.
                mBinding.srl.finishLoadMore()
                showToast(it.errMessage)
            }
        }

    }

    private fun initListener() {
        mBinding.srl.setOnLoadMoreListener {
            // Increments the shared page counter before requesting, so the view model fetches the
            // next page.
            requestViewModel.page++
            loadsir.showLoading()
            requestViewModel.getShopAccountList(searchKey, teamId, type)
        }
        mBinding.srl.setOnRefreshListener {
            requestViewModel.page = 1
            loadsir.showLoading()
            requestViewModel.getShopAccountList(searchKey, teamId, type)
        }
    }
}
