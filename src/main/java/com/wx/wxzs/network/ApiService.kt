/*
 * Declares the Retrofit endpoints the app calls, each as a suspend function returning a decoded
 * response envelope. Most use relative paths that resolve against the base URL the proxy is built
 * with. The three DTS calls instead take an absolute @Url defaulting to DTS_SERVER_URL plus a
 * path, so they reach a second server and decode into DTSApiResponse rather than ApiResponse.
 * dtsLogin posts a dtsToken form field to the main server. @Body requests are data classes
 * serialized by the converter, the DTS password login, the DTS captcha request and dtsLogin send
 * form fields, and the DTS code login sends query parameters.
 */
package com.wx.wxzs.network

import com.wx.wxzs.model.AllConfigResponse
import com.wx.wxzs.model.ApiResponse
import com.wx.wxzs.model.CNumberListResponse
import com.wx.wxzs.model.CheckVersionResponse
import com.wx.wxzs.model.ConnectionParamsResponse
import com.wx.wxzs.model.DTSApiResponse
import com.wx.wxzs.model.DTSLoginByCodeResponse
import com.wx.wxzs.model.DTSLoginByPwdResponse
import com.wx.wxzs.model.DeviceListResponse
import com.wx.wxzs.model.GetPayOrderResponse
import com.wx.wxzs.model.ProductDetailResponse
import com.wx.wxzs.model.SMSListResponse
import com.wx.wxzs.model.ShopListResponse
import com.wx.wxzs.model.TeamListResponse
import com.wx.wxzs.model.UserInfoResponse
import com.wx.wxzs.model.UserMoneyResponse
import com.wx.wxzs.model.request.CNumberListRequest
import com.wx.wxzs.model.request.CheckVersionRequest
import com.wx.wxzs.model.request.CodeCheckRequest
import com.wx.wxzs.model.request.ConnectionParamsRequest
import com.wx.wxzs.model.request.DesktopOperateRequest
import com.wx.wxzs.model.request.DeviceListRequest
import com.wx.wxzs.model.request.GetPayOrderRequest
import com.wx.wxzs.model.request.GetPhoneCodeRequest
import com.wx.wxzs.model.request.LoginByPhoneCodeRequest
import com.wx.wxzs.model.request.LoginByPwdRequest
import com.wx.wxzs.model.request.ProductDetailRequest
import com.wx.wxzs.model.request.ProductRenewRequest
import com.wx.wxzs.model.request.SMSListRequest
import com.wx.wxzs.model.request.ShopListRequest
import com.wx.wxzs.ui.viewmodel.request.CancelAccountRequest

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    /**
     * Both URLs are read from system properties once, when this companion is initialized; setting
     * a property after that has no effect on them.
     */
    companion object {
        /**
         * Retrofit requires the base URL to end in "/". Without it, building the instance throws
         * instead of appending paths like "app/version/check". The system properties
         * wxzs.server.url and wxzs.dts.server.url point them at another server (such as a local
         * test server).
         */
        val SERVER_URL: String = System.getProperty("wxzs.server.url") ?: "https://api.portal.example/"
        val DTS_SERVER_URL: String = System.getProperty("wxzs.dts.server.url") ?: "https://api.partner.example/"
        /**
         * True when SERVER_URL contains "testapi" in any letter case, as with a host beginning
         * testapi; the default URL gives false.
         */
        val isTest = SERVER_URL.contains("testapi", ignoreCase = true)
    }

    // 获取版本更新信息
    @POST("app/version/check")
    suspend fun checkVersion(@Body req: CheckVersionRequest): ApiResponse<CheckVersionResponse>

    // 验证码登录
    @Headers("referer: https://portal.example/")
    @GET
    suspend fun dtsLoginByCode(
        @Url url: String = DTS_SERVER_URL + "user/captcha/wx/login",
        @Query("mobile") mobile: String,
        @Query("captcha") captcha: String,
    ): DTSApiResponse<DTSLoginByCodeResponse>

    // 密码登录
    @FormUrlEncoded
    @Headers("referer: https://portal.example/")
    @POST
    suspend fun dtsLoginByPwd(
        @Url url: String = DTS_SERVER_URL + "user/wx/login",
        @Field("mobile") mobile: String,
        @Field("password") password: String,
    ): DTSApiResponse<DTSLoginByPwdResponse>

    // 使用 dtsToken 登录
    @FormUrlEncoded
    @POST("auth/dts/login")
    suspend fun dtsLogin(
        @Field("dtsToken") dtsToken: String,
    ): ApiResponse<Any>

    // 获取验证码
    @Headers("referer: https://portal.example/")
    @FormUrlEncoded
    @POST
    suspend fun getDtsPhoneCode(
        @Url url: String = DTS_SERVER_URL + "user/v3/captcha",
        @Field("mobile") mobile: String,
    ): DTSApiResponse<Any>

    // 获取验证码
    @POST("sms/verifyCode")
    suspend fun getPhoneCode(@Body req: GetPhoneCodeRequest): ApiResponse<Any>

    // 获取用户资金
    @GET("user/userMoney")
    suspend fun getUserMoney(): ApiResponse<UserMoneyResponse>

    // 获取用户信息
    @GET("user/info")
    suspend fun getUserInfo(): ApiResponse<UserInfoResponse>

    // 获取用户注册状态
    @GET("user/status")
    suspend fun getUserStatus(@Query("phone") phone: String): ApiResponse<Boolean>

    // 注销用户
    @POST("user/cancel")
    suspend fun cancelAccount(@Body req: CancelAccountRequest): ApiResponse<String>

    // 获取支付订单
    @POST("wx/product/init/pay")
    suspend fun getPayOrder(@Body req: GetPayOrderRequest): ApiResponse<GetPayOrderResponse>

    // 查询支付结果
    @GET("wx/product/payResult")
    suspend fun getPayResult(
        @Query("id") id: Long?,
    ): ApiResponse<Int>

    // 获取套餐详情
    @POST("wx/product/detail")
    suspend fun getProductDetail(@Body req: ProductDetailRequest): ApiResponse<ProductDetailResponse>

    // 订单续费
    @POST("wx/product/renew")
    suspend fun productRenew(@Body req: ProductRenewRequest): ApiResponse<GetPayOrderResponse>

    // 团队列表
    @POST("team/list")
    suspend fun getTeamList(): ApiResponse<List<TeamListResponse>>

    // 设备列表
    @POST("mobile/proxy/list")
    suspend fun getDeviceList(@Body req: DeviceListRequest): ApiResponse<DeviceListResponse>

    // 手机号列表
    @POST("mobile/cNumber/list")
    suspend fun getCNumberList(@Body req: CNumberListRequest): ApiResponse<CNumberListResponse>

    // 获取短信列表
    @POST("mobile/cNumber/sms")
    suspend fun getCNumberSMS(@Body req: SMSListRequest): ApiResponse<SMSListResponse>

    // 微信列表
    @POST("mobile/wx/platform/account/list")
    suspend fun shopAccountList(@Body req: ShopListRequest): ApiResponse<ShopListResponse>

    // 获取连接参数
    @POST("desktop/getConnectionParams")
    suspend fun getConnectionParams(@Body req: ConnectionParamsRequest): ApiResponse<ConnectionParamsResponse>

    // 获取手机号套餐资源
    @GET("cloud/info/numberSource")
    suspend fun getNumberSource(@Query("teamId") teamId: Long?): ApiResponse<List<String>>

    // 查询桌面状态
    @GET("desktop/state/{id}")
    suspend fun desktopState(@Path("id") id: Long): ApiResponse<Int>

    // 操作桌面
    @POST("desktop/operate")
    suspend fun desktopOperate(@Body req: DesktopOperateRequest): ApiResponse<Any>

    // 登录-密码
    @POST("auth/login/byPwd")
    suspend fun loginByPwd(@Body req: LoginByPwdRequest): ApiResponse<Any>

    // 登录-验证码
    @POST("auth/login/byPhone")
    suspend fun loginByPhoneCode(@Body req: LoginByPhoneCodeRequest): ApiResponse<Any>

    // 校验验证码
    @POST("user/center/check")
    suspend fun codeCheck(@Body req: CodeCheckRequest): ApiResponse<Any>

    // 登出
    @POST("auth/logout")
    suspend fun clearCookie(): ApiResponse<Any>

    // 获取所有配置
    @GET("sys/config/getAll")
    suspend fun getAllConfig(): ApiResponse<List<AllConfigResponse>>
}
