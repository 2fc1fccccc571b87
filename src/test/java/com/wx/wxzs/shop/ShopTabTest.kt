/*
 * Drives the shops tab of MainActivity after loginToMain, always through AppHost: a view is
 * clicked, typed into or dragged, then settle runs the looper long enough for replies and list
 * adapters to update. The helpers find each page's RecyclerView by fragment class, scroll a row
 * into view before reading its texts, drag the SmartRefreshLayout to page or refresh, and search
 * with Enter. Each test calls start first, because the helpers read host and main, which stay
 * unset until then.
 */
package com.wx.wxzs.shop

import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.fragmentView
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.loginToMain
import com.wx.wxzs.ui.dialog.ChangeTeamDialog
import com.wx.wxzs.ui.fragment.AllShopFragment
import com.wx.wxzs.ui.fragment.CommonUsedShopFragment
import com.wx.wxzs.ui.fragment.CurrentOpenShopFragment
import com.wx.wxzs.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The shops tab: team switch, search and the three shop lists. */
@RunWith(RobolectricTestRunner::class)
class ShopTabTest {
    private lateinit var host: AppHost
    private lateinit var main: MainActivity

    private fun start() {
        host = loginToMain().settle(1500)
        main = host.current() as MainActivity
    }

    private fun page(cls: Class<out Fragment>) = main.fragmentView(cls)
    private fun list(cls: Class<out Fragment>) = page(cls).findViewById<RecyclerView>(R.id.shopRv)
    private fun count(cls: Class<out Fragment>) = list(cls).adapter!!.itemCount

    /** Row [i], scrolled into view. */
    private fun row(cls: Class<out Fragment>, i: Int): View {
        // RecyclerView lays out only the rows in view, so findViewByPosition gives null for an
        // off-screen position until the scroll and a settle have laid it out; the !! then fails
        // the test rather than returning another row.
        list(cls).scrollToPosition(i)
        host.settle(100)
        return list(cls).layoutManager!!.findViewByPosition(i)!!
    }

