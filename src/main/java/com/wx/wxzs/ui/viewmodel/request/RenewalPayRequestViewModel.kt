/*
 * Drives a product renewal payment: it loads product details and the user's balance, creates a
 * renewal pay order and fetches a payment result. Each method runs one API call through the
 * framework's request helper and posts an UpdateUiState to its own LiveData field, with the data
 * on success or only the error message on failure. The screen observes these four fields, and the
 * methods share no other state.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.model.GetPayOrderResponse
import com.wx.wxzs.model.ProductDetailResponse
import com.wx.wxzs.model.UserMoneyResponse
import com.wx.wxzs.model.request.ProductDetailRequest
import com.wx.wxzs.model.request.ProductRenewRequest
import com.wx.wxzs.network.apiService
import com.wx.wxzs.network.stateCallback.UpdateUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class RenewalPayRequestViewModel : BaseViewModel() {


    //产品详情
    var productDetailDataState: MutableLiveData<UpdateUiState<ProductDetailResponse>> =
        MutableLiveData()

    //用户余额
    var userMoneyDataState: MutableLiveData<UpdateUiState<UserMoneyResponse>> = MutableLiveData()

    //产品续费
    var productRenewDataState: MutableLiveData<UpdateUiState<GetPayOrderResponse>> =
        MutableLiveData()

    //支付结果
    var payResultDataState: MutableLiveData<UpdateUiState<Int>> = MutableLiveData()

    /**
     * 产品详情
     * @param id Long
     * @param productType String
     * @param payMonth Int
     */
    fun getProductDetail(id: Long, productType: String = "", payMonth: Int = 1) {
        // The first lambda makes the call, the second gets the unwrapped response on success, and
        // the third gets the error.
        request({
            apiService.getProductDetail(ProductDetailRequest(id, productType, payMonth))
        }, {
            val stateDate: UpdateUiState<ProductDetailResponse> = UpdateUiState(true, data = it)
            // Assigning value replaces any earlier state, so observers see only the latest result
            // of this request.
            productDetailDataState.value = stateDate
        }, {
            // A failure state carries only errorMsg, so observers must check the success flag
            // before reading data.
            val stateDate = UpdateUiState<ProductDetailResponse>(
                false,
                errorMsg = it.errorMsg
            )
            productDetailDataState.value = stateDate
        })
    }

    /**
     * 获取用户余额
     */
    fun getUserMoney() {

        request({
            apiService.getUserMoney()
        }, {
            val stateDate: UpdateUiState<UserMoneyResponse> = UpdateUiState(true, data = it)
            // The balance is posted unchanged, and this class does no comparison against the
            // product price.
            userMoneyDataState.value = stateDate
        }, {
            val stateDate = UpdateUiState<UserMoneyResponse>(
                false,
                errorMsg = it.errorMsg
            )
            userMoneyDataState.value = stateDate
        })
    }

    /**
     * 获取支付订单信息
     * @param id Long
     * @param teamId Long
     * @param payMonth Int
     * @param productType String
     * @param payType Int
     */
    fun goProductRenew(id: Long, teamId: Long, payMonth: Int, productType: String, payType: Int) {
        request({
            // A teamId of -1 means no team: goProductRenew(5, -1, 3, "x", 1) sends a null team,
            // while any other value is sent as given.
            apiService.productRenew(
                ProductRenewRequest(
                    id, if (teamId == -1L) null else teamId, payMonth, productType, payType
                )
            )
        }, {
            val stateDate: UpdateUiState<GetPayOrderResponse> = UpdateUiState(true, data = it)
            productRenewDataState.value = stateDate
        }, {
            val stateDate = UpdateUiState<GetPayOrderResponse>(
                false,
                errorMsg = it.errorMsg
            )
            productRenewDataState.value = stateDate
        })
    }

    /**
     * 获取支付结果
     * @param orderId Long
     */
    fun getPayResult(orderId:Long?){
        // A null orderId is passed through to the API unchanged.
        request(block = { apiService.getPayResult(orderId) },{
            val stateDate: UpdateUiState<Int> = UpdateUiState(true, data = it)
            payResultDataState.value = stateDate
        },{
            val stateDate = UpdateUiState<Int>(
                false,
                errorMsg = it.errorMsg)
            payResultDataState.value = stateDate
        })
    }


}
