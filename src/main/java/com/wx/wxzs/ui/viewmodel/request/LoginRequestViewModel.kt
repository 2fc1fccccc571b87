/*
 * Wraps each login-related call on getApiService() in the request helper and publishes the outcome
 * to its own LiveData field, one field per call. Each method gives request a success callback that
 * stores the response as data and an error callback that stores the error message. Screens observe
 * these fields rather than waiting on a return value. The methods share no state beyond the fields
 * and need no particular call order, but repeating a call overwrites that field's previous value.
 */
package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.model.DTSLoginByCodeResponse
import com.wx.wxzs.model.DTSLoginByPwdResponse
import com.wx.wxzs.model.request.GetPhoneCodeRequest
import com.wx.wxzs.model.request.LoginByPhoneCodeRequest
import com.wx.wxzs.model.request.LoginByPwdRequest
import com.wx.wxzs.network.getApiService
import com.wx.wxzs.network.stateCallback.UpdateUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class LoginRequestViewModel : BaseViewModel() {

    // 验证码接口返回值
    var getPhoneCodeDataState: MutableLiveData<UpdateUiState<Any>> = MutableLiveData()
    // 登录接口返回值
    var loginByPhoneCodeDataState: MutableLiveData<UpdateUiState<Any>> = MutableLiveData()
    // 用户名和密码 接口返回值
    var loginByPwdDataState: MutableLiveData<UpdateUiState<Any>> = MutableLiveData()

    // 递推狠登录获取验证码
    var getDTSPhoneCodeDataState: MutableLiveData<UpdateUiState<Any>> = MutableLiveData()

    // 递推狠登录根据验证码登录
    var dtsLoginByPhoneCodeDataState : MutableLiveData<UpdateUiState<DTSLoginByCodeResponse>> = MutableLiveData()

    // 递推狠登录根据密码登录
    var dtsLoginByPwdDataState : MutableLiveData<UpdateUiState<DTSLoginByPwdResponse>> = MutableLiveData()

    // 获取用户状态
    var userStatusDataState : MutableLiveData<UpdateUiState<Boolean>> = MutableLiveData()

    // dts登录接口
    var dtsLoginDataState: MutableLiveData<UpdateUiState<Any>> = MutableLiveData()

    fun getPhoneCode(phone: String){
        // The phone number is wrapped in GetPhoneCodeRequest with a fixed type value, so callers
        // cannot pick a different type.
        request({ getApiService().getPhoneCode(
            GetPhoneCodeRequest(mobile = phone, type = 2)
        ) }, {
            getPhoneCodeDataState.value = UpdateUiState(isSuccess = true,data = it)
        }, {
            // Failures pass only the message and no data, so observers must check
            // isSuccess before reading the data.
            getPhoneCodeDataState.value = UpdateUiState(isSuccess = false,errorMsg = it.errorMsg)
        })
    }

    fun loginByPhoneCode(req: LoginByPhoneCodeRequest){
        // The caller builds the whole request object, and this method only forwards it. The
        // password variant below follows the same pattern.
        request({ getApiService().loginByPhoneCode(req) }, {
            loginByPhoneCodeDataState.value = UpdateUiState(isSuccess = true,data = it)
        }, {
            loginByPhoneCodeDataState.value = UpdateUiState(isSuccess = false,errorMsg = it.errorMsg)
        })
    }

    fun loginByPhonePwd(req: LoginByPwdRequest){
        request({ getApiService().loginByPwd(req) }, {
            loginByPwdDataState.value = UpdateUiState(isSuccess = true,data = it)
        }, {
            loginByPwdDataState.value = UpdateUiState(isSuccess = false,errorMsg = it.errorMsg)
        })
    }

    // dts获取验证码
    fun getDtsPhoneCode(mobile: String){
        // Unlike getPhoneCode, only the bare mobile string is sent here, and the result goes to a
        // separate field from the non-DTS code request.
        request({ getApiService().getDtsPhoneCode(mobile = mobile) }, {
            getDTSPhoneCodeDataState.value = UpdateUiState(isSuccess = true,data = it)
        }, {
            getDTSPhoneCodeDataState.value = UpdateUiState(isSuccess = false,errorMsg = it.errorMsg)
        })
    }

    // dts用户根据验证码登录
    fun dtsLoginByPhoneCode(phone :String,code :String){
        // Arguments are passed by name, so swapping phone and code at the call site sends the code
        // as the mobile value.
        request({ getApiService().dtsLoginByCode(mobile = phone,captcha = code) }, {
            // The data here is a typed DTSLoginByCodeResponse rather than Any, so observers can
            // read its fields without a cast. The same holds for the password login below.
            dtsLoginByPhoneCodeDataState.value = UpdateUiState(isSuccess = true,data = it)
        }, {
            dtsLoginByPhoneCodeDataState.value = UpdateUiState(isSuccess = false,errorMsg = it.errorMsg)
        })
    }

    fun dtsLogin(token :String){
        // The token is forwarded unchanged. Its outcome lands in dtsLoginDataState, kept apart
        // from the code and password login fields.
        request({ getApiService().dtsLogin(token) }, {
            dtsLoginDataState.value = UpdateUiState(isSuccess = true,data = it)
        }, {
            dtsLoginDataState.value = UpdateUiState(isSuccess = false,errorMsg = it.errorMsg)
        })
    }

    // dts用户根据密码登录
    fun dtsLoginByPwd(mobile :String,password :String){
        request({ getApiService().dtsLoginByPwd(mobile = mobile,password = password) }, {
            dtsLoginByPwdDataState.value = UpdateUiState(isSuccess = true, data = it)
        }, {
            dtsLoginByPwdDataState.value = UpdateUiState(isSuccess = false,errorMsg = it.errorMsg)
        })
    }

    fun getUserStatus(mobile: String){
        request({ getApiService().getUserStatus(mobile) }, {
            userStatusDataState.value = UpdateUiState(isSuccess = true,data = it)
        }, {
            // Only this failure path also copies errCode into code, so observers can tell error
            // kinds apart instead of relying on the message alone.
            userStatusDataState.value = UpdateUiState(isSuccess = false,code = it.errCode,errorMsg = it.errorMsg)
        })
    }
}
