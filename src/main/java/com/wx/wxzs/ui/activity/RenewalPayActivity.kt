/*
 * Runs a product-renewal checkout screen. It reads the product id and type from the launching
 * intent and loads the product detail, then the user's balance. Once both have arrived it picks a
 * default payment method. Paying sends a renewal request with the current payType. A balance
 * payment finishes the screen as soon as the request succeeds, while an Alipay payment runs the
 * payment call and then asks the server for the order's result. The detail must arrive before the
 * balance because the balance check compares against couponPrice.
 */
package com.wx.wxzs.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityRenewalPayBinding
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showPayResultLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.ext.showZfbPayLoading
import com.wx.wxzs.model.GetPayOrderResponse
import com.wx.wxzs.model.PayResult
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.support.PaymentHelper
import com.wx.wxzs.ui.viewmodel.RenewalPayViewModel
import com.wx.wxzs.ui.viewmodel.request.RenewalPayRequestViewModel
import com.wx.wxzs.util.CacheUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.view.gone

class RenewalPayActivity : BaseActivity<ActivityRenewalPayBinding, RenewalPayViewModel>() {

    /**
     * Does the product, balance, renewal and pay-result requests. Each answer comes back through
     * its own LiveData, which createObserve watches.
     */
    private val requestViewModel: RenewalPayRequestViewModel by viewModels()

    //1-支付宝支付 2-余额支付
    private var payType: Int = 2
    /**
     * -1 is kept as the default when no team id is cached.
     */
    private var teamId: Long = -1
    /**
     * -1 is the default from getLongExtra when the intent carries no product id.
     */
    private var productId: Long = -1

    /**
     * An empty string means the intent had no product type.
     */
    private var productType: String = ""

    /**
     * Set only from a successful product detail response. The balance observer compares the user's
     * money against it, so it has to be filled first.
     */
    private var couponPrice: Float = 0f

    lateinit var loadsir: LoadService<Any>

    override fun layoutId(): Int {
        return R.layout.activity_renewal_pay
    }

    override fun getViewModel(): RenewalPayViewModel {
        return ViewModelProvider(this)[RenewalPayViewModel::class.java]
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadsir = loadServiceInit(mBinding.root)

        ImmersionBar.with(this, false)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .titleBarMarginTop(mBinding.btnBack)
            .init()

        createObserve()
        initListener()
        teamId = CacheUtil.getTeamId()
        productId = intent.getLongExtra("PRODUCT_ID", -1)
        productType = intent.getStringExtra("PRODUCT_TYPE") ?: ""
        // Both extras are needed. Without either one, nothing is loaded and the price and balance
        // views are left as the layout sets them.
        if (productId != -1L && productType.isNotEmpty()) {
            loadsir.showLoading()
            requestViewModel.getProductDetail(productId, productType)
        }
    }

