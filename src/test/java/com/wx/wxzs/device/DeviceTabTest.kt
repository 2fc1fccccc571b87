/*
 * Drives the devices tab of MainActivity against StandInServer. start logs in and opens the tab.
 * The helpers find a device's row by its proxyIp in a page's models, scroll it into view and tap
 * its buttons, settling after each action. Tests compare row texts, list counts and IPs with the
 * server's records for expiry, balance, order status and desktop state, which change only through
 * the app's own requests and settleDesktops. Each test begins again from Backend.start.
 */
package com.wx.wxzs.device

import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.drake.brv.utils.models
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.fragmentView
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.host.Backend
import com.wx.wxzs.loginToMain
import com.wx.wxzs.toast
import com.wx.wxzs.model.DeviceListResponse
import com.wx.wxzs.stub.server.StandInServer
import com.wx.wxzs.ui.activity.RenewalPayActivity
import com.wx.wxzs.ui.activity.StreamViewActivity
import com.wx.wxzs.ui.dialog.ChangeTeamDialog
import com.wx.wxzs.ui.fragment.AllDeviceFragment
import com.wx.wxzs.ui.fragment.DeviceFragment
import com.wx.wxzs.ui.fragment.ExpireSoonDeviceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The devices tab: team and search, the two device lists, renewal and payment, desktop power. */
@RunWith(RobolectricTestRunner::class)
class DeviceTabTest {
    private lateinit var host: AppHost
    private lateinit var main: MainActivity
    private lateinit var server: StandInServer
    private val all = AllDeviceFragment::class.java
    private val soon = ExpireSoonDeviceFragment::class.java
    /**
     * Thirty days in milliseconds: 30 * 24 * 3600 * 1000 = 2,592,000,000. A renewal is expected to
     * move the server's expiry by exactly this amount.
     */
    private val month = 30L * 24 * 3600 * 1000

    private fun start() {
        server = Backend.start() // the same server loginToMain resets and logs in to
        host = loginToMain().settle(1000)
        main = host.current() as MainActivity
        main.findViewById<View>(R.id.tob_device).performClick()
        host.settle(1500)
    }

    private fun page(cls: Class<out Fragment>) = main.fragmentView(cls)
    private fun list(cls: Class<out Fragment>) = page(cls).findViewById<RecyclerView>(R.id.rvDevice)
    private fun count(cls: Class<out Fragment>) = list(cls).adapter!!.itemCount
    /**
     * Casts every model to Device; a page holding any other model type would throw
     * ClassCastException.
     */
    private fun ips(cls: Class<out Fragment>) = list(cls).models!!.map { (it as DeviceListResponse.Device).proxyIp }
    /** The row of the device with this IP, scrolled into view. */
    private fun row(cls: Class<out Fragment>, ip: String): View {
        // The IP must be in the page's models. Otherwise i is -1, findViewByPosition returns null
        // and the !! throws.
        val i = list(cls).models!!.indexOfFirst { (it as DeviceListResponse.Device).proxyIp == ip }
        // findViewByPosition finds only rows that are laid out, hence the scroll and the short
        // settle first.
        list(cls).scrollToPosition(i)
        host.settle(100)
        return list(cls).layoutManager!!.findViewByPosition(i)!!
    }

    private fun tap(cls: Class<out Fragment>, ip: String, button: Int) {
        row(cls, ip).findViewById<View>(button).performClick()
        host.settle(1500)
    }

    private fun chip(cls: Class<out Fragment>, name: String) {
        val rv = page(cls).findViewById<RecyclerView>(R.id.rvType)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { AppHost.texts(it) == listOf(name) }.performClick()
        host.settle(1500)
    }

