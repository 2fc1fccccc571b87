/*
 * Provides the shared helpers openMine, text and click used by the other mine tests. openMine
 * reaches the mine tab past the update offer, text reads a TextView on the top activity, and click
 * clicks a view there and settles 300 ms. MineTest checks the profile values and the Glide loads
 * of the avatar and help QR code, logout, and that the logout button returns after logging in from
 * a tab opened while logged out. It also covers the about screen's version, update check, forced
 * update dialog and agreement pages, and the crash handler's error screen, day log and restart.
 */
package com.wx.wxzs.mine

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.host.Backend
import com.wx.wxzs.model.CheckVersionResponse
import com.wx.wxzs.exitTrapped
import com.wx.wxzs.loginToMain
import com.wx.wxzs.toast
import com.wx.wxzs.ui.activity.AboutActivity
import com.wx.wxzs.ui.activity.ErrorActivity
import com.wx.wxzs.ui.activity.LoginActivity
import com.wx.wxzs.ui.activity.WebActivity
import com.wx.wxzs.ui.activity.WelcomeActivity
import com.wx.wxzs.ui.dialog.MineHelpDialog
import com.wx.wxzs.ui.dialog.UpdateDialog
import com.wx.wxzs.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** Logs in, closes the update offer and opens the mine tab. */
fun openMine(): AppHost {
    val host = loginToMain().settle(1000)
    // The safe call tolerates the update offer not being shown.
    host.dialog(UpdateDialog::class.java)?.dismiss()
    host.current()!!.findViewById<View>(R.id.tob_mine).performClick()
    return host.settle(1000)
}

fun AppHost.text(id: Int) = current()!!.findViewById<TextView>(id).text.toString()

/**
 * apply hands back the host, so the result of settle is what the caller chains on.
 */
fun AppHost.click(id: Int) = apply { current()!!.findViewById<View>(id).performClick() }.settle(300)

