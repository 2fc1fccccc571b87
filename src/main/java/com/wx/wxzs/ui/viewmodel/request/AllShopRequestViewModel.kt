/*
 * Loads one page of shops, filtered by name, type and optional team, and publishes the reply as a
 * list state. The request reads page both to build the query and to flag a refresh, so callers set
 * page before calling getShopAccountList.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.ext.int
import com.wx.wxzs.model.ShopListResponse
import com.wx.wxzs.model.request.ShopListRequest
import com.wx.wxzs.network.stateCallback.ListDataUiState
import com.wx.wxzs.network.getApiService
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class AllShopRequestViewModel:BaseViewModel() {
    // 请求结果
    val shopListDataState: MutableLiveData<ListDataUiState<ShopListResponse.Shop>> = MutableLiveData()

    /**
     * The current page starts at 1, and page 1 marks a refresh; nothing in this class advances it.
     */
    var page = 1
    /**
     * 请求店铺列表
     */
    fun getShopAccountList(searchName: String?, teamId: Long, type: Int){
        request({
            // -1 表示不按团队筛选
            val teamIdReq = if(teamId == -1L){
                null
            }else{
                teamId
            }
            getApiService().shopAccountList(ShopListRequest(searchName, page, type, teamIdReq))
        },{
            //请求成功
            val listData = it.data
            // At least 20 items counts as a full page, so 20 rows sets hasMore and 19 ends paging.
            val resultState =
                ListDataUiState(
                    isSuccess = true,
                    isRefresh = page == 1,
                    isEmpty = listData == null || listData.isEmpty(),
                    hasMore = listData?.size.int() >= 20,
                    isFirstEmpty = (page == 1) && (listData == null || listData.isEmpty()),
                    listData = listData ?: arrayListOf()
                )
            shopListDataState.value = resultState
        },{
            //请求失败
            val resultState = ListDataUiState<ShopListResponse.Shop>(
                isSuccess = false,
                isRefresh = (page == 1),
                isEmpty = true,
                hasMore = false,
                isFirstEmpty = false,
                errMessage = it.errorMsg,
                listData = arrayListOf()
            )
            // On failure the list is reported empty with no more pages, but isFirstEmpty stays
            // false even on page 1.
            shopListDataState.value = resultState
        })
    }
}