    @Test
    fun teamChangeAndSearchReloadBothPages() {
        start()
        // DeviceFragment is a top-level fragment, so its view is found without fragmentView.
        val tab = main.supportFragmentManager.fragments.first { it is DeviceFragment }.requireView()
        assertEquals("个人", tab.findViewById<TextView>(R.id.tvGroupName).text)
        assertEquals(20, count(all))
        assertEquals(3, count(soon))

        val et = tab.findViewById<EditText>(R.id.etSearch)
        et.setText("北京")
        et.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        host.settle(1500)
        assertEquals(5, count(all))
        // Searching 北京 narrows the all page to 5 devices and the expiring page to these two.
        assertEquals(listOf("198.51.100.12", "203.0.113.17"), ips(soon))

        tab.findViewById<View>(R.id.selectGroupLayout).performClick()
        host.settle(1500)
        // Picks the second row of the team list.
        host.dialog(ChangeTeamDialog::class.java)!!.dialog!!.findViewById<RecyclerView>(R.id.rvSelectTeam).getChildAt(1).performClick()
        host.settle(1500)
        assertEquals("测试团队-管理员", tab.findViewById<TextView>(R.id.tvGroupName).text)
        assertEquals(listOf("198.51.100.102"), ips(all))
        assertEquals(0, count(soon))
        // Apart from its first four texts, the empty expiring page shows only 暂无数据.
        assertEquals(listOf("暂无数据"), AppHost.texts(page(soon)).drop(4))

        // A configuration change restores the tab with its pages, showing the team's devices.
        main.recreate()
        main = host.settle(1500).current() as MainActivity
        // After recreation the all page lists three of the team's devices, where right after the
        // switch it listed one.
        assertEquals(listOf("198.51.100.102", "203.0.113.103", "198.51.100.104"), ips(all))
    }

    @Test
    fun rowsShowDeviceStateChipsFilterAndPagesLoad() {
        start()
        val expired = AppHost.texts(row(all, "198.51.100.22"))
        assertEquals(listOf("198.51.100.22", "华北-北京", "已过期", "快手 小米 12 /  IP独享"), expired.take(4))
        assertTrue(expired[4].startsWith("到期时间: "))
        // Exactly five texts: an expired device's row has no price and no buttons.
        assertEquals(5, expired.size)
        val desktop = AppHost.texts(row(all, "203.0.113.5"))
        assertEquals(listOf("203.0.113.5", "华中-武汉", "即将到期", "运行中", "云桌面 标准型 / 4核8G 月付套餐"), desktop.take(5))
        // Text index 5 is skipped; from index 6 on come the price and the three action buttons.
        assertEquals(listOf("续费价格 ¥", "99.00", "更多", "远程", "续费"), desktop.drop(6))
        // Keeps only state and action texts: the shut-down row offers 开机 and 续费 but no 更多.
        assertEquals(listOf("已关机", "开机", "续费"), AppHost.texts(row(all, "203.0.113.3")).filter { it in setOf("已关机", "开机", "更多", "续费") })
        assertEquals(listOf("已休眠", "唤醒"), AppHost.texts(row(all, "198.51.100.4")).filter { it in setOf("已休眠", "唤醒", "更多") })
        assertTrue(AppHost.texts(row(all, "203.0.113.15")).contains("续费中"))
        assertTrue(AppHost.texts(row(all, "198.51.100.16")).contains("续费失败"))
        // An expiring-soon row that showed an expired device offers renewal again for an expiring one.
        val expiring = list(soon).models!!.toList()
        // Binds the first expiring-page row to a device whose proxyState is 2, then restores the
        // list. The row must then show btnRenewNow again for the expiring device.
        list(soon).models = list(all).models!!.filter { (it as DeviceListResponse.Device).proxyState == 2 }.take(1)
        host.settle(100)
        list(soon).models = expiring
        host.settle(100)
        assertEquals(View.VISIBLE, row(soon, ips(soon)[0]).findViewById<View>(R.id.btnRenewNow).visibility)

        // a full first page: pulling up loads page 2, which is short; pull to refresh starts again
        page(all).findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore()
        host.settle(1500)
        // The full first page plus a short second page gives 25; the refresh goes back to the
        // first 20.
        assertEquals(25, count(all))
        page(all).findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
        host.settle(2000)
        assertEquals(20, count(all))

        chip(all, "远程设备")
        assertEquals(6, count(all))
        chip(all, "自有设备")
        assertEquals(4, count(all))
        val own = AppHost.texts(row(all, "198.51.100.8"))
        assertEquals(listOf("198.51.100.8", "华南-广州", "自有设备"), own.take(3))
        // Text index 3 is skipped; an own device shows its price and only the renew button.
        assertEquals(listOf("续费价格 ¥", "15.00", "续费"), own.drop(4))
        chip(soon, "IP设备")
        assertEquals(listOf("198.51.100.12", "203.0.113.17"), ips(soon))
        chip(soon, "远程设备")
        assertEquals(listOf("203.0.113.5"), ips(soon))
    }

