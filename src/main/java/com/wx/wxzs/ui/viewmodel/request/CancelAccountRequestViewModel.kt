/*
 * Runs the account-cancellation network calls (sending a phone code, checking it, cancelling the
 * account and clearing the cookie) through the library's request helper. Each method turns its API
 * result into a success or failure UpdateUiState on its own LiveData, and the methods share no
 * other state.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.model.request.CodeCheckRequest
import com.wx.wxzs.model.request.GetPhoneCodeRequest
import com.wx.wxzs.network.apiService
import com.wx.wxzs.network.stateCallback.UpdateUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * Each call reports through its own LiveData. Observers tell outcomes apart by isSuccess, since
 * errorMsg is filled only on failure.
 */
class CancelAccountRequestViewModel : BaseViewModel() {
    var getPhoneCodeDataState: MutableLiveData<UpdateUiState<Any>> = MutableLiveData()
    var codeCheckDataState: MutableLiveData<UpdateUiState<Any>> = MutableLiveData()
    /**
     * Only this state carries String data; the others hold Any, so observers must cast
     * data.
     */
    var cancelAccountDataState: MutableLiveData<UpdateUiState<String>> = MutableLiveData()
    var clearCookieDataState: MutableLiveData<UpdateUiState<Any>> = MutableLiveData()

    fun getPhoneCode(phone: String){
        request({
            // The 14 here matches codeCheck's default type, so a code sent here is checked with
            // the same type unless a caller passes another.
            apiService.getPhoneCode(GetPhoneCodeRequest(phone,14))
        },{
            getPhoneCodeDataState.value = UpdateUiState(isSuccess = true, data = it)
        },{
            getPhoneCodeDataState.value = UpdateUiState(isSuccess = false, errorMsg = it.errorMsg)
        })
    }

    /**
     * Nothing here makes cancelAccount wait for a successful check, so any such order must come
     * from the caller.
     */
    fun codeCheck(phone: String,code:String ,type :Int=14){
        request({
            apiService.codeCheck(CodeCheckRequest(phone, code, type))
        },{
            codeCheckDataState.value = UpdateUiState(isSuccess = true, data = it)
        },{
            codeCheckDataState.value = UpdateUiState(isSuccess = false, errorMsg = it.errorMsg)
        })
    }

    fun cancelAccount(account: String){
        request({
            apiService.cancelAccount(CancelAccountRequest(account))
        },{
            cancelAccountDataState.value = UpdateUiState(isSuccess = true, data = it)
        },{
            cancelAccountDataState.value = UpdateUiState(isSuccess = false, errorMsg = it.errorMsg)
        })
    }

    fun clearCookie(){
        request({
            // It takes no arguments and reports its result only through clearCookieDataState.
            apiService.clearCookie()
        },{
            clearCookieDataState.value = UpdateUiState(isSuccess = true, data = it)
        },{
            clearCookieDataState.value = UpdateUiState(isSuccess = false, errorMsg = it.errorMsg)
        })
    }
}
