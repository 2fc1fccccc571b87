/*
 * Covers the first start: WelcomeActivity shows AppPrivacyPolicyDialog until consent is saved, its
 * links open WebActivity pages, agreeing saves consent, initialises UMConfigure and goes on to
 * LoginActivity, and refusing twice closes the app with nothing saved. firstStart fails at once if
 * the launcher activity is not WelcomeActivity or the policy dialog is not showing.
 */
package com.wx.wxzs.welcome

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.umeng.commonsdk.UMConfigure
import com.wx.wxzs.R
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.host.Backend
import com.wx.wxzs.ui.activity.LoginActivity
import com.wx.wxzs.ui.activity.WebActivity
import com.wx.wxzs.ui.activity.WelcomeActivity
import com.wx.wxzs.ui.dialog.AppPrivacyPolicyDialog
import com.wx.wxzs.ui.dialog.PolicyDisagreeDialog
import com.wx.wxzs.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {

    private fun firstStart(): Pair<AppHost, AppPrivacyPolicyDialog> {
        Backend.start()
        val host = AppHost.launch()
        assertTrue(host.current() is WelcomeActivity)
        return host to host.dialog(AppPrivacyPolicyDialog::class.java)!!
    }

    private fun click(d: DialogFragment, id: Int) = d.dialog!!.findViewById<View>(id).performClick()

    /** The content text and its link spans, each with the text it covers. */
    private fun links(d: DialogFragment): Pair<TextView, List<Pair<String, ClickableSpan>>> {
        val tv = d.dialog!!.findViewById<TextView>(R.id.tv_content)
        val text = tv.text as Spanned
        // getSpans does not promise text order, so the spans are sorted by their start to match
        // reading order.
        return tv to text.getSpans(0, text.length, ClickableSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() to it }
    }

    private fun openLink(host: AppHost, tv: TextView, span: ClickableSpan): Pair<String?, List<String>> {
        // onClick is called directly with the TextView, without any touch handling.
        span.onClick(tv)
        val web = host.waitFor(WebActivity::class.java, 2000)
        // Robolectric's WebView loads nothing, so the URL is read from its shadow, and the
        // window's texts show the page's title.
        val page = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl to AppHost.texts(web.window.decorView)
        // Back closes WebActivity and returns to the welcome screen, with the dialog still up for
        // the next link.
        host.back()
        return page
    }

    @Test
    fun firstStartAgreeInitialisesAnalyticsSavesConsentAndGoesToLogin() {
        val (host, dialog) = firstStart()
        assertFalse(CacheUtil.hasShowAppPolicy())
        // isInit is reset first, so the true read after the click can only come from agreeing.
        UMConfigure.isInit = false
        click(dialog, R.id.tv_agree)
        host.settle(0)
        assertTrue(UMConfigure.isInit)
        assertTrue(CacheUtil.hasShowAppPolicy())
        assertTrue(host.dialogs().isEmpty())
        val welcome = host.current() as WelcomeActivity
        host.waitFor(LoginActivity::class.java, 3000)
        // The welcome screen is destroyed once login is in front, so back does not return to it.
        assertTrue(welcome.isDestroyed)
    }

    @Test
    fun policyLinksOpenTheirPages() {
        val (host, dialog) = firstStart()
        val (tv, links) = links(dialog)
        // The privacy link appears twice; the first and the third span are opened.
        assertEquals(listOf("《用户协议》", "《隐私政策》", "《隐私政策》"), links.map { it.first })
        val user = openLink(host, tv, links[0].second)
        assertEquals("https://app.example/assistantUserServiceProtocol", user.first)
        assertTrue(user.second.contains("用户协议"))
        val privacy = openLink(host, tv, links[2].second)
        assertEquals("https://app.example/assistantPrivacyPolicy", privacy.first)
        assertTrue(privacy.second.contains("隐私政策"))
        assertTrue(host.current() is WelcomeActivity)
        assertTrue(host.dialog(AppPrivacyPolicyDialog::class.java) != null)
    }

    @Test
    fun disagreeTwiceClosesWithoutConsent() {
        val (host, dialog) = firstStart()
        click(dialog, R.id.tv_disagree)
        host.settle(0)
        assertNull(host.dialog(AppPrivacyPolicyDialog::class.java))
        val again = host.dialog(PolicyDisagreeDialog::class.java)!!
        // "全文" shows the whole policy text, whose links open the pages.
        val (tv, full) = links(again)
        // The click swaps the TextView's text, which is why the spans are read a second time.
        full.single().second.onClick(tv)
        val (tv2, links) = links(again)
        assertEquals(listOf("《用户协议》", "《隐私政策》", "《隐私政策》"), links.map { it.first })
        assertEquals("https://policy.example/assistantPrivacyPolicy", openLink(host, tv2, links[1].second).first)
        click(again, R.id.tv_still_disagree)
        host.settle(1500)
        // current() is null once every started activity has finished, which is how AppHost sees
        // the app closing.
        assertNull(host.current())
        assertFalse(CacheUtil.hasShowAppPolicy())
    }

    @Test
    fun startAfterConsentGoesStraightOn() {
        Backend.start()
        // With consent saved before launch, the dialog never shows and login follows within 3 s.
        CacheUtil.setShowAppPolicy(true)
        val host = AppHost.launch()
        assertTrue(host.dialogs().isEmpty())
        host.waitFor(LoginActivity::class.java, 3000)
    }
}
