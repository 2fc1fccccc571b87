/*
 * Drives the cloud numbers tab of MainActivity through its views against StandInServer. openTab
 * logs in, dismisses an update dialog if one is shown and opens the tab. Each test then works on
 * the tab's pages (all numbers, expiring soon, SMS records): it taps chips, searches, switches
 * team or renews, and calls host.settle after each action. Counts come from the adapters, but row
 * texts come only from rows laid out on screen, so row checks see visible rows only. Expected
 * numbers, prices and balances follow the data that Backend.start provides.
 */
package com.wx.wxzs.cnumber

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.fragmentView
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.host.Backend
import com.wx.wxzs.loginToMain
import com.wx.wxzs.stub.server.StandInServer
import com.wx.wxzs.ui.activity.RenewalPayActivity
import com.wx.wxzs.ui.dialog.ChangeTeamDialog
import com.wx.wxzs.ui.dialog.UpdateDialog
import com.wx.wxzs.ui.fragment.AllCNumberFragment
import com.wx.wxzs.ui.fragment.CNumberFragment
import com.wx.wxzs.ui.fragment.ExpireSoonCNumberFragment
import com.wx.wxzs.ui.fragment.SMSRecordFragment
import com.wx.wxzs.util.TimeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cloud numbers tab: number lists with source chips and paging, search, team switch, renewal, SMS records. */
@RunWith(RobolectricTestRunner::class)
class CNumberTabTest {
    private lateinit var server: StandInServer
    private lateinit var host: AppHost
    private lateinit var main: FragmentActivity

    /** Logs in and opens the 云号 tab. */
    private fun openTab() {
        // Keeps the server so that tests can read its stored expiry and money; loginToMain calls
        // Backend.start again itself.
        server = Backend.start()
        host = loginToMain()
        host.settle(1000)
        // The null-safe chain taps btnIgnore only when an UpdateDialog is showing.
        host.dialog(UpdateDialog::class.java)?.dialog?.findViewById<View>(R.id.btnIgnore)?.performClick()
        main = host.current() as MainActivity
        main.findViewById<View>(R.id.tob_yunhao).performClick()
        host.settle(1500)
    }

    private fun <T : Fragment> page(c: Class<T>): View = main.fragmentView(c)
    private fun list(p: View, id: Int) = p.findViewById<RecyclerView>(id)
    /**
     * itemCount counts every loaded item, including rows scrolled off screen.
     */
    private fun count(p: View, id: Int) = list(p, id).adapter!!.itemCount
    /** The texts of each row on screen. */
    private fun rows(p: View, id: Int) = list(p, id).let { rv -> (0 until rv.childCount).map { AppHost.texts(rv.getChildAt(it)) } }
    private fun tapChip(p: View, text: String) {
        val rv = list(p, R.id.rvType)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { AppHost.texts(it) == listOf(text) }.performClick()
        host.settle(1500)
    }
    private fun search(key: String) {
        val et = page(CNumberFragment::class.java).findViewById<EditText>(R.id.etSearch)
        et.setText(key)
        // Only the Enter key-down is sent, and that alone starts the search.
        et.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        host.settle(1500)
    }

