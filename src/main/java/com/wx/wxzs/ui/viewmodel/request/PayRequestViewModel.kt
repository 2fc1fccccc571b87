/*
 * Requests a recharge payment order and checks whether a payment finished, both through apiService
 * via the request helper. Each outcome, success or failure, is wrapped in an UpdateUiState and
 * posted to the LiveData for that call.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.model.GetPayOrderResponse
import com.wx.wxzs.model.request.GetPayOrderRequest
import com.wx.wxzs.network.apiService
import com.wx.wxzs.network.stateCallback.UpdateUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.network.AppException

class PayRequestViewModel : BaseViewModel() {

    /**
     * Each LiveData carries both outcomes, so observers must check isSuccess: data is set only on
     * success, errorMsg only on failure.
     */
    var orderDataState: MutableLiveData<UpdateUiState<GetPayOrderResponse>> = MutableLiveData()
    var payResultDataState: MutableLiveData<UpdateUiState<Int>> = MutableLiveData()
    /**
     * 根据支付类型 获取支付的具体信息
     */
    fun getPayOrder(payType : Int = 1, fee : Float ) {
        // The order kind is fixed to "recharge". payType defaults to 1, but fee has no default, so
        // a call like getPayOrder(fee = 6f) is the shortest valid form.
        request({  apiService.getPayOrder(GetPayOrderRequest(payType,fee,"recharge"))  }, {
            var upViewState = UpdateUiState(isSuccess = true, data = it)
            orderDataState.value = upViewState
        }, { it: AppException ->
            var upViewState = UpdateUiState<GetPayOrderResponse>(isSuccess = false , errorMsg = it.errorMsg)
            // The type argument is written out because the failure state carries no data that
            // Kotlin could infer it from.
            orderDataState.value = upViewState
        })
    }
    /**
     * 验证支付是否完成
     */
    fun getPayResult(orderId : Long?) {
        // orderId is passed on as given, null included.
        request({ apiService.getPayResult(orderId) },{
            var upViewState = UpdateUiState(isSuccess = true, data = it)
            payResultDataState.value = upViewState
        },{ it: AppException ->
            var upViewState = UpdateUiState<Int>(isSuccess = false, errorMsg = it.errorMsg)
            payResultDataState.value = upViewState
        })
    }
}
