/*
 * Lets the user recharge a balance through Alipay by picking a preset amount or typing a custom
 * one. The grid's models in moneyList hold the selection and the typed amount, and the recharge
 * button reads them. The button opens RechargeDialog, and its callback asks PayRequestViewModel
 * for an order. The order reaches the orderDataState observer, which hands it to go2ZfbPay for the
 * Alipay SDK call. On an SDK success code, the result is checked again with the server, and the
 * payResultDataState observer reports success and closes the screen.
 */
package com.wx.wxzs.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityBalanceRechargeBinding
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showPayResultLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.ext.showZfbPayLoading
import com.wx.wxzs.model.GetPayOrderResponse
import com.wx.wxzs.model.MoneySelectBean
import com.wx.wxzs.model.PayResult
import com.wx.wxzs.support.DecimalDigitsInputFilter
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.support.PaymentHelper
import com.wx.wxzs.ui.dialog.RechargeDialog
import com.wx.wxzs.ui.viewmodel.BalanceRechargeViewModel
import com.wx.wxzs.ui.viewmodel.request.PayRequestViewModel
import com.wx.wxzs.widget.listener.CustomTextWatcher
import java.util.NoSuchElementException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * The shared LoadService overlay brackets each network step: a loading state is shown before a
 * request, and the matching observer returns it to success.
 */
class BalanceRechargeActivity : BaseActivity<ActivityBalanceRechargeBinding, BalanceRechargeViewModel>() {

