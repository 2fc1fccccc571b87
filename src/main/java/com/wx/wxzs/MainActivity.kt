/*
 * Hosts the four-tab home screen: a click on a tab button marks it selected and asks
 * FragmentTabManager to show the matching fragment by class and index, starting with the shop
 * fragment. For a logged-in user, start-up requests shared config and a version check through
 * MainRequestViewModel. The observers apply the config and, when an upgrade is needed, chain an
 * update dialog into a download dialog whose finished file goes to UpdateManager for install. The
 * blur layout follows the resume and pause cycle, and back presses need a second press within two
 * seconds to quit.
 */
package com.wx.wxzs

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityMainBinding
import com.wx.wxzs.ext.initTransparentStatusBar
import com.wx.wxzs.ext.setCommonInfo
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.support.FragmentTabManager
import com.wx.wxzs.support.UpdateManager
import com.wx.wxzs.ui.dialog.DownloadDialog
import com.wx.wxzs.ui.dialog.UpdateDialog
import com.wx.wxzs.ui.fragment.CNumberFragment
import com.wx.wxzs.ui.fragment.DeviceFragment
import com.wx.wxzs.ui.fragment.MineFragment
import com.wx.wxzs.ui.fragment.ShopFragment
import com.wx.wxzs.ui.viewmodel.MainViewModel
import com.wx.wxzs.ui.viewmodel.request.MainRequestViewModel
import com.wx.wxzs.util.CacheUtil
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.system.exitProcess

class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>(), View.OnClickListener {

    /**
     * Set by a back press and cleared two seconds later by a timer thread; a back press while it
     * is true ends the app.
     */
    private var isExit = false
    private lateinit var mFragmentTabManager: FragmentTabManager
    /**
     * Id of the highlighted tab button; starts on the home button, which matches the shop fragment
     * added in initView.
     */
    private var mSelectedTabId = R.id.tob_home
    private val requestViewModel: MainRequestViewModel by viewModels()

    /**
     * Slot indexes passed along with each fragment class to FragmentTabManager; each tab button
     * maps to its own index.
     */
    companion object {
        private const val INDEX_SHOP = 0
        private const val INDEX_DEVICE = 1
        private const val INDEX_YUNHAO = 2
        private const val INDEX_MINE = 3
    }

    override fun layoutId(): Int = R.layout.activity_main

    /**
     * The provider is scoped to this activity, so repeated calls return the same MainViewModel
     * instance.
     */
    override fun getViewModel(): MainViewModel {
        return ViewModelProvider(this).get(MainViewModel::class.java)
    }

    //沉浸式状态栏
    override fun initStatusBar() {
        initTransparentStatusBar()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.tobHome.setOnClickListener(this)
        mBinding.tobDevice.setOnClickListener(this)
        mBinding.tobYunhao.setOnClickListener(this)
        mBinding.tobMine.setOnClickListener(this)
        // Only the shop fragment is added up front; the other tabs are reached later through
        // showFragment with their class and index.
        mFragmentTabManager = FragmentTabManager(supportFragmentManager, R.id.fl_content).apply {
            initFragment(ShopFragment(), INDEX_SHOP)
        }
        // Highlights the initial tab so the selection agrees with the fragment just added.
        mBinding.ssl.setChildSelected(mSelectedTabId)
        // Links the blur layout to the content container; blurring itself is started in onResume
        // and paused in onPause.
        mBinding.blurLayout.setActivityView2(mBinding.flContent)
        // Config and version requests run only for a logged-in user, so without a login no upgrade
        // prompt can come from this activity.
        if (CacheUtil.isLogin()) {
            requestViewModel.getAllConfig()
            requestViewModel.checkVersion(AppUtils.getAppVersionName())
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            // The id is stored before dispatch, so any view using this listener moves the
            // highlight even if no branch below matches; initView registers only the four tab
            // buttons.
            mSelectedTabId = it.id
            mBinding.ssl.setChildSelected(mSelectedTabId)
            when (v.id) {
                R.id.tob_home -> {
                    mFragmentTabManager.showFragment(ShopFragment::class.java, INDEX_SHOP)
                }

                R.id.tob_device -> {//设备
                    mFragmentTabManager.showFragment(DeviceFragment::class.java, INDEX_DEVICE)
                }

                R.id.tob_yunhao -> {//云号
                    mFragmentTabManager.showFragment(CNumberFragment::class.java, INDEX_YUNHAO)
                }

                R.id.tob_mine -> {//我的
                    mFragmentTabManager.showFragment(MineFragment::class.java, INDEX_MINE)
                }
            }
        }
    }

    override fun createObserver() {

        // Failed or empty config responses are ignored; only a successful result with data reaches
        // setCommonInfo.
        requestViewModel.allConfigDataState.observe(this) { dataState ->
            if (dataState.isSuccess) {
                dataState.data?.let { setCommonInfo(it) }
            }
        }

        requestViewModel.checkVersionDataState.observe(this) { dataState ->
            if (dataState.isSuccess) {
                // Inside apply, this is the version data, so downloadUrl, needUpgrade and
                // latestVersion are its fields and the update dialog receives that data object.
                dataState.data?.apply {
                    LogUtils.e("checkVersionDateState", downloadUrl)
                    if (needUpgrade) {

                        val updateDialog =
                            UpdateDialog.newInstance(this) {

                                // Runs when the update dialog's callback fires and opens a
                                // download dialog for the new version's URL and version.
                                val downloadDialog =
                                    DownloadDialog.newInstance(
                                        downloadUrl,
                                        latestVersion,
                                        object : DownloadDialog.OnClickDialogListener {
                                            // The downloaded APK goes to UpdateManager with the
                                            // activity as context; this@MainActivity is needed
                                            // because plain this here is the listener.
                                            override fun downloadSuccess(file: File) {
                                                UpdateManager.INSTANCE.installApk(
                                                    this@MainActivity,
                                                    file
                                                )
                                            }
                                        })
                                downloadDialog.show(supportFragmentManager)
                            }
                        updateDialog.show(supportFragmentManager)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Blur runs only while the activity is in the foreground and is paused again in onPause.
        mBinding.blurLayout.startBlur()
    }

    override fun onPause() {
        super.onPause()
        mBinding.blurLayout.pauseBlur()
    }

    /**
     * super is never called, so back never simply finishes the activity; leaving only happens
     * through exitByDoubleClick.
     */
    override fun onBackPressed() {
        exitByDoubleClick()
    }

    /**
     * Example: a press at 0 s sets isExit and shows the toast; a press at 1.5 s finds it true and
     * exits; a press at 2.5 s finds it reset and shows the toast again.
     */
    private fun exitByDoubleClick() {
        if (isExit) {
            finish()
            // exitProcess never returns, so the flag, toast and timer below are not reached on the
            // exit path.
            exitProcess(0)
        }
        isExit = true
        showToast("再按一次退出挖象浏览器助手")
        // Each non-exit press creates a new Timer whose task runs once, 2000 ms later, on that
        // timer's own thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Reopens the window, so the next back press shows the toast again instead of
                // exiting.
                isExit = false
                // Ends this timer's thread once the press has expired.
                timer.cancel()
            }
        }, 2000)

    }
}
