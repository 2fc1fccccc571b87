/*
 * Loads the user's profile and balance through apiService and exposes each result as an
 * UpdateUiState in its own LiveData. Only the profile request supplies fallback data on failure.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.model.UserInfoResponse
import com.wx.wxzs.model.UserMoneyResponse
import com.wx.wxzs.network.apiService
import com.wx.wxzs.network.stateCallback.UpdateUiState
import com.wx.wxzs.util.CacheUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * 描述 :我的
 */
class MineRequestViewModel : BaseViewModel() {
    /**
     * Declared var, so assigning a new instance would leave existing observers attached to the old
     * one.
     */
    var userInfoDataState : MutableLiveData<UpdateUiState<UserInfoResponse>> = MutableLiveData()
    var userMoneyDataState : MutableLiveData<UpdateUiState<UserMoneyResponse>> = MutableLiveData()

    fun getUserInfo() {
        // On failure the state still carries CacheUtil.user as data, so observers can show the
        // cached profile alongside errorMsg.
        request({ apiService.getUserInfo() },
            {
                userInfoDataState.value = UpdateUiState(isSuccess = true, data =it)
            },
            { userInfoDataState.value =
                UpdateUiState(isSuccess = false, data =CacheUtil.user, errorMsg = it.errorMsg)
            })
    }

    fun getUserMoney() {
        request({ apiService.getUserMoney() },
            {
                userMoneyDataState.value = UpdateUiState(isSuccess = true, data =it)
            },
            {
                // Unlike the profile request, a balance failure carries only errorMsg and no
                // cached data.
                userMoneyDataState.value = UpdateUiState(isSuccess = false, errorMsg = it.errorMsg)
            })
    }

}
