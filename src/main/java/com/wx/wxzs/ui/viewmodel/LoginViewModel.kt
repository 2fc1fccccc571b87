/*
 * Holds the login screen's state for two-way data binding. It keeps the raw inputs (phone,
 * password, code) and two integer selectors, loginChannelType and loginType, plus derived
 * observables built in init. Each derived field passes its source fields as dependencies to the
 * androidx observable constructor, so a change in a source notifies bindings of the derived field.
 * That field then recomputes its value in its overridden get() instead of storing one. Switching
 * loginType therefore flips input length, hints, labels and button states together.
 */
package com.wx.wxzs.ui.viewmodel

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.BooleanObservableField
import me.hgj.jetpackmvvm.callback.databind.IntObservableField
import me.hgj.jetpackmvvm.callback.databind.StringObservableField

class LoginViewModel  : BaseViewModel() {
    // 0 启前通 1 大团升
    var loginChannelType = IntObservableField(0)
    // 0 密码登录 1 验证码登录
    var loginType = IntObservableField(0)

    // 密码或验证码是否可见
    var isShowPwd = BooleanObservableField(false)

    // 手机号，密码，验证码
    var phone: StringObservableField = StringObservableField()
    var phoneCode: StringObservableField = StringObservableField()
    var pwd: StringObservableField = StringObservableField()

    // 密码或验证码的输入长度
    lateinit var etPwdLength: ObservableInt

    // 获取验证码文字,是否可点击的背景
    var getPhoneCodeBtnText: StringObservableField = StringObservableField("获取验证码")

    // 当前显示的密码或验证码
    lateinit var showPwdOrCodeText: ObservableField<String>

    lateinit var getPhoneCodeBtnEnable: ObservableBoolean // 获取验证码 是否可点击

    // 启前通和大团升输入框是否显示，只显示一个
    lateinit var phoneLoginInsVisible: ObservableInt
    lateinit var dtsLoginInsVisible: ObservableInt

    // 输入密码或验证码提示文字
    lateinit var pwdHintText: ObservableField<String>

    // 手机输入框删除是否显示
    lateinit var clearPhoneVisibility: ObservableInt

    // 密码输入框删除是否显示
    lateinit var pwdVisibility: ObservableInt

    // 获取验证码按钮是否显示 验证码登录时显示
    lateinit var getPhoneCodeVisibility: ObservableInt

    // 密码登录 验证码登录字体显示
    lateinit var loginTypeText: ObservableField<String>

    // 密码 验证码字体显示
    lateinit var passwordTitleText: ObservableField<String>

    // 登录按钮是否可用
    lateinit var loginBtnEnable: ObservableBoolean

    /**
     * The derived fields capture loginType, phone, pwd, phoneCode and getPhoneCodeBtnText, so they
     * rely on those properties above already being initialized when this block runs.
     */
    init {
        // 密码或验证码的输入长度
        etPwdLength = object : ObservableInt(loginType) {
            override fun get(): Int {
                return if (loginType.get() == 0) {
                    30
                } else {
                    6
                }
            }
        }

        showPwdOrCodeText = object : ObservableField<String>(loginType) {
            override fun get(): String {
                return if (loginType.get() == 0) {
                    pwd.get()
                } else {
                    phoneCode.get()
                }
            }
        }

        // Enabled only while the button text exactly equals its initial label; any other text set
        // on getPhoneCodeBtnText disables it, so the default value and this comparison must stay
        // identical.
        getPhoneCodeBtnEnable = object : ObservableBoolean(getPhoneCodeBtnText) {
            override fun get(): Boolean {
                return getPhoneCodeBtnText.get() == "获取验证码"
            }
        }

        // Only channel 0 shows this input and only channel 1 shows the one below, so any other
        // value hides both; INVISIBLE keeps the hidden input's layout space.
        phoneLoginInsVisible = object : ObservableInt(loginChannelType) {
            override fun get(): Int {
                return if (loginChannelType.get() == 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }
        dtsLoginInsVisible = object : ObservableInt(loginChannelType) {
            override fun get(): Int {
                return if (loginChannelType.get() == 1) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }

        pwdHintText = object : ObservableField<String>(loginType) {
            override fun get(): String {
                return if (loginType.get() == 0) {
                    "请输入密码"
                } else {
                    "请输入验证码"
                }
            }
        }

        // GONE while the phone text is empty, so the clear button takes no layout space until
        // something is typed.
        clearPhoneVisibility = object : ObservableInt(phone) {
            override fun get(): Int {
                return if (phone.get().isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        pwdVisibility = object : ObservableInt(pwd) {
            override fun get(): Int {
                return if (pwd.get().isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        // Every loginType other than 0 counts as code mode, here and in the other loginType-based
        // fields.
        getPhoneCodeVisibility = object : ObservableInt(loginType) {
            override fun get(): Int {
                return if (loginType.get() == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        // The label names the other mode, the one the user can switch to: in mode 0 it offers code
        // login.
        loginTypeText = object : ObservableField<String>(loginType) {
            override fun get(): String {
                return if (loginType.get() == 0) {
                    "验证码登录"
                } else {
                    "账号密码登录"
                }
            }
        }

        passwordTitleText = object : ObservableField<String>(loginType) {
            override fun get(): String {
                return if (loginType.get() == 0) {
                    "密码"
                } else {
                    "验证码"
                }
            }
        }

        // Listing all four inputs as dependencies re-evaluates it on any edit or mode switch; e.g.
        // loginType 1, phone "138", phoneCode "" gives false, and pwd is ignored in that mode.
        loginBtnEnable = object : ObservableBoolean(loginType, phone, pwd, phoneCode) {
            override fun get(): Boolean {
                return if (loginType.get() == 0) {
                    phone.get().isNotEmpty() && pwd.get().isNotEmpty()
                } else {
                    phone.get().isNotEmpty() && phoneCode.get().isNotEmpty()
                }
            }
        }
    }
}