    @Test
    fun allNumbersFilterBySourceAndPage() {
        openTab()
        val all = page(AllCNumberFragment::class.java)
        assertEquals(listOf(listOf("全部"), listOf("电信"), listOf("移动"), listOf("联通")), rows(all, R.id.rvType))
        // 20 items make the first full page; the load-more below adds a short second page, giving
        // 25.
        assertEquals(20, count(all, R.id.rvCNumber))
        // Soonest expiry first: the expired 17010002466 shows its state, no price and no renew button.
        assertEquals(listOf("17010002466", "移动", "已过期"), rows(all, R.id.rvCNumber)[0].take(3))
        all.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore()
        host.settle(2000)
        assertEquals(25, count(all, R.id.rvCNumber))
        // A renewal left unpaid does not hold back the next filter.
        list(all, R.id.rvCNumber).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<View>(R.id.btnRenewNow) } }.first { it.visibility == View.VISIBLE }.performClick()
        host.waitFor(RenewalPayActivity::class.java, 3000).findViewById<View>(R.id.btnBack).performClick()
        host.settle(1000)
        tapChip(all, "移动")
        // After backing out of the unpaid payment, the 移动 chip still filters, to 9 numbers whose
        // second text is 移动.
        assertEquals(9, count(all, R.id.rvCNumber))
        assertTrue(rows(all, R.id.rvCNumber).all { it[1] == "移动" })
        all.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
        host.settle(2000)
        // A pull-to-refresh keeps the chip's filter: still 9.
        assertEquals(9, count(all, R.id.rvCNumber))

        // A configuration change restores the tab with its pages.
        main.recreate()
        // recreate makes a new MainActivity, so main is read again from host.
        main = host.settle(1500).current() as MainActivity
        // 20 rather than 9: the restored page shows a first page without the chip filter.
        assertEquals(20, count(page(AllCNumberFragment::class.java), R.id.rvCNumber))
    }

    @Test
    fun searchReachesEveryPageAndNoMatchShowsNothing() {
        openTab()
        // "1233" matches only 17010001233, and one search filters every page at once.
        search("1233")
        val all = page(AllCNumberFragment::class.java)
        val sms = page(SMSRecordFragment::class.java)
        assertEquals("17010001233", rows(all, R.id.rvCNumber).single()[0])
        assertEquals("17010001233", rows(page(ExpireSoonCNumberFragment::class.java), R.id.rvCNumber).single()[0])
        // count > 0 keeps an empty SMS list from passing the all check.
        assertTrue(count(sms, R.id.rvSMS) > 0 && rows(sms, R.id.rvSMS).all { it[0] == "17010001233" })
        search("99999")
        assertEquals(0, count(all, R.id.rvCNumber))
        assertEquals(0, count(sms, R.id.rvSMS))
    }

    @Test
    fun smsRecordsNewestFirstByChipAndTeam() {
        openTab()
        val sms = page(SMSRecordFragment::class.java)
        assertEquals(20, count(sms, R.id.rvSMS))
        val times = rows(sms, R.id.rvSMS).map { it[2] }
        // The time texts are compared as strings, so this check relies on the shown time format
        // sorting the same way as the times.
        assertEquals(times.sortedDescending(), times)
        tapChip(sms, "联通")
        assertTrue(rows(sms, R.id.rvSMS).all { it[1] == "联通" })
        // The 移动 chip is set before the team switch, so the 3 expected numbers show that the
        // switch cleared it.
        tapChip(page(AllCNumberFragment::class.java), "移动")
        // Switching to the team shows its name and all its own numbers and SMS: the chips start again at 全部.
        main.findViewById<View>(R.id.selectGroupLayout).performClick()
        host.settle(1500)
        // Picks the second row of the team list.
        host.dialog(ChangeTeamDialog::class.java)!!.dialog!!.findViewById<RecyclerView>(R.id.rvSelectTeam).getChildAt(1).performClick()
        host.settle(2000)
        assertEquals("测试团队-管理员", page(CNumberFragment::class.java).findViewById<TextView>(R.id.tvGroupName).text.toString())
        assertEquals(3, count(page(AllCNumberFragment::class.java), R.id.rvCNumber))
        assertEquals(3, count(sms, R.id.rvSMS))
        assertEquals(listOf("17120000000", "17120000001"), rows(sms, R.id.rvSMS).map { it[0] }.take(2))
    }

    @Test
    fun renewingAnExpiringNumberRefreshesItsOwnRow() {
        openTab()
        // Tab index 1 is the expiring-soon page.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        host.settle(500)
        val soon = page(ExpireSoonCNumberFragment::class.java)
        assertEquals(3, count(soon, R.id.rvCNumber))
        assertEquals(listOf("17010000274", "电信", "即将到期"), rows(soon, R.id.rvCNumber)[0].take(3))
        // Leaving the payment unpaid: a later refresh reloads the list and does not overwrite the tapped row.
        list(soon, R.id.rvCNumber).getChildAt(1).findViewById<View>(R.id.btnRenewNow).performClick()
        host.waitFor(RenewalPayActivity::class.java, 3000).findViewById<View>(R.id.btnBack).performClick()
        host.settle(1000)
        soon.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
        host.settle(2000)
        // After the unpaid renewal and a refresh, row 1 still shows 17010001233, so the tapped row
        // was not overwritten.
        assertEquals("17010001233", rows(soon, R.id.rvCNumber)[1][0])
        list(soon, R.id.rvCNumber).getChildAt(0).findViewById<View>(R.id.btnRenewNow).performClick()
        val pay = host.waitFor(RenewalPayActivity::class.java, 3000)
        host.settle(1500)
        // This number's renewal costs 10.0.
        assertEquals("10.0", pay.findViewById<TextView>(R.id.tvPrice).text.toString())
        pay.findViewById<View>(R.id.btnProtocolCheck).performClick()
        pay.findViewById<View>(R.id.btnPay).performClick()
        host.waitFor(MainActivity::class.java, 5000)
        host.settle(1500)
        // The expected text is built from the expiry the server stored for record 3003, so the
        // test does not hard-code a date.
        val renewed = "到期时间: " + TimeUtil.timestamp2Date(server.expireTime("cloud", 3003))
        assertEquals(listOf("17010000274", "电信", renewed), rows(soon, R.id.rvCNumber)[0].take(3))
        assertEquals("17010001233", rows(soon, R.id.rvCNumber)[1][0])
        // The balance drops from 100 to 90 after paying 10.0.
        assertEquals(90.0, server.money("13800000000"), 0.001)
    }
}
