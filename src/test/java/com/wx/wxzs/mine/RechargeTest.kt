/*
 * Tops up the balance from the mine tab and checks the result. order() picks a cell of the rvMoney
 * grid on BalanceRechargeActivity, may type a custom amount, confirms in RechargeDialog and waits
 * for the server to create the order. PayTask.answerNextPaid decides the payment app's answer, and
 * server.payOrder decides whether the server sees the order as paid. The tests compare the toast,
 * the balance on screen, and the server's order status and money for phone. confirmed is set by
 * order() and read afterwards, so it always holds the amount of the latest order.
 */
package com.wx.wxzs.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.toast
import com.wx.wxzs.host.Backend
import com.wx.wxzs.stub.server.StandInServer
import com.wx.wxzs.ui.activity.BalanceRechargeActivity
import com.wx.wxzs.ui.dialog.RechargeDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Balance top-up: amount, confirmation, pay order, payment answer and the server's pay result. */
@RunWith(RobolectricTestRunner::class)
class RechargeTest {
    private val phone = "13800000000"
    private lateinit var server: StandInServer
    private var confirmed = ""

    /** Opens the top-up screen from the mine tab, picks grid cell [cell] and confirms; returns the order id. */
    private fun order(host: AppHost, cell: Int, custom: String? = null, beforeAnswer: (Long) -> Unit = {}): Long {
        host.click(R.id.btnRenewNow).waitFor(BalanceRechargeActivity::class.java, 2000)
        val grid = host.current()!!.findViewById<RecyclerView>(R.id.rvMoney)
        grid.getChildAt(cell).performClick()
        host.settle(300)
        // Characters are appended one at a time, as typing would add them. "12.345" then confirms
        // as "12.34".
        custom?.forEach { grid.getChildAt(cell).findViewById<EditText>(R.id.etMoney).text.append(it.toString()) }
        host.click(R.id.btnRecharge)
        // The id before confirming lets the wait below notice the new order.
        val last = server.lastOrderId()
        val dialog = host.dialog(RechargeDialog::class.java)!!.dialog!!
        confirmed = dialog.findViewById<TextView>(R.id.tvRechargeMoney).text.toString()
        dialog.findViewById<View>(R.id.btnSure).performClick()
        // The order comes back on the main looper, which waits here until the test has seen it.
        val end = System.currentTimeMillis() + 5000
        // Sleeping instead of settling keeps the main looper idle, so beforeAnswer runs before the
        // app handles the payment answer. After 5 s the old id comes back.
        while (server.lastOrderId() == last && System.currentTimeMillis() < end) Thread.sleep(20)
        beforeAnswer(server.lastOrderId())
        host.settle(1500)
        return server.lastOrderId()
    }

    @Test
    fun paymentLeftUnpaidKeepsTheBalance() {
        server = Backend.start()
        val host = openMine()
        val id = order(host, 2)
        // Cell 2 is the 100 amount.
        assertEquals("100", confirmed)
        assertEquals("支付未完成", toast())
        assertEquals("100.0", host.text(R.id.tvBalance))
        // Status 0 is the unpaid state, and the money stays at its starting 100.0.
        assertEquals(0, server.orderStatus(id))
        assertEquals(100.0, server.money(phone), 0.0)
        assertEquals(BalanceRechargeActivity::class.java, host.current()!!.javaClass)
    }

    @Test
    fun paidOrderRaisesTheBalanceAndRefreshesMine() {
        server = Backend.start()
        val host = openMine()
        PayTask.answerNextPaid()
        // The order is paid on the server before the app asks, so the 100 top-up raises 100.0 to
        // 200.0.
        order(host, 2) { server.payOrder(it) }
        assertEquals("充值成功", toast())
        host.waitFor(MainActivity::class.java, 2000).also { host.settle(1000) }
        assertEquals(200.0, server.money(phone), 0.0)
        assertEquals("200.0", host.text(R.id.tvAccountBalance))
    }

    @Test
    fun customAmountKeepsTwoDecimalsAndAnUnpaidResultChangesNothing() {
        server = Backend.start()
        val host = openMine()
        PayTask.answerNextPaid()
        // Cell 5 takes a typed amount.
        val id = order(host, 5, custom = "12.345")
        assertEquals("12.34", confirmed)
        // The payment app said paid but the server never was: the result check reports not paid.
        assertEquals(0, server.orderStatus(id))
        assertEquals(100.0, server.money(phone), 0.0)
        assertEquals(BalanceRechargeActivity::class.java, host.current()!!.javaClass)
    }
}
