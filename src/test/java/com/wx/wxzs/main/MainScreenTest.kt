/*
 * Logs in through loginToMain and checks MainActivity. It covers ignoring the update offer and
 * BlurLayout blurring the fl_content container. It checks that each bottom tab leaves exactly one
 * visible fragment and selects only itself, and that back exits the app only on a second press
 * within 2 s. The second test follows the server config into CommonInfoManager and the update
 * offer from UpdateDialog through the download to the install intent. exitTrapped turns the
 * process exit into a "exit <code>" string that the test can compare.
 */
package com.wx.wxzs.main

import android.content.Intent
import android.os.Looper
import android.view.View
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.exitTrapped
import com.wx.wxzs.loginToMain
import com.wx.wxzs.toast
import com.wx.wxzs.support.CommonInfoManager
import com.wx.wxzs.ui.dialog.DownloadDialog
import com.wx.wxzs.ui.dialog.UpdateDialog
import com.wx.wxzs.ui.fragment.CNumberFragment
import com.wx.wxzs.ui.fragment.DeviceFragment
import com.wx.wxzs.ui.fragment.MineFragment
import com.wx.wxzs.ui.fragment.ShopFragment
import io.alterac.blurkit.BlurLayout
import androidx.core.content.FileProvider
import me.hgj.jetpackmvvm.ext.download.FileTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** MainActivity: tabs, blur, back to exit, global config and the update offer. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val exitToast = "再按一次退出挖象浏览器助手"

    @Test
    fun tabsSwitchFragmentsAndBackTwiceExits() {
        val host = loginToMain().settle(1000)
        val main = host.current() as MainActivity
        // The update offer appears after login and has to be ignored before the tabs are used.
        host.dialog(UpdateDialog::class.java)!!.dialog!!.findViewById<View>(R.id.btnIgnore).performClick()
        host.settle(200)
        assertNull(host.dialog(UpdateDialog::class.java))
        assertSame(main.findViewById<View>(R.id.fl_content), main.findViewById<BlurLayout>(R.id.blurLayout).activityView)

        // linkedMapOf keeps the clicking order, and every tab id is checked against the selection
        // after each click.
        val tabs = linkedMapOf(R.id.tob_device to DeviceFragment::class.java, R.id.tob_yunhao to CNumberFragment::class.java,
            R.id.tob_mine to MineFragment::class.java, R.id.tob_home to ShopFragment::class.java)
        for ((id, cls) in tabs) {
            main.findViewById<View>(id).performClick()
            host.settle(300)
            // Fragments that stay in fl_content but are hidden are filtered out, so exactly one
            // shown fragment of the expected class must remain.
            val shown = main.supportFragmentManager.fragments.filter { it.id == R.id.fl_content && !it.isHidden }
            assertEquals(listOf(cls), shown.map { it.javaClass })
            for (tab in tabs.keys) assertEquals(tab == id, main.findViewById<View>(tab).isSelected)
        }

        host.back()
        assertEquals(exitToast, toast())
        // Sleeping 2.2 s passes the 2 s window, so this press warns again instead of exiting. The
        // reset clears the old toast so that toast() reads the new one.
        Thread.sleep(2200)
        ShadowToast.reset()
        host.back()
        assertEquals("a press after 2 s only warns again", exitToast, toast())
        // A third press within the window exits with code 0.
        assertEquals("exit 0", exitTrapped { host.back() })
        assertTrue(main.isFinishing)
    }

    @Test
    fun configStoredAndUpdateDownloadsAndInstalls() {
        val host = loginToMain().settle(1000)
        // The help QR code URL is the server base URL from the wxzs.server.url property plus
        // "static/qr.png". This shows that the fetched config was stored.
        assertEquals(System.getProperty("wxzs.server.url") + "static/qr.png", CommonInfoManager.INSTANCE.wxKfCodeUrl)
        val update = host.dialog(UpdateDialog::class.java)!!.dialog!!
        assertTrue(AppHost.texts(update.window!!.decorView).contains("V 1.1.00"))
        update.findViewById<View>(R.id.btnUpdate).performClick()

        // The install intent leaves the app; wait for it here (host.settle would take it).
        val app = RuntimeEnvironment.getApplication()
        // Each round idles the main looper for 20 ms and sleeps 20 ms so the download can
        // progress, for at most 10 s. nextStartedActivity removes the intent it returns, so only
        // this loop may read it.
        var install: Intent? = null
        val end = System.currentTimeMillis() + 10000
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            install = shadowOf(app).nextStartedActivity
        }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The apk file is named after the offered version and lies under FileTool.appBasePath. The
        // intent must carry its URI from the "com.wx.wxzs.fileProvider" authority.
        val apk = File(FileTool.appBasePath, "wxzs_1.1.00.apk")
        assertEquals(FileProvider.getUriForFile(app, "com.wx.wxzs.fileProvider", apk), install.data)
        assertTrue(apk.readText().startsWith("wxzs stand-in update package 1.1.00"))
        val download = host.dialog(DownloadDialog::class.java)!!.dialog!!
        assertTrue(AppHost.texts(download.window!!.decorView).contains("下载成功"))
    }
}
