/*
 * Shows a paged list of shop accounts of type 2 inside a pull-to-refresh layout, loading each page
 * through the fragment-scoped request view model and rendering each shop's name, platform logo,
 * proxy details and status in a row. A team id from cache and a search key broadcast over
 * LiveDataBus set the request filters. A change to either filter, or a refresh, resets the page to
 * 1. Load-more raises the page by one. Each result from shopListDataState either replaces the rows
 * or appends to them and ends the matching refresh or load-more gesture.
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
import com.wx.wxzs.databinding.FragmentCommonUsedShopBinding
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

class CommonUsedShopFragment : BaseFragment<FragmentCommonUsedShopBinding, BaseViewModel>() {
    private val requestViewModel by viewModels<AllShopRequestViewModel>()

    //团队id
    private var teamId = -1L
    /**
     * Starts empty and keeps the latest broadcast key, so refresh and load-more requests reuse the
     * current filter.
     */
    private var searchKey = ""
    /**
     * Must be assigned in initView before the loading call and before any result reaches the
     * observer, which calls showSuccess on it.
     */
    private lateinit var loadsir: LoadService<Any>

    override fun layoutId(): Int {
        return R.layout.fragment_common_used_shop
    }

    /**
     * The base view model is scoped to the activity, so fragments in the same activity share it.
     * Shop requests go through requestViewModel instead.
     */
    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(requireActivity()).get(BaseViewModel::class.java)



    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before createObserve because the result observer uses loadsir.
        loadsir = loadServiceInit(mBinding.srl)
        initRv()
        createObserve()
        initListener()
        // The first request uses the cached team id. Later team changes arrive through the
        // LiveDataBus observer.
        teamId = CacheUtil.getTeamId()
        loadsir.showLoading()
        requestViewModel.getShopAccountList(searchKey,teamId,type)
    }

    /**
     * Property initializers run at construction, so this is already 2 when initView reads it, even
     * though it is declared below.
     */
    private val type = 2
    private fun initRv(){
        mBinding.shopRv.linear().setup {
            addType<ShopListResponse.Shop>(R.layout.rv_item_shop)
            onBind {
                findView<TextView>(R.id.tvShopName).text = getModel<ShopListResponse.Shop>().customName
                findView<TextView>(R.id.tvPlatformName).text = getModel<ShopListResponse.Shop>().platformName
                requireContext().loadImg(getModel<ShopListResponse.Shop>().logUrl,findView<ImageView>(R.id.ivPlatformLogo))
                //是否绑定代理
                if(! getModel<ShopListResponse.Shop>().isBind){
                    findView<View>(R.id.btnRemote).invisible()
                    findView<View>(R.id.ipLayout).invisible()
                }else{
                    findView<View>(R.id.btnRemote).visible()
                    findView<View>(R.id.ipLayout).visible()
                    if(getModel<ShopListResponse.Shop>().isDesktop == 1){
                        //远程按钮显示
                        findView<View>(R.id.btnRemote).visible()
                        // The button stays visible but is enabled only when desktopType is 2 and
                        // isExpire is 1. For example, desktopType 2 with isExpire 0 gives a
                        // disabled button.
                        findView<TextView>(R.id.btnRemote).isEnabled = getModel<ShopListResponse.Shop>().desktopType == 2 &&
                                getModel<ShopListResponse.Shop>().isExpire == 1
                    }else{
                        //不显示 远程按钮
                        findView<View>(R.id.btnRemote).gone()
                    }
                    // The separator is hidden when proxyIp is null or empty, and str() fills the
                    // text in both cases.
                    if(getModel<ShopListResponse.Shop>().proxyIp.isNullOrEmpty()){

                        findView<View>(R.id.line).gone()
                    }else{
                        findView<View>(R.id.line).visible()
                    }
                    findView<TextView>(R.id.tvIP).text =  getModel<ShopListResponse.Shop>().proxyIp.str()
                    findView<TextView>(R.id.tvAreaName).text = getModel<ShopListResponse.Shop>().areaName.str()

                    // State 0 shows "即将到期" unselected only when isWillExpire is 1. State 2 shows
                    // "已过期" selected. Any other state hides the label.
                    when(getModel<ShopListResponse.Shop>().proxyState){
                        0->{
                            if(getModel<ShopListResponse.Shop>().isWillExpire == 1){
                                findView<TextView>(R.id.tvStatus).text = "即将到期"
                                findView<TextView>(R.id.tvStatus).isSelected = false
                                findView<View>(R.id.tvStatus).visible()
                            }else{
                                findView<View>(R.id.tvStatus).invisible()
                            }
                        }
                        2->{
                            findView<TextView>(R.id.tvStatus).text = "已过期"
                            findView<TextView>(R.id.tvStatus).isSelected = true
                            findView<View>(R.id.tvStatus).visible()
                        }
                        else ->{
                            findView<View>(R.id.tvStatus).invisible()
                        }
                    }
                }
            }
        }
    }

    //创建订阅
    private fun createObserve(){

        // it!! throws if a null team id is posted. Page 1 is set before the request, so a team
        // change always reloads from the first page.
        LiveDataBus.get().with("LIVEDATA_TEAM_ID",Long::class.java).observe(viewLifecycleOwner){
            requestViewModel.page =1
            teamId = it!!
            requestViewModel.getShopAccountList(searchKey,teamId,type)
        }


        LiveDataBus.get().with("LIVEDATA_SHOP_SEARCH_KEY",String::class.java).observe(viewLifecycleOwner){
            requestViewModel.page =1
            searchKey = it!!
            requestViewModel.getShopAccountList(searchKey,teamId,type)
        }



        // showSuccess runs first on every result, so the loading view is cleared on failures as
        // well.
        requestViewModel.shopListDataState.observe(viewLifecycleOwner){ result ->
            loadsir.showSuccess()
            if (result.isSuccess) {

                // On an empty first page the rows are still replaced, which clears rows left from
                // a previous filter behind the empty view.
                if (result.isFirstEmpty) {
                    loadsir.showEmpty()
                    mBinding.shopRv.setModels(result.listData)
                    mBinding.srl.finishRefresh()
                } else if (result.isRefresh) {
                    mBinding.srl.finishRefresh()
                    //看看是否有更多数据，并设置是否可以加载更多
                    mBinding.srl.setNoMoreData(!result.hasMore)
                    mBinding.shopRv.setModels(result.listData)
                } else {
                    // This branch is a later page, so its rows are appended rather than replacing
                    // the list.
                    mBinding.srl.finishLoadMore()
                    mBinding.shopRv.addModels(result.listData)
                    //看看是否有更多数据，并设置是否可以加载更多
                    mBinding.srl.setNoMoreData(!result.hasMore)
                }

            } else {
                // Both finish calls run on failure because the request may have come from either a
                // refresh or a load-more gesture.
                mBinding.srl.finishRefresh()
                mBinding.srl.finishLoadMore()
                showToast(result.errMessage)

            }

        }
    }


    /**
     * 初始化监听
     */
    private fun initListener() {

        //加载更多
        mBinding.srl.setOnLoadMoreListener {
            // The page is raised before the request and is not lowered here if that request fails.
            requestViewModel.page += 1
            requestViewModel.getShopAccountList(searchKey,teamId,type)
        }

        //刷新数据
        mBinding.srl.setOnRefreshListener {
            // A refresh always restarts at page 1 with the current search key and team id.
            requestViewModel.page = 1
            requestViewModel.getShopAccountList(searchKey,teamId,type)

        }
    }

}
