package com.wx.wxzs.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityLoginBinding
import com.wx.wxzs.eventViewModel
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.ext.timeCountDown
import com.wx.wxzs.model.request.LoginByPhoneCodeRequest
import com.wx.wxzs.model.request.LoginByPwdRequest
import com.wx.wxzs.ui.dialog.AccountBeingCancelledDialog
import com.wx.wxzs.ui.dialog.LoginAgreePolicyDialog
import com.wx.wxzs.ui.viewmodel.LoginViewModel
import com.wx.wxzs.ui.viewmodel.request.LoginRequestViewModel
import com.wx.wxzs.widget.listener.CustomTextWatcher
import kotlinx.coroutines.CoroutineScope

class LoginActivity : BaseActivity<ActivityLoginBinding, LoginViewModel>() {

    /**
     * Holds the network results observed in createObserver. Because it comes from viewModels(), it
     * is scoped to this activity and kept apart from mViewModel, which holds the form fields and
     * mode flags.
     */
    private val requestViewModel: LoginRequestViewModel by viewModels()
    /**
     * Each request path calls showLoading before it sends, and each observer calls showSuccess
     * when a result arrives. It is created in initView before initListener, so it exists before
     * any click can reach it.
     */
    private lateinit var loadsir: LoadService<Any>
    /**
     * Assigned only inside the start callback of the code countdown. It stays null until the code
     * button is tapped with a phone number that passes validation.
     */
    var timeCountDownScope: CoroutineScope? = null

    override fun layoutId() = R.layout.activity_login

