/*
 * Shared helpers for the app's Robolectric UI tests. loginToMain resets Backend and logs in
 * through LoginActivity until MainActivity shows. fragmentView finds the view of a shown fragment,
 * toast reads the latest toast either way it was built, and exitTrapped reports System.exit calls
 * instead of letting them end the JVM.
 */
package com.wx.wxzs

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.host.Backend
import com.wx.wxzs.ui.activity.LoginActivity
import com.wx.wxzs.util.CacheUtil
import org.robolectric.shadows.ShadowToast
import java.security.Permission

/** Starts the stand-in server and the app, and logs in the seed user through the login screen. */
fun loginToMain(phone: String = "13800000000", pwd: String = "123456"): AppHost {
    Backend.start()
    CacheUtil.setShowAppPolicy(true)
    val host = AppHost.launch()
    val login = host.waitFor(LoginActivity::class.java, 5000)
    login.findViewById<EditText>(R.id.et_username).setText(phone)
    login.findViewById<EditText>(R.id.et_password).setText(pwd)
    // The rb checkbox is ticked before btnLogin is tapped; reaching MainActivity is allowed up to
    // 10 s.
    login.findViewById<CheckBox>(R.id.rb).performClick()
    login.findViewById<View>(R.id.btnLogin).performClick()
    host.waitFor(MainActivity::class.java, 10000)
    return host
}

/** The view of the shown fragment of class [cls]: a tab, or one of a tab's pages (its children). */
fun FragmentActivity.fragmentView(cls: Class<out Fragment>): View = supportFragmentManager.fragments
    .flatMap { listOf(it) + it.childFragmentManager.fragments }.first { cls.isInstance(it) }.requireView()

/** ToastUtils puts the text in the toast's own view; a plain toast has it as its text. */
fun toast() = ShadowToast.getLatestToast()?.view?.let { AppHost.texts(it).joinToString() } ?: ShadowToast.getTextOfLatestToast()

/** Runs [block] with System.exit turned into an exception; returns "exit N", or null without exit. */
fun exitTrapped(block: () -> Unit): String? {
    // Every other permission check passes, so only exit calls are stopped.
    System.setSecurityManager(object : SecurityManager() {
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
        override fun checkPermission(perm: Permission) {}
    })
    // Any SecurityException thrown inside block also becomes the returned message. The manager is
    // reset in finally, even when block throws something else.
    return try { block(); null } catch (e: SecurityException) { e.message } finally { System.setSecurityManager(null) }
}
