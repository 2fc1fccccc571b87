/*
 * Configures process-wide services once when the application starts. The init block registers
 * SmartRefreshLayout's default header and footer at construction, before any screen exists.
 * onCreate then sets up MMKV storage, publishes the application and two shared view models through
 * companion fields, and picks full or preliminary Umeng setup from the saved policy flag. It also
 * registers LoadSir state screens and installs crash handling. The top-level appViewModel and
 * eventViewModel read those companion fields, so they must not be touched before onCreate has
 * assigned them.
 */
package com.wx.wxzs

import android.support.multidex.MultiDex
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.blankj.utilcode.util.LogUtils
import com.ht.httg.event.EventViewModel
import com.ht.umeng.UmengManager
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.wx.wxzs.event.AppViewModel
import com.wx.wxzs.ui.activity.ErrorActivity
import com.wx.wxzs.ui.activity.WelcomeActivity
import com.wx.wxzs.util.CacheUtil
import com.wx.wxzs.widget.loadCallBack.EmptyCallback
import com.wx.wxzs.widget.loadCallBack.LoadingCallback
import com.wx.wxzs.widget.loadCallBack.PayResultLoadingCallback
import com.wx.wxzs.widget.loadCallBack.ZfbPayLoadingCallback
import io.alterac.blurkit.BlurKit
import me.hgj.jetpackmvvm.base.BaseApp
import me.hgj.jetpackmvvm.ext.util.jetpackMvvmLog

class WxzsApp : BaseApp() {
    init {
        // The creators are static and are used whenever a refresh layout is built, so setting them
        // in the constructor puts them ahead of every layout. Header translation is off so the
        // content stays still while the material spinner shows.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setEnableHeaderTranslationContent(false)
            MaterialHeader(context).setColorSchemeResources(R.color.app_black)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> ClassicsFooter(context) }
    }

    companion object {
        //全局
        lateinit var instance: WxzsApp

        //全局
        lateinit var eventViewModelInstance: EventViewModel
        //全局
        lateinit var appViewModelInstance: AppViewModel
    }

    override fun onCreate() {
        super.onCreate()
        jetpackMvvmLog = false
        //初始化MMKV
        MMKV.initialize(filesDir.absolutePath + "/mmkv")

        instance = this
        eventViewModelInstance = getAppViewModelProvider().get(EventViewModel::class.java)
        appViewModelInstance = getAppViewModelProvider().get(AppViewModel::class.java)

        MultiDex.install(this)
        BlurKit.init(this)

        if (CacheUtil.hasShowAppPolicy()) {//用户之前同意了app政策就再初始化
            UmengManager.SingletonHolder.INSTANCE.initUmeng(this)

        } else {//首次同意app政策时在初始化
            UmengManager.SingletonHolder.INSTANCE.preInitUmeng(this)
        }

        //LoadSir init
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(EmptyCallback())
            .addCallback(PayResultLoadingCallback())
            .addCallback(ZfbPayLoadingCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()

        LogUtils.getConfig().setBorderSwitch(false).setLogHeadSwitch(false)

        // With minTimeBetweenCrashesMs at 2000, a crash within two seconds of the previous one
        // goes to the system handler rather than the error screen, so repeated crashes do not
        // cycle endlessly.
        CaocConfig.Builder.create()
            .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
            .enabled(true)
            .showErrorDetails(false)
            .showRestartButton(false)
            .logErrorOnRestart(false)
            .trackActivities(true)
            .minTimeBetweenCrashesMs(2000)
            .restartActivity(WelcomeActivity::class.java)
            .errorActivity(ErrorActivity::class.java)
            .apply()
    }
}

/**
 * lazy reads the companion field on first access and keeps that reference; reading it before
 * onCreate throws, because the field is lateinit.
 */
val appViewModel: AppViewModel by lazy { WxzsApp.appViewModelInstance }
val eventViewModel: EventViewModel by lazy { WxzsApp.eventViewModelInstance }
