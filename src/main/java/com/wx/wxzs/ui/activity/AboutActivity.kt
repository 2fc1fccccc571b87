/*
 * Shows the about screen: a version label, an update check, a link to the filing lookup site, and
 * the service and privacy pages opened in WebActivity. The update button shows loading and sends
 * the installed version to AboutUsViewModel. The observer clears loading and, when an upgrade is
 * needed, chains an update dialog to a download dialog. When the download finishes, UpdateManager
 * installs the APK.
 */
package com.wx.wxzs.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityAboutBinding
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.network.ApiService
import com.wx.wxzs.support.UpdateManager
import com.wx.wxzs.ui.dialog.DownloadDialog
import com.wx.wxzs.ui.dialog.UpdateDialog
import com.wx.wxzs.ui.viewmodel.request.AboutUsViewModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.io.File

class AboutActivity : BaseActivity<ActivityAboutBinding, BaseViewModel>(){
    //网络请求control层
    private val requestViewModel: AboutUsViewModel by viewModels()
    private lateinit var loadsir : LoadService<Any>

    override fun layoutId(): Int {
        return R.layout.activity_about
    }
    /**
     * This generic model serves the base class. Version checks go through requestViewModel
     * instead.
     */
    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(this)[BaseViewModel::class.java]
    }
    override fun showTitle(): Boolean {
        return true
    }
    override fun initView(savedInstanceState: Bundle?) {
        // This must run before createObserve and initListener, since both use loadsir.
        loadsir = loadServiceInit(mBinding.root)
        initTitle("关于示例应用")
        createObserve()
        initListener()
        // 版本号
        mBinding.tvVersion.text = "${if (ApiService.isTest) "测试 - " else ""}Version 1.0.00"
    }

    private fun initListener() {

        // 检查更新
        mBinding.btnUpdate.setOnClickListener {
            this.loadsir.showLoading()
            // Sends the installed version name. The reply arrives through checkVersionDataState.
            requestViewModel.checkVersion(AppUtils.getAppVersionName())
        }

        // 备案信息
        mBinding.btnIcp.setOnClickListener {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse("https://beian.miit.gov.cn")
            try {
                // The filing number is copied first so the user can paste it on the opened site.
                // If no app handles the link, startActivity throws and the error is only logged,
                // after the toast has already shown.
                ClipboardUtils.copyText("浙ICP备2022024464号-8A")
                showToast("复制成功，即将跳转查询")
                startActivity(intent)
            } catch (e: Exception) {
                LogUtils.e("路径错误")
            }
        }

        // 服务协议
        mBinding.btnService.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            // The page URL and title travel to WebActivity as extras under these keys.
            intent.putExtra("WEBVIEW_URL", "https://app.example/assistantUserServiceProtocol")
            intent.putExtra("WEBVIEW_TITLE", "服务协议")
            startActivity(intent)
        }

        // 隐私政策
        mBinding.btnPrivacyPolicy.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "https://app.example/assistantPrivacyPolicy")
            intent.putExtra("WEBVIEW_TITLE", "隐私政策")
            startActivity(intent)
        }
    }

    private fun createObserve() {
        requestViewModel.checkVersionDataState.observe(this) { resultState ->
            loadsir.showSuccess()
            // Loading is cleared for every result. A failed result or null data shows nothing
            // more.
            if (resultState.isSuccess) {
                resultState.data?.let { res ->
                    if (res.needUpgrade) {
                        // Confirming the update dialog opens a download dialog for
                        // res.downloadUrl. A finished download is passed to installApk.
                        UpdateDialog.newInstance(res) {
                            DownloadDialog.newInstance(res.downloadUrl, res.latestVersion, object : DownloadDialog.OnClickDialogListener {
                                override fun downloadSuccess(file: File) {
                                    UpdateManager.INSTANCE.installApk(this@AboutActivity, file)
                                }
                            }).show(supportFragmentManager)
                        }.show(supportFragmentManager)
                    }
                    else {
                        showToast("已经是最新版本~")
                    }
                }
            }
        }
    }
}