    @Test
    fun freeRenewalRenewsAtOnceAndRefreshesTheRow() {
        start()
        val before = server.expireTime("device", 2013)
        val shown = AppHost.texts(row(all, "198.51.100.14"))
        // Text index 5 is the renewal price, here 0.00, which makes it a free renewal.
        assertEquals("0.00", shown[5])
        tap(all, "198.51.100.14", R.id.btnRenewNow)
        assertEquals("续费成功", toast())
        // No RenewalPayActivity opens: a free renewal stays on MainActivity.
        assertTrue(main === host.current())
        assertEquals(before + month, server.expireTime("device", 2013))
        // The balance stays at exactly 100.
        assertEquals(100.0, server.money("13800000000"), 0.0)
        val renewed = AppHost.texts(row(all, "198.51.100.14"))
        assertTrue(renewed[3].startsWith("到期时间: "))
        // The row is rebound with the new expiry text.
        assertNotEquals(shown[3], renewed[3])
    }

    @Test
    fun paidRenewalByBalanceRenewsAndRefreshesTheRowOnReturn() {
        start()
        val before = server.expireTime("device", 2011)
        tap(all, "198.51.100.12", R.id.btnRenewNow)
        val pay = host.waitFor(RenewalPayActivity::class.java, 3000)
        host.settle(1000)
        // The first five texts show 30.0 three times, the currency sign and the balance of 100.0.
        assertEquals(listOf("30.0", "30.0", "30.0", "¥", "100.0"), AppHost.texts(pay.window.decorView).take(5))
        assertTrue(pay.findViewById<CheckBox>(R.id.ivBalanceCheck).isChecked)

        pay.findViewById<View>(R.id.btnPay).performClick()
        // Paying before the agreement box is ticked only shows this toast.
        assertEquals("请先勾选《设备购买须知》和《技术服务协议》", toast())
        pay.findViewById<View>(R.id.btnProtocolCheck).performClick()
        pay.findViewById<View>(R.id.btnPay).performClick()
        host.waitFor(MainActivity::class.java, 5000)
        host.settle(1500)
        assertEquals("续费成功", toast())
        // 100 − 30 = 70 left.
        assertEquals(70.0, server.money("13800000000"), 0.0)
        assertEquals(before + month, server.expireTime("device", 2011))
        assertFalse("no longer expiring soon", AppHost.texts(row(all, "198.51.100.12")).contains("即将到期"))

        // the balance no longer covers a 99.00 renewal: Alipay is the only way offered
        tap(all, "198.51.100.2", R.id.btnRenewNow)
        val next = host.waitFor(RenewalPayActivity::class.java, 3000)
        host.settle(1000)
        // 70 does not cover 99.00, so the balance option is hidden and Alipay is preselected.
        assertEquals(View.GONE, next.findViewById<View>(R.id.ivBalanceCheck).visibility)
        assertTrue(next.findViewById<CheckBox>(R.id.ivZfbCheck).isChecked)
    }