/** The mine tab: profile, help, logout; the about screen; the crash screen. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    @Test
    fun profileHelpAndLogout() {
        val host = openMine()
        assertEquals("测试用户", host.text(R.id.tvNikeName))
        assertEquals("手机号:138****0000", host.text(R.id.tvPhoneNumber))
        // This balance matches the 100.0 the server holds for the account, which RechargeTest also
        // relies on.
        assertEquals("100.0", host.text(R.id.tvAccountBalance))

        assertLoaded(host, host.current()!!.findViewById(R.id.ivAvatar), "static/avatar.png")
        host.click(R.id.btnHelp)
        val help = host.dialog(MineHelpDialog::class.java)!!.dialog!!
        assertLoaded(host, help.findViewById(R.id.ivCode), "static/qr.png")
        help.findViewById<View>(R.id.btnClose).performClick()
        host.settle(200)

        host.click(R.id.btnLogout)
        host.waitFor(LoginActivity::class.java, 3000)
        assertFalse(CacheUtil.isLogin())
    }

    @Test
    fun loginShowsLogoutOnAMineTabOpenedLoggedOut() {
        val host = loginToMain().settle(1000)
        host.dialog(UpdateDialog::class.java)?.dismiss()
        val main = host.current()!!
        // Logged out elsewhere before the mine tab was opened.
        CacheUtil.logout()
        host.settle(300).click(R.id.tob_mine)
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnLogout).visibility)
        // The team switch asks for a login; once logged in, the tab below offers logout again.
        val login = host.click(R.id.tob_home).click(R.id.selectGroupLayout).waitFor(LoginActivity::class.java, 3000)
        login.findViewById<EditText>(R.id.et_username).setText("13800000000")
        login.findViewById<EditText>(R.id.et_password).setText("123456")
        login.findViewById<CheckBox>(R.id.rb).performClick()
        login.findViewById<View>(R.id.btnLogin).performClick()
        // Finishing the new MainActivity brings back the original one, whose logout button is then
        // checked.
        host.waitFor(MainActivity::class.java, 10000).finish()
        host.settle(1000)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btnLogout).visibility)
    }

    /** Glide's request for [view] asked the stand-in server for [path] and ended with the image shown. */
    private fun assertLoaded(host: AppHost, view: ImageView, path: String) {
        // Glide keeps its request in this view tag. The check relies on the request's toString
        // listing the model as "[model=<url>,".
        val request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request
        assertTrue(request.toString(), request.toString().contains("[model=" + System.getProperty("wxzs.server.url") + path + ","))
        // This waits up to 100 × 50 ms = 5 s for the load to finish.
        for (i in 0 until 100) if (!request.isComplete) host.settle(50)
        // A BitmapDrawable in the view shows that the decoded image reached it.
        assertTrue(request.toString(), request.isComplete && view.drawable is BitmapDrawable)
    }

    @Test
    fun aboutShowsVersionChecksForUpdateAndOpensAgreements() {
        val server = Backend.start()
        val host = openMine().click(R.id.btnAbout)
        host.waitFor(AboutActivity::class.java, 2000)
        assertEquals("Version 1.0.00", host.text(R.id.tvVersion))

        // The server's latest version, 1.1.00, is newer than the installed 1.0.00, so an update
        // dialog opens and is dismissed.
        host.click(R.id.btnUpdate).settle(1000)
        host.dialog(UpdateDialog::class.java)!!.dismiss()
        // A forced update stays open on the back key.
        val forced = UpdateDialog.newInstance(CheckVersionResponse("wxzs", "android", "official", "1.0.00", "1.1.00", true, true, "", "", arrayListOf(), "")) {}
        forced.show((host.current() as AboutActivity).supportFragmentManager)
        host.settle(300)
        forced.requireDialog().onBackPressed()
        // After back, the same instance must still be the shown UpdateDialog.
        assertTrue(host.settle(300).dialog(UpdateDialog::class.java) === forced)
        forced.dismiss()
        // With the latest version equal to the installed one, the check only toasts that the app
        // is up to date.
        server.setLatestVersion("1.0.00")
        host.click(R.id.btnUpdate).settle(1000)
        assertEquals("已经是最新版本~", toast())

        for ((button, page) in listOf(R.id.btnService to "/assistantUserServiceProtocol 服务协议",
                R.id.btnPrivacyPolicy to "/assistantPrivacyPolicy 隐私政策")) {
            val web = host.click(button).waitFor(WebActivity::class.java, 2000).intent
            // Joining the URL and title with a space lets one endsWith check both the URL path and
            // the title.
            assertTrue(page, (web.getStringExtra("WEBVIEW_URL") + " " + web.getStringExtra("WEBVIEW_TITLE")).endsWith(page))
            host.back().waitFor(AboutActivity::class.java, 1000)
        }
    }

    @Test
    fun crashScreenWritesTheDayLogAndRestarts() {
        Backend.start()
        CacheUtil.setShowAppPolicy(true)
        // The launch starts the crash library's provider (merged into the manifest), which installs the
        // handler WxzsApp configures. A crash then reaches the handler: it opens the error screen and
        // ends the process.
        val host = AppHost.launch().apply { waitFor(LoginActivity::class.java, 5000) }
        val app = RuntimeEnvironment.getApplication()
        val crash = IllegalStateException("boom in a test")
        // Code 10 is what exitTrapped reports for the handler's exit.
        assertEquals("exit 10", exitTrapped { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash) })
        val error = host.waitFor(ErrorActivity::class.java, 2000)
        assertTrue(host.describe().contains("程序异常"))
        // The log is named after the current day, so the file read is the one written for this
        // crash.
        val log = File(app.filesDir, "crash/crash-" + SimpleDateFormat("yyyy-MM-dd").format(Date()) + ".log")
        assertTrue(log.readText().contains("IllegalStateException: boom in a test"))

        // Restart exits the same way. peekNextStartedActivity leaves the intent queued while the
        // WelcomeActivity start is checked.
        assertEquals("exit 10", exitTrapped { error.findViewById<View>(R.id.errorRestart).performClick() })
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).peekNextStartedActivity().component!!.className)
        assertTrue(error.isFinishing)
    }
}