    override fun getViewModel(): LoginViewModel =
        ViewModelProvider(this).get(LoginViewModel::class.java)

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.vm = mViewModel
        // This must come before initListener, because the listeners and login paths call loadsir.
        loadsir = loadServiceInit(mBinding.root)
        ImmersionBar.with(this, false).statusBarColor(R.color.transparent)
            .statusBarDarkFont(true).fitsSystemWindows(false).init()
        initListener()
        // The phone channel button starts out selected. After that, the channel click handlers
        // move the selection between the two buttons.
        mBinding.btnPhoneLogin.isSelected = true

    }

    override fun createObserver() {

        // On success, the direct login results set loginSuccessEvent on the shared eventViewModel
        // so other observers learn of the login. They then open MainActivity and finish, which
        // takes this screen off the back stack.
        requestViewModel.loginByPhoneCodeDataState.observe(this, Observer {
            loadsir.showSuccess()
            if (it.isSuccess) {
                eventViewModel.loginSuccessEvent.value = true
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else
                showToast(it.errorMsg)
        })

        requestViewModel.loginByPwdDataState.observe(this, Observer {
            loadsir.showSuccess()
            if (it.isSuccess) {
                eventViewModel.loginSuccessEvent.value = true
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else
                showToast(it.errorMsg)
        })

        // This is the last step of the DTS channel. It receives the result of dtsLogin, which is
        // called from the two DTS observers below.
        requestViewModel.dtsLoginDataState.observe(this, Observer {
            loadsir.showSuccess()
            if (it.isSuccess) {
                eventViewModel.loginSuccessEvent.value = true
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else
                showToast(it.errorMsg)
        })

        // DTS login takes two steps. The code or password call returns a token, and that token is
        // passed to dtsLogin, whose result arrives at dtsLoginDataState. Loading is shown again
        // because showSuccess just hid it. If the call succeeds but no token comes back, nothing
        // more happens and the screen stays idle.
        requestViewModel.dtsLoginByPhoneCodeDataState.observe(this, Observer {
            loadsir.showSuccess()
            if (it.isSuccess) {
                it.data?.token?.let { token ->
                    loadsir.showLoading()
                    requestViewModel.dtsLogin(token)
                }
            } else
                showToast(it.errorMsg)
        })

        requestViewModel.dtsLoginByPwdDataState.observe(this, Observer {
            loadsir.showSuccess()
            if (it.isSuccess) {
                it.data?.token?.let { token ->
                    loadsir.showLoading()
                    requestViewModel.dtsLogin(token)
                }
            } else
                showToast(it.errorMsg)
        })

        // The user status check gates every login. login() runs only when the check succeeds, or
        // when the user confirms in the dialog for that error code. Any other failure only shows a
        // toast.
        requestViewModel.userStatusDataState.observe(this, Observer {
            loadsir.showSuccess()
            if (it.isSuccess) {
                login()
            } else {
                // account is pending cancellation: let the user confirm and log in anyway
                if (it.code == 800114) {
                    AccountBeingCancelledDialog.newInstance(it.errorMsg) {
                        login()
                    }.show(supportFragmentManager)
                } else
                    showToast(it.errorMsg)
            }
        })


    }

    private fun initListener() {

        // Copies the username text into phone, which userStatus, the code request and login all
        // read.
        mBinding.etUsername.addTextChangedListener(object : CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    mViewModel.phone.set(it.toString())
                }
            }
        })

        mBinding.btnPhoneLogin.setOnClickListener {
            mViewModel.loginChannelType.set(0)
        }

        mBinding.btnDTSLogin.setOnClickListener {
            mViewModel.loginChannelType.set(1)
        }



        mBinding.etUsername.addTextChangedListener(object : CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    mViewModel.phone.set(it.toString())
                }
            }
        })

        // One input feeds either pwd or phoneCode, depending on loginType at the moment of typing.
        // Switching modes does not move text across, so each field keeps the value from the last
        // edit made in its own mode.
        mBinding.etPassword.addTextChangedListener(object : CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (mViewModel.loginType.get() == 0) {
                        mViewModel.pwd.set(it.toString())
                    } else {
                        mViewModel.phoneCode.set(it.toString())
                    }
                }
            }
        })

        // Flips isShowPwd and swaps the icon to match its new value.
        mBinding.ivHide.setOnClickListener {
            if (mViewModel.isShowPwd.get()) {
                mViewModel.isShowPwd.set(false)
                mBinding.ivHide.setImageResource(R.drawable.ic_hide_pwd)
            } else {
                mViewModel.isShowPwd.set(true)
                mBinding.ivHide.setImageResource(R.drawable.ic_show_pwd)
            }
        }



        // Login needs the agreement checkbox. If it is unchecked, the dialog's confirm callback
        // ticks it and then continues into the same userStatus flow.
        mBinding.btnLogin.setOnClickListener {

            if (mBinding.rb.isChecked) {
                userStatus()
            } else {
                with(LoginAgreePolicyDialog.newInstance() {
                    mBinding.rb.isChecked = true
                    userStatus()
                }) {
                    show(supportFragmentManager, "LoginAgreePolicyDialog")
                }
            }
        }

        // These handlers make the channel buttons a two-way toggle. Choosing one deselects the
        // other. A loginChannelType of 0 sends login() and the code request to the phone
        // endpoints, and 1 sends them to the DTS ones.
        mBinding.btnPhoneLogin.setOnClickListener {
            mViewModel.loginChannelType.set(0)
            it.isSelected = true
            mBinding.btnDTSLogin.isSelected = false
        }
        mBinding.btnDTSLogin.setOnClickListener {
            mViewModel.loginChannelType.set(1)
            it.isSelected = true
            mBinding.btnPhoneLogin.isSelected = false
        }



        // Clearing the text fires the username text watchers with an empty Editable, so phone is
        // set to an empty string as well.
        mBinding.ivClear.setOnClickListener {
            mBinding.etUsername.text.clear()
        }

        // Toggles loginType between 0 (password) and 1 (code). Setting 1 shows ic_pwd_login and
        // setting 0 shows ic_code_login. setBounds is needed because setCompoundDrawables draws
        // with the drawable's bounds as given, and without them it would have no size.
        mBinding.btnChangeLoginType.setOnClickListener {

            if (mViewModel.loginType.get() == 0) {
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pwd_login
                )?.let { drawable ->
                    drawable.setBounds(
                        0,
                        0,
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight
                    )
                    mBinding.btnChangeLoginType.setCompoundDrawables(null, drawable, null, null)
                }
                mViewModel.loginType.set(1)
            } else {
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_code_login
                )?.let { drawable ->
                    drawable.setBounds(
                        0,
                        0,
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight
                    )
                    mBinding.btnChangeLoginType.setCompoundDrawables(null, drawable, null, null)
                }
                mViewModel.loginType.set(0)
            }
        }

        // The phone number is checked with RegexUtils.isMobileSimple first. If the check fails, a
        // toast is shown and no countdown starts. The code request is sent from the start
        // callback, so it goes out only once the countdown begins, and the endpoint is chosen by
        // loginChannelType.
        mBinding.tvCodeTime.setOnClickListener {
            if (!RegexUtils.isMobileSimple(mViewModel.phone.get())) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            timeCountDown(
                58,
                start = { scope ->
                    timeCountDownScope = scope
                    mViewModel.getPhoneCodeBtnText.set("重新发送 (59s)")
                    if (mViewModel.loginChannelType.get() == 0) {
                        requestViewModel.getPhoneCode(mViewModel.phone.get())
                    } else {
                        requestViewModel.getDtsPhoneCode(mViewModel.phone.get())
                    }

                },
                finish = {
                    mViewModel.getPhoneCodeBtnText.set("获取验证码")
                },
                next = {
                    mViewModel.getPhoneCodeBtnText.set("重新发送 (${it}s)")
                })
        }

        // Both policy links open WebActivity, passing the URL and page title under the WEBVIEW_URL
        // and WEBVIEW_TITLE extras.
        mBinding.tvAppUserText.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra(
                "WEBVIEW_URL",
                "https://assistant.example/assistantUserServiceProtocol"
            )
            intent.putExtra("WEBVIEW_TITLE", "用户协议")
            startActivity(intent)
        }

        mBinding.tvAppPolicyText.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra(
                "WEBVIEW_URL",
                "https://assistant.example/assistantPrivacyPolicy"
            )
            intent.putExtra("WEBVIEW_TITLE", "隐私协议")
            startActivity(intent)
        }


    }

    /**
     * This is the first step after the login button. It sends only the phone number, and its
     * result is handled by the userStatusDataState observer, which then calls login().
     */
    fun userStatus() {
        loadsir.showLoading()
        requestViewModel.getUserStatus(mViewModel.phone.get())
    }

    /**
     * Picks one of four requests from loginChannelType and loginType. For example, channel 1 with
     * type 1 calls dtsLoginByPhoneCode with phone and phoneCode, while channel 0 with type 0 sends
     * a LoginByPwdRequest. The values are not checked here.
     */
    fun login() {
        loadsir.showLoading()
        if (mViewModel.loginChannelType.get() == 0) {
            if (mViewModel.loginType.get() == 0) {
                requestViewModel.loginByPhonePwd(
                    LoginByPwdRequest(
                        mViewModel.phone.get(),
                        mViewModel.pwd.get()
                    )
                )
            } else {
                requestViewModel.loginByPhoneCode(
                    LoginByPhoneCodeRequest(
                        mViewModel.phone.get(),
                        mViewModel.phoneCode.get()
                    )
                )
            }
        } else {
            if (mViewModel.loginType.get() == 0) {
                requestViewModel.dtsLoginByPwd(mViewModel.phone.get(), mViewModel.pwd.get())
            } else {
                requestViewModel.dtsLoginByPhoneCode(
                    mViewModel.phone.get(),
                    mViewModel.phoneCode.get()
                )
            }
        }

    }

    /**
     * The override is empty and does not call super, so the back button does nothing on this
     * screen. The shown code leaves it only through the successful login paths, which call
     * finish().
     */
    override fun onBackPressed() {

    }

}
