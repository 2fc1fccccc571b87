/*
 * Screen that shows a web page named in its intent. initView sets the title bar text from the
 * WEBVIEW_TITLE extra and loads the WEBVIEW_URL extra into the layout's WebView. A missing title
 * shows an empty title, and a missing url leaves the page blank. The view model is a plain
 * BaseViewModel that holds no page state.
 */
package com.wx.wxzs.ui.activity

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseActivity
import com.wx.wxzs.databinding.ActivityWebBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 网页: shows the extra WEBVIEW_URL under the title WEBVIEW_TITLE.
 */
class WebActivity : BaseActivity<ActivityWebBinding, BaseViewModel>() {

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(this)[BaseViewModel::class.java]
    }

    override fun showTitle(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitle(intent.getStringExtra("WEBVIEW_TITLE") ?: "")
        // Links open inside this page, not in the system browser.
        mBinding.webView.webViewClient = WebViewClient()
        intent.getStringExtra("WEBVIEW_URL")?.let { mBinding.webView.loadUrl(it) }
    }
}
