/*
 * Shows a paged, pull-to-refresh list of shop accounts for the current team, filtered by a search
 * key. initView wires the list, observers and listeners, reads the cached team id and asks
 * requestViewModel for the first page. Each answer comes back through shopListDataState, whose
 * observer either replaces or appends rows and updates the refresh footer. Team and search changes
 * arrive over LiveDataBus keys, and with refresh and load-more they share searchKey, teamId, type
 * and the view model's page counter, which is set before each request rather than passed to it.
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
import com.wx.wxzs.databinding.FragmentAllShopBinding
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

class AllShopFragment : BaseFragment<FragmentAllShopBinding, BaseViewModel>() {

    /**
     * Wraps the refresh layout so the loading and empty layers cover the list; it is lateinit, so
     * it must be set before any observer touches it.
     */
    private lateinit var loadsir: LoadService<Any>
    /**
     * Nothing here changes it, so every request is sent with type 0.
     */
    private var type = 0
    private val requestViewModel: AllShopRequestViewModel by viewModels()
    private var searchKey = ""
    /**
     * Stays -1 until initView reads the cached team id, or the bus delivers a new one.
     */
    private var teamId = -1L

    /**
     * A plain BaseViewModel satisfies the base class; all list loading goes through
     * requestViewModel instead.
     */
    override fun getViewModel(): BaseViewModel =
        ViewModelProvider(this).get(BaseViewModel::class.java)


    override fun layoutId(): Int {
        return R.layout.fragment_all_shop
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs first because the observers that createObserve registers call loadsir.
        loadsir = loadServiceInit(mBinding.srl)
        initRv()
        createObserve()
        initListener()
        teamId = CacheUtil.getTeamId()
        // The loading layer stays until the first shopListDataState emission.
        loadsir.showLoading()
        requestViewModel.getShopAccountList(searchKey, teamId, type)
    }

    private fun initRv() {
        mBinding.shopRv.linear().setup {
            addType<ShopListResponse.Shop> { R.layout.rv_item_shop }
            // onBind runs again for each recycled row, so every view one branch shows, hides or
            // disables is reset by the other branch; otherwise a row would keep state from the
            // shop bound before it.
            onBind {
                findView<TextView>(R.id.tvShopName).text =
                    getModel<ShopListResponse.Shop>().customName
                findView<TextView>(R.id.tvPlatformName).text =
                    getModel<ShopListResponse.Shop>().platformName

                requireContext().loadImg(
                    getModel<ShopListResponse.Shop>().logUrl,
                    findView<ImageView>(R.id.ivPlatformLogo)
                )

                // invisible, not gone, keeps the row height the same for unbound shops.
                if (!getModel<ShopListResponse.Shop>().isBind) {
                    this.findView<TextView>(R.id.btnRemote).invisible()
                    this.findView<View>(R.id.ipLayout).invisible()
                } else {
                    this.findView<TextView>(R.id.btnRemote).visible()
                    this.findView<View>(R.id.ipLayout).visible()

                    val isDesktop = getModel<ShopListResponse.Shop>().isDesktop
                    // For example isDesktop 1, desktopType 2 and isExpire 0 give a visible,
                    // enabled button; desktopType 1 leaves it visible but disabled; any isDesktop
                    // other than 1 removes it.
                    if (isDesktop == 1) {
                        findView<TextView>(R.id.btnRemote).visible()
                        findView<TextView>(R.id.btnRemote).isEnabled =
                            getModel<ShopListResponse.Shop>().desktopType == 2 && getModel<ShopListResponse.Shop>().isExpire == 0
                    } else {
                        this.findView<TextView>(R.id.btnRemote).gone()
                    }

                    // The divider line appears only when a proxy IP exists.
                    if (getModel<ShopListResponse.Shop>().proxyIp.isNullOrEmpty()) {
                        findView<View>(R.id.line).gone()
                    } else {
                        findView<View>(R.id.line).visible()
                    }
                    findView<TextView>(R.id.tvIP).text = getModel<ShopListResponse.Shop>().proxyIp.str()
                    findView<TextView>(R.id.tvAreaName).text =
                        getModel<ShopListResponse.Shop>().areaName.str()

                    val proxyState = getModel<ShopListResponse.Shop>().proxyState
                    // State 0 shows the label only when isWillExpire is 1, unselected; state 2
                    // shows it selected, so a selector background can style the two apart; any
                    // other state hides it.
                    if (proxyState == 0) {
                        if (getModel<ShopListResponse.Shop>().isWillExpire == 1) {
                            findView<TextView>(R.id.tvStatus).text ="即将到期"
                            findView<TextView>(R.id.tvStatus).isSelected = false
                            findView<TextView>(R.id.tvStatus).visible()
                        } else {
                            findView<TextView>(R.id.tvStatus).invisible()
                        }
                    }else if(proxyState == 2){
                        findView<TextView>(R.id.tvStatus).text ="已过期"
                        findView<TextView>(R.id.tvStatus).isSelected = true
                        findView<TextView>(R.id.tvStatus).visible()
                    } else {
                        findView<TextView>(R.id.tvStatus).invisible()
                    }
                }
            }
        }
    }

    private fun createObserve() {

        LiveDataBus.get().with("LIVEDATA_TEAM_ID", Long::class.java)
            .observe(viewLifecycleOwner) {
                // Reset before the request so the new team's list starts from the first page; it!!
                // throws if a null is posted.
                requestViewModel.page = 1
                teamId = it!!
                requestViewModel.getShopAccountList(searchKey, teamId, type)
            }

        LiveDataBus.get().with("LIVEDATA_SHOP_SEARCH_KEY", String::class.java)
            .observe(viewLifecycleOwner) {
                // A new search key likewise restarts paging from page 1.
                requestViewModel.page = 1
                searchKey = it!!
                requestViewModel.getShopAccountList(searchKey, teamId, type)
            }

        requestViewModel.shopListDataState.observe(viewLifecycleOwner) {
            // Clears the loading layer for every outcome, errors included; the empty branch then
            // lays the empty layer over it.
            loadsir.showSuccess()
            if (it.isSuccess) {
                if (it.isFirstEmpty) {
                    loadsir.showEmpty()
                    mBinding.srl.finishRefresh()
                    // Setting the empty list clears any rows left from an earlier team or search.
                    mBinding.shopRv.setModels(it.listData)
                } else if (it.isRefresh) {
                    mBinding.srl.finishRefresh()
                    mBinding.srl.setNoMoreData(!it.hasMore)
                    mBinding.shopRv.setModels(it.listData)
                } else {
                    // Neither first nor refresh means a load-more page, so rows are appended
                    // rather than replaced.
                    mBinding.srl.finishLoadMore()
                    mBinding.shopRv.addModels(it.listData)
                    mBinding.srl.setNoMoreData(!it.hasMore)
                }
            } else {
                // Both finish calls run because the failed request may have come from either
                // gesture; the rows already shown stay.
                mBinding.srl.finishRefresh()
                mBinding.srl.finishLoadMore()
                showToast(it.errMessage)
            }
        }
    }


    private fun initListener() {
        mBinding.srl.setOnLoadMoreListener {
            // The page counter moves forward before the request, so the view model asks for the
            // next page.
            requestViewModel.page++
            requestViewModel.getShopAccountList(searchKey, teamId, type)
        }
        mBinding.srl.setOnRefreshListener {
            requestViewModel.page = 1
            requestViewModel.getShopAccountList(searchKey, teamId, type)
        }
    }

}