    /**
     * Assigned in initView, so any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loadsir: LoadService<Any>

    private val requestViewModel: PayRequestViewModel by viewModels()

    //金额选择
    private val moneyList = arrayListOf(
        MoneySelectBean("10", false, false),
        MoneySelectBean("50", false, true),
        MoneySelectBean("100", false, false),
        MoneySelectBean("500", false, false),
        MoneySelectBean("1000", false, false),
        MoneySelectBean("1", true, false),
    )

    override fun layoutId(): Int {
        return R.layout.activity_balance_recharge
    }

    override fun getViewModel(): BalanceRechargeViewModel {
        return ViewModelProvider(this)[BalanceRechargeViewModel::class.java]
    }

    /**
     * The overlay is set up before initListener, because the button callbacks and observers call
     * loadsir.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //设置顶部状态栏透明
        ImmersionBar.with(this, false)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .titleBarMarginTop(mBinding.btnBack)
            .init()

        loadsir = loadServiceInit(mBinding.root)

        // The displayed balance comes only from the "BALANCE" extra; if the extra is missing, the
        // text view is left empty.
        mBinding.tvBalance.text = intent.getStringExtra("BALANCE")

        initListener()
        initRv()
    }

    override fun createObserver() {
        //支付宝支付 订单信息
        requestViewModel.orderDataState.observe(this) {
            // Hides the Alipay loading state shown at the dialog confirmation, whether the order
            // request succeeded or failed.
            loadsir.showSuccess()
            if (it.isSuccess) {
                go2ZfbPay(it.data)
            } else showToast(it.errorMsg)
        }

        requestViewModel.payResultDataState.observe(this) {
            loadsir.showSuccess()
            // Only a value of 1 counts as paid; any other value just hides the loading state and
            // keeps the screen open.
            if (it.data == 1) {
                //支付成功
                Toast.makeText(appContext, "充值成功", Toast.LENGTH_SHORT).show()
                // Posts null on a named LiveDataBus channel, so any screen observing that key
                // learns a recharge finished.
                LiveDataBus.get().with("LIVEDATA_RECHARGE_SUCCESS").postValue(null)
                // The finish waits 500 ms inside lifecycleScope, so it is cancelled if the
                // activity is destroyed first.
                lifecycleScope.launch {
                    delay(500)
                    finish()
                }
            }
        }
    }

    private fun initListener() {
        mBinding.btnRecharge.setOnClickListener {
            for (i in moneyList) {
                if (i.isSelect) {
                    val fee = i.money
                    LogUtils.e("fee", fee)
                    // The confirm lambda runs only when the dialog invokes it, so cancelling the
                    // dialog sends no request.
                    val dialog = RechargeDialog.newInstance(fee) {
                        loadsir.showZfbPayLoading()
                        // Non-numeric text falls back to 1: an empty custom entry "" gives null,
                        // then 1f, while "88.5" gives 88.5f.
                        requestViewModel.getPayOrder(1, fee.toFloatOrNull() ?: 1f)
                    }
                    dialog.show(supportFragmentManager)
                    return@setOnClickListener
                }
            }
            throw NoSuchElementException("Collection contains no element matching the predicate.")
        }

        mBinding.btnBack.setOnClickListener {
            finish()
        }
    }

    private fun initRv() {
        // The models are the same moneyList objects, so selection flags and typed money written
        // here are what the recharge button later reads.
        mBinding.rvMoney.grid(3).setup {
            addType<MoneySelectBean> {
                if (isCustom) R.layout.rv_item_money_custom else R.layout.rv_item_money_select
            }
            onBind {
                // Preset rows and the custom row are told apart by the layout chosen in addType
                // from isCustom.
                if (itemViewType == R.layout.rv_item_money_select) {
                    findView<TextView>(R.id.tvMoney).text = getModel<MoneySelectBean>().money
                    findView<LinearLayoutCompat>(R.id.item).isSelected =
                        getModel<MoneySelectBean>().isSelect
                    findView<TextView>(R.id.tvMoney).isSelected =
                        getModel<MoneySelectBean>().isSelect
                    findView<TextView>(R.id.tvSign).isSelected =
                        getModel<MoneySelectBean>().isSelect
                } else {
                    // Focus is requested on every bind of a selected custom row, so each
                    // notifyDataSetChanged refocuses its input.
                    if (getModel<MoneySelectBean>().isSelect) {
                        findView<View>(R.id.tvDefault).gone()
                        findView<View>(R.id.etMoney).visible()
                        findView<EditText>(R.id.etMoney).requestFocus()
                    } else {
                        findView<View>(R.id.tvDefault).visible()
                        findView<View>(R.id.etMoney).gone()
                    }
                    findView<EditText>(R.id.etMoney).apply {
                        // Filters are reassigned on each bind, replacing the previous array
                        // instead of adding to it.
                        filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(10000.0, 2))
                        setTextColor(
                            ContextCompat.getColor(
                                this@BalanceRechargeActivity,
                                if (getModel<MoneySelectBean>().isSelect) R.color.app_ff2c5a else R.color.app_020c1c
                            )
                        )
                        // Added on the first bind only, so rebinds do not stack watchers; it reads
                        // the holder's current model.
                        if (getTag(R.id.etMoney) == null) addTextChangedListener(object : CustomTextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                if (s != null) {
                                    // Each edit is copied into the model's money, so typing "200"
                                    // makes the button pass "200" to the dialog.
                                    getModel<MoneySelectBean>().money = s.toString()
                                }
                            }
                        }.also { setTag(R.id.etMoney, it) })
                    }
                    findView<LinearLayoutCompat>(R.id.item).isSelected =
                        getModel<MoneySelectBean>().isSelect
                    findView<TextView>(R.id.tvSign).isSelected =
                        getModel<MoneySelectBean>().isSelect
                }

            }
            onClick(R.id.item) {
                // Clearing every flag before setting the tapped one keeps at most one amount
                // selected.
                for (i in moneyList) {
                    i.isSelect = false
                }
                getModel<MoneySelectBean>().isSelect = true
                if (getModel<MoneySelectBean>().isCustom) {
                    KeyboardUtils.showSoftInput()
                } else {
                    KeyboardUtils.hideSoftInput(this@BalanceRechargeActivity)
                }
                // Rebinds the whole grid, so every row redraws its selected colours and the custom
                // row shows or hides its input.
                notifyDataSetChanged()
            }
        }.models = moneyList
    }

    /**
     * 去支付宝支付
     */
    private fun go2ZfbPay(orderData: GetPayOrderResponse?) {
        // The SDK call runs on Dispatchers.IO, and the work moves back to Main before touching
        // loadsir, toasts or the view model.
        lifecycleScope.launch(Dispatchers.IO) {
            val result = PaymentHelper.aliPay(this@BalanceRechargeActivity, orderData?.oderStr)
            withContext(Dispatchers.Main) {
                val payResult = PayResult(result)

                LogUtils.d("支付宝支付", payResult)
                val resultInfo = payResult.result // 同步返回需要验证的信息
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                val isSuccess = TextUtils.equals(resultStatus, "9000")
                // A client-side success is not final: getPayResult checks the order with the
                // server, and its answer arrives in the payResultDataState observer.
                if (isSuccess) {
                    loadsir.showPayResultLoading()
                    requestViewModel.getPayResult(orderData?.orderId)
                } else {
                    // On any other status, the SDK's memo text is shown and the overlay stays in
                    // the state it was left in after the order step.
                    showToast(payResult.memo)
                }
            }
        }
    }

}
