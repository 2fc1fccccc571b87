/*
 * Drives CancelAccountActivity from the mine tab through its three steps: ticking the terms,
 * entering the SMS code the server recorded, and typing the account name.
 * server.isCancelling(phone) shows whether cancellation reached the server. The AppHost extensions
 * here and in MineTest all act on host.current(), so each must run while the expected screen is on
 * top. One test follows the full path to logout and a warned login. The other checks that each
 * step refuses to advance on wrong input and that nothing is then marked as cancelling.
 */
package com.wx.wxzs.mine

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.wx.wxzs.R
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.toast
import com.wx.wxzs.host.Backend
import com.wx.wxzs.stub.server.StandInServer
import com.wx.wxzs.ui.activity.CancelAccountActivity
import com.wx.wxzs.ui.activity.LoginActivity
import com.wx.wxzs.ui.activity.WebActivity
import com.wx.wxzs.ui.dialog.AccountBeingCancelledDialog
import com.wx.wxzs.ui.dialog.CancelAccountResultDialog
import com.wx.wxzs.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account cancellation: agreement, SMS code, account name, then logout; the next login is warned. */
@RunWith(RobolectricTestRunner::class)
class CancelAccountTest {
    private val phone = "13800000000"
    private lateinit var server: StandInServer

    /**
     * apply returns the host, so typing chains into click and settle.
     */
    private fun AppHost.type(id: Int, text: String) = apply { current()!!.findViewById<EditText>(id).setText(text) }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE read as not shown.
     */
    private fun AppHost.shown(id: Int) = current()!!.findViewById<View>(id).visibility == View.VISIBLE

    /** Opens the screen, agrees to the terms and asks for the SMS code. */
    private fun toCodeStep(): AppHost {
        // The server has to be running before openMine, which logs in against it.
        server = Backend.start()
        val host = openMine().click(R.id.btnCancelAccount)
        host.waitFor(CancelAccountActivity::class.java, 2000)
        host.current()!!.findViewById<CheckBox>(R.id.btnCheck).isChecked = true
        host.click(R.id.btnNextStep)
        assertTrue(host.shown(R.id.llStep2Content))
        assertEquals("+86 138****0000", host.text(R.id.tvPhoneNumber))
        // The one-second settle gives the code request time to reach the server before lastSmsCode
        // is read.
        return host.click(R.id.tvCodeTime).settle(1000)
    }

    @Test
    fun cancelAccountLogsOutAndTheNextLoginIsWarned() {
        val host = toCodeStep()
        host.type(R.id.etCode, server.lastSmsCode(phone)).click(R.id.btnNextStep).settle(1000)
        assertTrue(host.shown(R.id.llStep3Content))
        assertEquals("确认注销", host.text(R.id.btnNextStep))
        // The accepted account name is the nickname "测试用户" that the mine tab shows, not the phone
        // number.
        host.type(R.id.etAccount, "测试用户").click(R.id.btnNextStep).settle(1000)
        assertTrue(server.isCancelling(phone))
        // Confirming the result dialog logs out and opens LoginActivity.
        host.dialog(CancelAccountResultDialog::class.java)!!.dialog!!.findViewById<View>(R.id.btnSure).performClick()
        val login = host.waitFor(LoginActivity::class.java, 3000)
        assertFalse(CacheUtil.isLogin())

        login.findViewById<EditText>(R.id.et_username).setText(phone)
        login.findViewById<EditText>(R.id.et_password).setText("123456")
        login.findViewById<CheckBox>(R.id.rb).isChecked = true
        host.click(R.id.btnLogin).settle(1000)
        // The next login is answered with AccountBeingCancelledDialog instead of going to
        // MainActivity.
        assertNotNull(host.dialog(AccountBeingCancelledDialog::class.java))
    }

    @Test
    fun stepsStayPutUntilTermsCodeAndAccountAreRight() {
        server = Backend.start()
        val host = openMine().click(R.id.btnCancelAccount)
        host.waitFor(CancelAccountActivity::class.java, 2000)
        // With the terms unticked, this click only shows the toast and stays on step one.
        host.click(R.id.btnNextStep)
        assertEquals("请先勾选《示例账号注销协议》", toast())
        host.click(R.id.btnCancelAgreement).waitFor(WebActivity::class.java, 2000)
        assertEquals("注销协议", host.current()!!.intent.getStringExtra("WEBVIEW_TITLE"))
        host.back()

        host.current()!!.findViewById<CheckBox>(R.id.btnCheck).isChecked = true
        host.click(R.id.btnNextStep).click(R.id.tvCodeTime).settle(1000)
        // This picks a code that surely differs from the sent one: "000000", or "111111" if
        // "000000" happens to be the real code.
        host.type(R.id.etCode, "000000".takeIf { it != server.lastSmsCode(phone) } ?: "111111")
        host.click(R.id.btnNextStep).settle(1000)
        assertEquals("验证码错误或已过期", toast())
        assertTrue(host.shown(R.id.llStep2Content))

        host.type(R.id.etCode, server.lastSmsCode(phone)).click(R.id.btnNextStep).settle(1000)
        // The phone number is typed instead of the nickname, so step three must refuse it.
        host.type(R.id.etAccount, "13800000001").click(R.id.btnNextStep).settle(1000)
        assertEquals("账号信息不一致", toast())
        assertTrue(host.shown(R.id.llStep3Content))
        // None of the refused steps may mark the account as cancelling.
        assertFalse(server.isCancelling(phone))
    }
}
