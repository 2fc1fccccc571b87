/*
 * Feeds cookies straight into NetworkApi's cookie jar, as a login reply would set them, and reads
 * login state back through CacheUtil; logout is then checked through the cached team, appViewModel
 * and eventViewModel.
 */
package com.wx.wxzs.util

import android.os.Looper
import com.wx.wxzs.appViewModel
import com.wx.wxzs.eventViewModel
import com.wx.wxzs.network.NetworkApi
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Login state as CacheUtil keeps it: the server's session cookie, seen by the app's cookie jar, logs
 * the user in; logout drops the token and the chosen team and tells the screens.
 */
@RunWith(RobolectricTestRunner::class)
class CacheUtilTest {

    private fun receive(vararg cookies: String) {
        val url = "http://127.0.0.1/auth/login/byPwd".toHttpUrl()
        // Cookie.parse gives null for a malformed header, and !! then fails at once.
        NetworkApi.INSTANCE.cookieJar.saveFromResponse(url, cookies.map { Cookie.parse(url, it)!! })
    }

    @Test
    fun sessionCookieLogsInAndLogoutResetsTokenTeamAndUser() {
        assertFalse(CacheUtil.isLogin())
        receive("JSESSIONID=abc; Path=/")
        // A session cookie alone does not log in; only tku_wx_browser does, and its value becomes
        // the token.
        assertFalse(CacheUtil.isLogin())

        receive("tku_wx_browser=t0k3n; Path=/; Max-Age=2592000")
        assertTrue(CacheUtil.isLogin())
        assertEquals("t0k3n", CacheUtil.getToken())
        CacheUtil.setTeamId(1001)
        CacheUtil.setTeamName("测试团队")

        CacheUtil.logout()
        // Runs work that logout posted to the main thread before the view models are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(CacheUtil.isLogin())
        assertEquals(-1L, CacheUtil.getTeamId())
        assertEquals("个人", CacheUtil.getTeamName())
        assertNull(appViewModel.userInfo.value)
        assertEquals(true, eventViewModel.logoutSuccessEvent.value)
    }
}
