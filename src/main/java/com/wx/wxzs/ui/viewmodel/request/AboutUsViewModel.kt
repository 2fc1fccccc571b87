/*
 * Asks the server whether a given app version has an update and publishes the outcome to
 * observers. checkVersion sends the version through the library's request helper, which passes the
 * reply to the success callback or an error to the failure callback. Each path wraps its result in
 * an UpdateUiState and sets it on checkVersionDataState.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.model.CheckVersionResponse
import com.wx.wxzs.model.request.CheckVersionRequest
import com.wx.wxzs.network.stateCallback.UpdateUiState
import com.wx.wxzs.network.getApiService
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class AboutUsViewModel:BaseViewModel() {
    /**
     * Each checkVersion call ends in one state: success carrying the reply, or failure carrying
     * only the error message.
     */
    val checkVersionDataState: MutableLiveData<UpdateUiState<CheckVersionResponse>> = MutableLiveData()
    /**
     * 检查更新
     */
    fun checkVersion(version:String){
        request({
            getApiService().checkVersion(CheckVersionRequest(version))
        },{

            val resultState = UpdateUiState<CheckVersionResponse>(
                isSuccess = true, data = it
            )
            checkVersionDataState.value = resultState
        },{
            //请求失败
            val resultState = UpdateUiState<CheckVersionResponse>(
                isSuccess = false, errorMsg = it.errorMsg
            )
            checkVersionDataState.value = resultState
        })
    }
}