    @Test
    fun alipayRenewalStaysUnpaidAndRenewsNothing() {
        start()
        val before = server.expireTime("device", 2001)
        tap(all, "198.51.100.2", R.id.btnRenewNow)
        val pay = host.waitFor(RenewalPayActivity::class.java, 3000)
        host.settle(1000)
        pay.findViewById<View>(R.id.ivZfbCheck).performClick()
        pay.findViewById<View>(R.id.btnProtocolCheck).performClick()
        pay.findViewById<View>(R.id.btnPay).performClick()
        host.settle(2000)
        assertEquals("支付未完成", toast())
        // Order status 0 is expected to stay unchanged while the order is unpaid.
        assertEquals(0, server.orderStatus(server.lastOrderId()))

        // even a paid answer from Alipay is checked with the server, which has not been paid
        PayTask.answerNextPaid()
        pay.findViewById<View>(R.id.btnPay).performClick()
        host.settle(2500)
        assertTrue(pay === host.current())
        assertEquals(0, server.orderStatus(server.lastOrderId()))
        assertEquals(before, server.expireTime("device", 2001))
        // Neither the expiry nor the balance changed.
        assertEquals(100.0, server.money("13800000000"), 0.0)
    }

    @Test
    fun desktopPowerButtonsAndMenuOperateAndRefreshRows() {
        start()
        chip(all, "远程设备")
        tap(all, "203.0.113.3", R.id.btnRemote) // 已关机: 开机
        assertTrue(AppHost.texts(row(all, "203.0.113.3")).contains("开机中"))
        tap(all, "198.51.100.4", R.id.btnRemote) // 已休眠: 唤醒
        assertTrue(AppHost.texts(row(all, "198.51.100.4")).contains("开机中"))

        // Each entry is a device IP, the menu button to tap and the state text its row must show
        // afterwards.
        for ((ip, button, state) in listOf(
            Triple("198.51.100.2", R.id.btnShutDown, "关机中"),
            Triple("203.0.113.5", R.id.btnRestart, "开机中"),
        )) {
            tap(all, ip, R.id.btnMore)
            // The most recently shown dialog is the menu just opened by btnMore.
            host.dialogs().last().findViewById<View>(button).performClick()
            host.settle(1500)
            assertTrue(AppHost.texts(row(all, ip)).contains(state))
        }
        server.settleDesktops()
        // The expected numbers are the server's desktop states after settleDesktops.
        assertEquals(listOf(4, 4, 6, 4), listOf(2002L, 2003L, 2001L, 2004L).map { server.desktopState(it) })
        // A refresh so that the rows show the settled states before the next menu action.
        page(all).findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
        host.settle(2000)
        tap(all, "203.0.113.3", R.id.btnMore)
        host.dialogs().last().findViewById<View>(R.id.btnHibernate).performClick()
        host.settle(1500)
        assertTrue(AppHost.texts(row(all, "203.0.113.3")).contains("休眠中"))
        server.settleDesktops()
        assertEquals(8, server.desktopState(2002))
    }

    @Test
    fun remoteOfARunningDesktopStartsTheStreamWithItsConnection() {
        start()
        // shut down from one page, the other page's row is stale: the server refuses to connect
        tap(all, "203.0.113.5", R.id.btnMore)
        host.dialogs().last().findViewById<View>(R.id.btnShutDown).performClick()
        host.settle(1500)
        // The expiring page still shows the old state, but the server refuses, and the app stays
        // on MainActivity.
        tap(soon, "203.0.113.5", R.id.btnRemote)
        assertEquals("云桌面未运行", toast())
        assertTrue(main === host.current())

        tap(all, "198.51.100.2", R.id.btnRemote)
        val stream = host.waitFor(StreamViewActivity::class.java, 3000)
        val extras = stream.intent.extras!!
        // toString lets the id compare the same whatever type the extra holds.
        assertEquals("2001", extras.get("id").toString())
        assertEquals("wx_user_10001", extras.getString("USER_NAME"))
        assertEquals("android", extras.getString("OSType"))
        assertTrue(extras.getString("ticket")!!.isNotEmpty())
        // getBoolean returns false for a missing key, so the expected false for takePermissionReq
        // also holds when the extra is absent.
        assertEquals(listOf(true, true, true, false), listOf("perf_stat", "vdagent", "rtc", "takePermissionReq").map { extras.getBoolean(it) })
    }
}
