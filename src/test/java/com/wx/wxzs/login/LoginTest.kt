/*
 * Drives LoginActivity against the server from Backend.start() and checks two outcomes. A wrong
 * password or SMS code shows the server's message as a toast and leaves the app on the login
 * screen. A correct one ends in MainActivity with CacheUtil.isLogin() true. start() must run first
 * in every scenario except the first, because it fills the lateinit server, host and a that click,
 * type and loginToast read. loginByCode serves both channels and differs only in the expected
 * wrong-code text.
 */
package com.wx.wxzs.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.host.Backend
import com.wx.wxzs.loginToMain
import com.wx.wxzs.stub.server.StandInServer
import com.wx.wxzs.ui.activity.LoginActivity
import com.wx.wxzs.ui.activity.WebActivity
import com.wx.wxzs.ui.dialog.AccountBeingCancelledDialog
import com.wx.wxzs.ui.dialog.LoginAgreePolicyDialog
import com.wx.wxzs.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Logging in through LoginActivity on both channels (own and partner "DTS"), by code and by password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * The same number is typed as the username and used for server queries such as lastSmsCode and
     * requestCancel, so the two must stay equal.
     */
    private val phone = "13800000000"
    private lateinit var server: StandInServer
    private lateinit var host: AppHost
    private lateinit var a: LoginActivity

    /**
     * A channel of 0 picks the own-channel button and any other value picks the partner one. A
     * null pwd leaves the password field empty, which code login needs because loginByCode later
     * types the code into that same field.
     */
    private fun start(channel: Int, pwd: String?) {
        server = Backend.start()
        CacheUtil.setShowAppPolicy(true)
        host = AppHost.launch()
        a = host.waitFor(LoginActivity::class.java, 5000)
        click(if (channel == 0) R.id.btnPhoneLogin else R.id.btnDTSLogin)
        type(R.id.et_username, phone)
        if (pwd != null) type(R.id.et_password, pwd)
    }

    /** Clicks as a user can: only a shown, enabled view. */
    private fun click(id: Int) = a.findViewById<View>(id).also { host.settle(50); assertTrue(it.isShown && it.isEnabled) }.performClick()
    private fun type(id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** Clicks login and waits for the next toast; ToastUtils puts its text in the toast's own view. */
    private fun loginToast(): String {
        // The toast count is taken before the click so that an earlier toast is not taken as the
        // answer. The loop waits at most 200 × 50 ms = 10 s; if no new toast arrives, the older
        // toast's text is compared and the assertion fails.
        val n = ShadowToast.shownToastCount()
        click(R.id.btnLogin)
        for (i in 1..200) if (ShadowToast.shownToastCount() == n) host.settle(50)
        return AppHost.texts(ShadowToast.getLatestToast().view).joinToString()
    }

    /** Switches to code login, asks for a code, and tries a wrong one before the one the server sent. */
    private fun loginByCode(wrongCodeMessage: String) {
        click(R.id.btnChangeLoginType)
        click(R.id.tv_code_time)
        // This waits up to 100 × 50 ms = 5 s for the server to record a code for phone.
        for (i in 1..100) if (server.lastSmsCode(phone) == null) host.settle(50)
        type(R.id.et_password, "000000")
        assertEquals(wrongCodeMessage, loginToast())
        // A rejected code must not leave the login screen.
        assertTrue(host.current() is LoginActivity)
        type(R.id.et_password, server.lastSmsCode(phone))
        click(R.id.btnLogin)
        host.waitFor(MainActivity::class.java, 10000)
        assertTrue(CacheUtil.isLogin())
    }

    @Test
    fun passwordLoginStoresTokenAndNextStartSkipsLogin() {
        // The second launch reaching MainActivity within 5 s shows that the stored login skips
        // LoginActivity.
        loginToMain()
        assertTrue(CacheUtil.isLogin())
        AppHost.launch().waitFor(MainActivity::class.java, 5000)
    }

    @Test
    fun ownChannelWrongPasswordOrCodeShowsServerMessageThenCodeLogsIn() {
        start(0, "bad")
        // The agreement is ticked so that login goes straight to the server instead of opening
        // LoginAgreePolicyDialog.
        click(R.id.rb)
        assertEquals("账号或密码错误", loginToast())
        assertFalse(CacheUtil.isLogin())
        // The own channel expects "验证码错误或已过期", while the partner channel expects the shorter
        // "验证码错误".
        loginByCode("验证码错误或已过期")
    }

    @Test
    fun partnerChannelByCodeEndsInDtsLogin() {
        start(1, null)
        click(R.id.rb)
        loginByCode("验证码错误")
    }

    @Test
    fun partnerChannelByPasswordEndsInDtsLogin() {
        start(1, "bad")
        click(R.id.rb)
        assertEquals("账号或密码错误", loginToast())
        // "123456" is the password the server accepts for phone; the other tests use it too.
        type(R.id.et_password, "123456")
        click(R.id.btnLogin)
        host.waitFor(MainActivity::class.java, 10000)
        assertTrue(CacheUtil.isLogin())
    }

    @Test
    fun untickedAgreementAsksFirstAndLinksOpenWebPages() {
        // R.id.rb is never clicked here, so the agreement stays unticked for the later login.
        start(0, "123456")
        click(R.id.tv_app_user_text)
        assertEquals("用户协议", host.waitFor(WebActivity::class.java, 3000).intent.getStringExtra("WEBVIEW_TITLE"))
        host.back()
        host.waitFor(LoginActivity::class.java, 3000)

        // With the agreement unticked, login first shows LoginAgreePolicyDialog.
        click(R.id.btnLogin)
        host.settle(200)
        val dialog = host.dialog(LoginAgreePolicyDialog::class.java)
        // host.describe() is the failure message, so a missing dialog reports what was on screen
        // instead.
        assertNotNull(host.describe(), dialog)
        dialog.requireDialog().findViewById<View>(R.id.tv_privacy_policy).performClick()
        assertEquals("《隐私协议》", host.waitFor(WebActivity::class.java, 3000).intent.getStringExtra("WEBVIEW_TITLE"))
        host.back()
        host.waitFor(LoginActivity::class.java, 3000)

        // The same dialog instance is still shown after returning from the web page, and agreeing
        // goes on to log in.
        dialog.requireDialog().findViewById<View>(R.id.tv_agree).performClick()
        host.waitFor(MainActivity::class.java, 10000)
    }

    @Test
    fun accountBeingCancelledAsksAndContinuingLogsInAndWithdraws() {
        start(0, "123456")
        // Marking the account as cancelling before login makes the server's answer open
        // AccountBeingCancelledDialog.
        server.requestCancel(phone)
        click(R.id.rb)
        click(R.id.btnLogin)
        // This polls up to 200 × 50 ms = 10 s for the dialog.
        for (i in 1..200) if (host.dialog(AccountBeingCancelledDialog::class.java) == null) host.settle(50)
        assertTrue(host.describe(), host.describe().contains("账号注销中"))
        host.dialog(AccountBeingCancelledDialog::class.java).requireDialog().findViewById<View>(R.id.btnLogin).performClick()
        host.waitFor(MainActivity::class.java, 10000)
        // Continuing the login withdraws the pending cancellation on the server.
        assertFalse(server.isCancelling(phone))
    }
}
