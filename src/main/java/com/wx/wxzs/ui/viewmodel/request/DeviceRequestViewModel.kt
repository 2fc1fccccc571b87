/*
 * Wraps the device, connection, renewal and cloud-desktop API calls for the UI. Each public method
 * builds a request object, runs the call through the library's request helper, and posts the
 * outcome to its own LiveData field. On success it writes a state with isSuccess true and the
 * response data; on failure it writes isSuccess false with the AppException's errorMsg, so
 * observers read one field per operation instead of getting return values. Apart from the LiveData
 * fields, the only shared state is page, which getDeviceList reads but never changes. Every
 * request that carries a team id sends a teamId of -1 as null.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.ext.int
import com.wx.wxzs.model.ConnectionParamsResponse
import com.wx.wxzs.model.DeviceListResponse
import com.wx.wxzs.model.GetPayOrderResponse
import com.wx.wxzs.model.request.ConnectionParamsRequest
import com.wx.wxzs.model.request.DesktopOperateRequest
import com.wx.wxzs.model.request.DeviceListRequest
import com.wx.wxzs.model.request.ProductRenewRequest
import com.wx.wxzs.network.apiService
import com.wx.wxzs.network.stateCallback.ListDataUiState
import com.wx.wxzs.network.stateCallback.UpdateUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.network.AppException

class DeviceRequestViewModel : BaseViewModel() {
    //设备列表信息
    val deviceListDataState = MutableLiveData<ListDataUiState<DeviceListResponse.Device>>()
    //连接参数
    val connectionParamsDataState = MutableLiveData<UpdateUiState<ConnectionParamsResponse>>()
    //续费时设备刷新
    val refreshDeviceForRenewDataState = MutableLiveData<UpdateUiState<DeviceListResponse>>()
    //远程连接设备刷新列表
    val refreshDeviceForRemoteDataState = MutableLiveData<UpdateUiState<DeviceListResponse>>()
    //续费下单结果
    var productRenewDataState = MutableLiveData<UpdateUiState<GetPayOrderResponse>>()
    //获取云桌面状态
    var desktopStatusDataState = MutableLiveData<UpdateUiState<Int>>()
    //操作云桌面
    var desktopOperateDataState = MutableLiveData<UpdateUiState<Any>>()
    //分页变量
    var page: Int  = 1

    /**
     * 获取设备列表
     *teamId:团队编号  尽量传值，没有的话已默认值代替
     */
    fun getDeviceList(proxyName: String, proxyStatus: Int, proxyType: Int, teamId: Long, id: Long? = null) {
        // Reads page when the call is made and never changes it, so the caller must increment it
        // before loading the next page and set it back to 1 before a refresh.
        request(
            { apiService.getDeviceList(
                DeviceListRequest(
                    proxyName = proxyName,
                    proxyStatus = proxyStatus,
                    deviceType = proxyType,
                    teamId = if (teamId == -1L) null else teamId,
                    id = id,
                    page = page)) },
            {
                // Page 1 is reported as a refresh; any other page is reported as a load-more
                // result.
                val isRefresh = page == 1
                val deviceList = it.data
                // hasMore is true only when the page holds 20 or more devices. For example, 20
                // devices on page 3 allow a fourth request, while 7 devices end paging. A null
                // data field becomes an empty list with isEmpty true, and on page 1 it also sets
                // isFirstEmpty.
                val listDataUiState = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = deviceList.isNullOrEmpty(),
                    hasMore = deviceList?.size.int() >= 20,
                    isFirstEmpty = isRefresh && deviceList.isNullOrEmpty(),
                    listData = deviceList ?: arrayListOf()
                )
                deviceListDataState.value = listDataUiState
            },
            {
                // A failure always reports an empty list with hasMore false and isFirstEmpty
                // false, so an error is kept apart from an empty first page; errMessage carries
                // the exception text.
                val listDataUiState = ListDataUiState<DeviceListResponse.Device>(
                    isSuccess = false,
                    isRefresh = page == 1,
                    isEmpty = true,
                    hasMore = false,
                    isFirstEmpty = false,
                    listData = arrayListOf(),
                    errMessage = it.errorMsg
                )
                deviceListDataState.value = listDataUiState
            }
        )
    }

    /**
     * 续费界面刷新设备
     */
    fun refreshDeviceForRenew(teamId: Long, id: Long?) {
        request(
            {
                // Always fetches page 1 with status and type left null, whatever the page field
                // holds, and writes neither page nor deviceListDataState, so the paged list state
                // is untouched.
                apiService.getDeviceList(DeviceListRequest(
                    proxyName = "",
                    proxyStatus = null,
                    deviceType = null,
                    teamId = if (teamId == -1L) null else teamId,
                    id = id,
                    page = 1))},

            {
                refreshDeviceForRenewDataState.value = UpdateUiState(isSuccess = true, data = it) //刷新成功
            },

            {
                refreshDeviceForRenewDataState.value = UpdateUiState<DeviceListResponse>(isSuccess = false, errorMsg = it.errorMsg) //刷新失败
            }
        )
    }

    /**
     * 远程连接界面刷新设备
     */
    fun refreshDeviceForRemote(teamId: Long, id: Long?) {
        request(
        {
            // Sends the same request as refreshDeviceForRenew, but the result goes to a separate
            // LiveData, so a renewal refresh never reaches the remote-connection observer and the
            // reverse.
            apiService.getDeviceList(DeviceListRequest(
                proxyName = "",
                proxyStatus = null,
                deviceType = null,
                teamId = if (teamId == -1L) null else teamId,
                id = id,
                page = 1))},
        {
            refreshDeviceForRemoteDataState.value = UpdateUiState(isSuccess = true, data = it) //刷新成功
        },
        {
            refreshDeviceForRemoteDataState.value = UpdateUiState<DeviceListResponse>(isSuccess = false, errorMsg = it.errorMsg) //刷新失败
        }
        )
    }

    /**
     * 获取连接参数
     */
    fun getConnectionParams(id: Long, teamId: Long) {
        // ConnectionParamsRequest takes the device id and the team id by position, and a teamId of
        // -1 again becomes null.
        request(
            { apiService.getConnectionParams(ConnectionParamsRequest(id, if (teamId == -1L) null else teamId)) },
            {
                connectionParamsDataState.value = UpdateUiState(isSuccess = true, data = it) //请求成功返回，对UpdateUiState里data进行赋值
            },
            {
                connectionParamsDataState.value = UpdateUiState<ConnectionParamsResponse>(isSuccess = false, errorMsg = it.errorMsg) //获取信息失败返回，需要errorMsg信息
            }
        )
    }

    /**
     * Places a renewal order for one device. When the caller omits them, payMonth defaults to 1
     * and payType to 2, and the order response is posted to productRenewDataState.
     */
    fun goProductRenew(id: Long, teamId: Long, payMonth: Int = 1, productType: String, payType: Int = 2) {
        request(
            {
                apiService.productRenew(ProductRenewRequest(
                    id = id,
                    teamId =  if (teamId == -1L) null else teamId,
                    payMonth = payMonth,
                    productType = productType,
                    payType = payType)) },

            {
                productRenewDataState.value = UpdateUiState(isSuccess = true, data = it) //下单成功
            },

            {
                productRenewDataState.value = UpdateUiState<GetPayOrderResponse>(isSuccess = false, errorMsg = it.errorMsg) //下单失败
            }
        )
    }

    /**
     * 获取云桌面状态
     */
    fun desktopState(id: Long) {
        // The desktop status comes back as a plain Int and is posted unchanged.
        request(
            {apiService.desktopState(id)},
            {
                desktopStatusDataState.value = UpdateUiState(isSuccess = true, data = it) //请求成功返回，对UpdateUiState里data进行赋值
            },
            {
                desktopStatusDataState.value = UpdateUiState<Int>(isSuccess = false, errorMsg = it.errorMsg) //获取信息失败返回，需要errorMsg信息
            }
        )
    }

    /**
     * 操作桌面
     */
    fun desktopOperate(id: Long, operate: Int) {
        // Acts on one desktop by wrapping its id in a single-element list, because
        // DesktopOperateRequest takes a list of ids.
        request(
            {apiService.desktopOperate(DesktopOperateRequest(
                arrayListOf(id),operate
            ))},
            {
                desktopOperateDataState.value = UpdateUiState(isSuccess = true, data = it) //请求成功返回，对UpdateUiState里data进行赋值
            },
            {
                desktopOperateDataState.value = UpdateUiState<Any>(isSuccess = false, errorMsg = it.errorMsg) //获取信息失败返回，需要errorMsg信息
            }
        )
    }
}
