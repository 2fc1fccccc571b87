/*
 * Fetches the configuration list and runs a version check through apiService, publishing each
 * outcome as an UpdateUiState in its own LiveData. Callers start a call and observe the matching
 * field. On success the state carries isSuccess true and the response as data; on failure it
 * carries errorMsg instead.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.model.AllConfigResponse
import com.wx.wxzs.model.CheckVersionResponse
import com.wx.wxzs.model.request.CheckVersionRequest
import com.wx.wxzs.network.apiService
import com.wx.wxzs.network.stateCallback.UpdateUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * 描述 :配置
 */
class MainRequestViewModel : BaseViewModel() {

    /**
     * Created with no initial value, so observers receive nothing until getAllConfig produces a
     * result.
     */
    val allConfigDataState = MutableLiveData<UpdateUiState<List<AllConfigResponse>>>()
    val checkVersionDataState = MutableLiveData<UpdateUiState<CheckVersionResponse>>()

    fun getAllConfig() {
        request({ apiService.getAllConfig() },
            {
                allConfigDataState.value = UpdateUiState(isSuccess = true, data=it)
            },
            {
                // No data is passed on failure, so observers should check isSuccess before reading
                // data.
                allConfigDataState.value = UpdateUiState(isSuccess = false, errorMsg = it.errorMsg)
            })
    }

    /**
     * The version string is wrapped in CheckVersionRequest; the result arrives through
     * checkVersionDataState rather than a return value.
     */
    fun checkVersion(version:String) {
        request({ apiService.checkVersion(CheckVersionRequest(version)) },
            {
                checkVersionDataState.value = UpdateUiState(isSuccess = true, data=it)
            },
            {
                checkVersionDataState.value = UpdateUiState(isSuccess = false, errorMsg = it.errorMsg)
            })
    }


}