    /** Drags the list with a finger to its end ([up]) or top, and once more past it. */
    private fun pull(cls: Class<out Fragment>, up: Boolean) {
        val srl = page(cls).findViewById<SmartRefreshLayout>(R.id.srl)
        val x = srl.width / 2f
        // Dragging up runs from near the bottom to near the top, which moves the content toward
        // its end; the 10 px margins keep both points inside the layout, so for a height of 800 up
        // gives y0 790 and y1 10.
        val (y0, y1) = if (up) srl.height - 10f to 10f else 10f to srl.height - 10f
        fun drag() {
            val t = SystemClock.uptimeMillis()
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0))
            // Ten moves 8 ms apart, each a tenth of the way: from 790 to 10 every step is 78 px,
            // and the up event follows 88 ms after the down.
            for (i in 1..10) srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 8, MotionEvent.ACTION_MOVE, x, y0 + i * (y1 - y0) / 10, 0))
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 88, MotionEvent.ACTION_UP, x, y1, 0))
            host.settle(300)
        }
        // Up to ten drags bring the list to its end or top; the one extra drag then pulls past it,
        // and the 2000 ms settle waits for the request that pull starts.
        repeat(10) { if (list(cls).canScrollVertically(if (up) 1 else -1)) drag() }
        drag()
        host.settle(2000)
    }

    private fun search(key: String) {
        val et = main.findViewById<EditText>(R.id.etSearch)
        et.setText(key)
        // Only the down event of Enter is dispatched, so the search has to start on that event
        // alone.
        et.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        host.settle(1500)
    }

    @Test
    fun changeTeamReloadsListsAndSearchFilters() {
        start()
        assertEquals("个人", main.findViewById<TextView>(R.id.tvGroupName).text)
        main.findViewById<View>(R.id.selectGroupLayout).performClick()
        host.settle(1500)
        val dialog = host.dialog(ChangeTeamDialog::class.java)!!.dialog!!
        assertEquals(listOf("关闭", "个人", "当前", "测试团队-管理员"), AppHost.texts(dialog.window!!.decorView))
        // Child 0 is the personal row, which carries the current marker, so child 1 is the team
        // row.
        dialog.findViewById<RecyclerView>(R.id.rvSelectTeam).getChildAt(1).performClick()
        host.settle(1500)

        assertNull(host.dialog(ChangeTeamDialog::class.java))
        assertEquals("测试团队-管理员", main.findViewById<TextView>(R.id.tvGroupName).text)
        // The choice is stored in CacheUtil, and the all-shops page reloads for that team with its
        // 3 shops.
        assertEquals(1001L, CacheUtil.getTeamId())
        assertEquals("测试团队-管理员", CacheUtil.getTeamName())
        assertEquals(3, count(AllShopFragment::class.java))
        assertTrue(AppHost.texts(row(AllShopFragment::class.java, 0)).contains("团队抖音店铺1"))
        main.findViewById<View>(R.id.selectGroupLayout).performClick()
        host.settle(1500)
        // On reopening, the current marker has moved onto the team row, so its text now follows
        // the team name instead of the personal row.
        assertEquals(listOf("关闭", "个人", "测试团队-管理员", "当前"), AppHost.texts(host.dialog(ChangeTeamDialog::class.java)!!.dialog!!.window!!.decorView))
        host.dialog(ChangeTeamDialog::class.java)!!.dialog!!.findViewById<View>(R.id.btnClose).performClick()
        host.settle(300)

        search("快手")
        // The search filters within the chosen team: one of its 3 shops matches.
        assertEquals(1, count(AllShopFragment::class.java))
        assertTrue(AppHost.texts(row(AllShopFragment::class.java, 0)).contains("团队快手店铺2"))
    }

    @Test
    fun listsShowRowsPageOnScrollAndRefresh() {
        start()
        val all = AllShopFragment::class.java
        assertEquals(listOf("抖音", "抖音店铺01", "198.51.100.2", "华北-北京", "远程"), AppHost.texts(row(all, 0)))
        assertTrue(row(all, 0).findViewById<View>(R.id.btnRemote).isEnabled)
        assertEquals(listOf("淘宝", "淘宝店铺04", "即将到期", "203.0.113.5", "华中-武汉", "远程"), AppHost.texts(row(all, 3)))
        // Row 4 hides its address block and button but keeps their space (INVISIBLE), while row
        // 11, with its status text, has no 远程 button at all (GONE).
        assertEquals(View.INVISIBLE, row(all, 4).findViewById<View>(R.id.ipLayout).visibility)
        assertEquals(View.INVISIBLE, row(all, 4).findViewById<View>(R.id.btnRemote).visibility)
        assertEquals(listOf("快手", "快手店铺12", "已过期", "203.0.113.13", "华南-广州"), AppHost.texts(row(all, 11)))
        assertEquals(View.GONE, row(all, 11).findViewById<View>(R.id.btnRemote).visibility)

        // a full first page: pulling past the end loads page 2, which is short and ends paging
        assertEquals(20, count(all))
        pull(all, up = true)
        assertEquals(25, count(all))
        pull(all, up = true)
        assertEquals(25, count(all))
        // Pulling down from the top refreshes, and the 5 rows of page 2 are dropped, leaving page
        // one alone.
        pull(all, up = false)
        assertEquals(20, count(all))

        assertEquals(9, count(CurrentOpenShopFragment::class.java))
        assertTrue(AppHost.texts(row(CurrentOpenShopFragment::class.java, 1)).contains("淘宝店铺04"))
        assertEquals(6, count(CommonUsedShopFragment::class.java))
        assertTrue(AppHost.texts(row(CommonUsedShopFragment::class.java, 0)).contains("快手店铺02"))

        // A configuration change restores the tab with its pages.
        main.recreate()
        // recreate replaces the activity, so main is read again from the host; the old reference
        // points at a destroyed instance.
        main = host.settle(1500).current() as MainActivity
        assertEquals(20, count(all))
    }

    @Test
    fun searchWithoutHitsShowsEmptyPages() {
        start()
        search("没有这个店铺")
        // All three pages show only the empty text, so the search reached every page, not just the
        // one in view.
        for (cls in listOf(AllShopFragment::class.java, CurrentOpenShopFragment::class.java, CommonUsedShopFragment::class.java)) {
            assertEquals(0, count(cls))
            assertEquals(listOf("暂无数据"), AppHost.texts(page(cls)))
        }
    }

    @Test
    fun refusedListShowsServerMessage() {
        // a cached team the user no longer belongs to: the server refuses the lists
        CacheUtil.setTeamId(9999)
        start()
        // The toast uses a custom view, so its text is read from that view; with no toast the left
        // side is null and the comparison fails.
        assertEquals("无权访问该团队", ShadowToast.getLatestToast()?.view?.let { AppHost.texts(it).joinToString() })
        // The team list still opens, with no team marked as the current one.
        main.findViewById<View>(R.id.selectGroupLayout).performClick()
        host.settle(1500)
        assertEquals(listOf("关闭", "个人", "测试团队-管理员"), AppHost.texts(host.dialog(ChangeTeamDialog::class.java)!!.dialog!!.window!!.decorView))
    }
}