    private fun createObserve() {
        requestViewModel.productDetailDataState.observe(this) {
            loadsir.showSuccess()
            if (it.isSuccess) {
                it.data?.let { response ->
                    mBinding.tvPrice.text = response.couponPrice.toString()
                    mBinding.tvOrderTotal.text = response.couponPrice.toString()
                    mBinding.tvAmountPayable.text = response.couponPrice.toString()
                    couponPrice = response.couponPrice
                    // The balance is requested only from inside a successful detail response,
                    // which guarantees couponPrice is already set when userMoneyDataState fires.
                    requestViewModel.getUserMoney()
                }
            }
        }
        requestViewModel.userMoneyDataState.observe(this) {
            if (it.isSuccess) {
                it.data?.let { response ->
                    mBinding.tvBalance.text = response.money.toString()
                    // Strictly less means an equal balance can still pay. For example, money 50
                    // against a price of 99.9 hides the balance option and switches to Alipay
                    // (payType 1), while money 99.9 against 99.9 keeps the balance option.
                    if (response.money < couponPrice) {
                        mBinding.ivBalanceCheck.isChecked = false
                        mBinding.ivBalanceCheck.gone()
                        mBinding.ivZfbCheck.isChecked = true
                        payType = 1
                        mBinding.tvBalance.setTextColor(ContextCompat.getColor(this, R.color.app_gray))
                        mBinding.tvSign.setTextColor(ContextCompat.getColor(this, R.color.app_gray))
                    } else {
                        // payType keeps its default of 2 here, so the checked box matches the
                        // balance payment method.
                        mBinding.ivBalanceCheck.isChecked = true
                    }
                }
            }
        }
        // A single renewal response serves both payment methods. payType is read when the response
        // arrives, so the branch follows whichever option is selected at that moment.
        requestViewModel.productRenewDataState.observe(this) {
            loadsir.showSuccess()
            if (it.isSuccess) {
                if (payType == 2) {
                    Toast.makeText(appContext, "续费成功", Toast.LENGTH_SHORT).show()
                    // Posts a null value under this key so any screen observing it can refresh
                    // after a balance payment.
                    LiveDataBus.get().with("LIVEDATA_RECHARGE_SUCCESS").postValue(null)
                    // The one-second delay leaves the toast visible before the screen closes.
                    // Because the coroutine runs in lifecycleScope, it is cancelled if the
                    // activity is destroyed first.
                    lifecycleScope.launch {
                        delay(1000L)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } else if (payType == 1) {
                    go2ZfbPay(it.data)
                }
            } else {
                showToast(it.errorMsg)
            }
        }
        // Only a result of 1 closes the screen. Any other value just dismisses the loading state
        // and leaves the user on the page.
        requestViewModel.payResultDataState.observe(this) {
            loadsir.showSuccess()
            if (it.data == 1) {
                Toast.makeText(appContext, "续费成功", Toast.LENGTH_SHORT).show()
                lifecycleScope.launch {
                    delay(1000L)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun initListener() {
        mBinding.btnEquipmentPurchase.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://app.example/devicePurchaseNotice")
            intent.putExtra("WEBVIEW_TITLE", "设备购买须知")
            startActivity(intent)
        }
        mBinding.btnTechnicalService.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://app.example/techServiceProtocol")
            intent.putExtra("WEBVIEW_TITLE", "技术服务协议")
            startActivity(intent)
        }
        mBinding.btnBack.setOnClickListener {
            finish()
        }
        mBinding.ivZfbCheck.setOnClickListener {
            mBinding.ivBalanceCheck.isChecked = false
            mBinding.ivZfbCheck.isChecked = true
            payType = 1
        }
        mBinding.ivBalanceCheck.setOnClickListener {
            mBinding.ivBalanceCheck.isChecked = true
            mBinding.ivZfbCheck.isChecked = false
            payType = 2
        }
        mBinding.btnPay.setOnClickListener {
            // Pay goes ahead only when the protocol box is ticked. Otherwise no request is sent
            // and a toast is shown.
            if (mBinding.btnProtocolCheck.isChecked) {
                loadsir.showZfbPayLoading()

                //续费服务
                requestViewModel.goProductRenew(productId, teamId, 1, productType, payType)
            } else {
                showToast("请先勾选《设备购买须知》和《技术服务协议》")
            }
        }
    }

    private fun go2ZfbPay(orderData: GetPayOrderResponse?) {

        // The payment call runs on the IO dispatcher so it does not block the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val aliPay = PaymentHelper.aliPay(this@RenewalPayActivity, orderData?.oderStr)

            // Parsing and the view and toast updates switch back to the main thread.
            withContext(Dispatchers.Main) {
                val result = PayResult(aliPay)
                LogUtils.d("支付宝支付", result)
                val resultInfo = result.result
                // resultStatus 为9000则代表支付成功
                if (TextUtils.equals(result.resultStatus, "9000")) {
                    loadsir.showPayResultLoading()
                    //获取支付结果
                    requestViewModel.getPayResult(orderData?.orderId)
                } else {
                    showToast(result.memo)
                }
            }

        }
    }

}
