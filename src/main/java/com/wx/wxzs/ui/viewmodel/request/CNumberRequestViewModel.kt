/*
 * Fetches paged cloud-number and SMS lists and a number-source list through apiService, and posts
 * each outcome into its own LiveData for the UI to observe. Both list methods share the mutable
 * page field: the caller sets it before a call, it is sent in the request, and the callbacks
 * compare it with 1 to mark a refresh. Nothing here changes page. In all three methods a teamId of
 * -1 is sent as null. Failures still post a state, with isSuccess false, the error message and an
 * empty list.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.ext.int
import com.wx.wxzs.model.CNumberListResponse
import com.wx.wxzs.model.SMSListResponse
import com.wx.wxzs.model.request.CNumberListRequest
import com.wx.wxzs.model.request.SMSListRequest
import com.wx.wxzs.network.apiService
import com.wx.wxzs.network.stateCallback.ListDataUiState
import com.wx.wxzs.network.stateCallback.UpdateUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.network.AppException

/**
 * 描述　: CNumber请求
 */
class CNumberRequestViewModel : BaseViewModel() {

    /**
     * Each finished request sets exactly one new value here, from either the success callback or
     * the error callback.
     */
    val cNumberListDataState = MutableLiveData<ListDataUiState<CNumberListResponse.Number>>()
    val smsListDataState = MutableLiveData<ListDataUiState<SMSListResponse.SMS>>()
    val numberSourceListDataState = MutableLiveData<UpdateUiState<List<String>>>()
    //页码，从1开始
    var page = 1


    /**
     * 获取CNumber列表
     */
    fun getCNumberList(
        searchKey:String,
        numSource:String,
        cloudStatus:Int,
        teamId:Long,
        id:Long ? = null
    ) {
        // The first lambda runs the API call, the second gets the response on success, and the
        // third gets an AppException on failure, whose errorMsg is passed on.
        request(
            { apiService.getCNumberList(
                CNumberListRequest(
                    cloudName = searchKey,
                    numSource = numSource,
                    cloudStatus = cloudStatus,
                    teamId = if (teamId == -1L) null else teamId,
                    id = id,
                    page = page
                )
            ) },
            {
                // hasMore treats 20 items as a full page, so 20 items allow another page and 19 do
                // not. isFirstEmpty is set only on page 1 with a null or empty list. A null list
                // becomes an empty ArrayList.
                val listData = ListDataUiState(
                    isSuccess = true,
                    isRefresh = page == 1,
                    isEmpty = it.data?.size.int() == 0,
                    hasMore = (it.data?.size.int()) >= 20,
                    isFirstEmpty = page == 1 && (it.data == null || it.data.isEmpty()),
                    listData = it.data ?: ArrayList()
                    )
                cNumberListDataState.value = listData
            },
            { // 网络请求错误回调
                // The type argument is written out because arrayListOf() alone cannot infer the
                // element type.
                val listData = ListDataUiState<CNumberListResponse.Number>(
                    isSuccess = false,
                    errMessage = it.errorMsg,
                    isRefresh = page == 1,
                    isEmpty = true,
                    hasMore = false,
                    isFirstEmpty = false,
                    listData = arrayListOf()
                )
                cNumberListDataState.value = listData
            }
        )
    }

    /**
     * 获取SMS列表
     */
    fun getSMSList(
        searchKey:String,
        numSource:String,
        teamId:Long
    ) {
        request(
            { apiService.getCNumberSMS(
                SMSListRequest(
                    cloudNumber = searchKey,
                    numberSource = numSource,
                    teamId = if (teamId == -1L) null else teamId,
                    page = page
                )
            ) },
            {
                // This is the same mapping as for the cloud-number list, but it reads the
                // response's list field instead of data.
                val listData = ListDataUiState(
                    isSuccess = true,
                    isRefresh = page == 1,
                    isEmpty = it.list?.size.int() == 0,
                    hasMore = (it.list?.size.int()) >= 20,
                    isFirstEmpty = page == 1 && (it.list == null || it.list.isEmpty()),
                    listData = it.list ?: ArrayList()
                )
                smsListDataState.value = listData
            },
            { // 网络请求错误回调
                val listData = ListDataUiState<SMSListResponse.SMS>(
                    isSuccess = false,
                    errMessage = it.errorMsg,
                    isRefresh = page == 1,
                    isEmpty = true,
                    hasMore = false,
                    isFirstEmpty = false,
                    listData = arrayListOf()
                )
                smsListDataState.value = listData
            }
        )
    }

    /**
     * 获取号码来源列表，teamId 为 -1 时不传
     */
    fun getNumberSourceList(teamId:Long){
        // The returned string list is posted unchanged as data, and no paging applies.
        request({ apiService.getNumberSource(if (teamId == -1L) null else teamId) }, {

            numberSourceListDataState.value = UpdateUiState(
                isSuccess = true,
                data = it
            )
        }, {
            numberSourceListDataState.value = UpdateUiState(
                isSuccess = false,
                errorMsg = it.errorMsg
            )
        })
    }



}
