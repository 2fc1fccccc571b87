/*
 * Clickable span for agreement links inside text. It recolours its own run of text and, on tap,
 * starts WebActivity with the two extras that activity reads, WEBVIEW_URL and WEBVIEW_TITLE.
 */
package com.wx.wxzs.widget.listener

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import com.wx.wxzs.ui.activity.WebActivity

/**
 * 协议链接: a span drawn in [color] without underline; a tap opens [url] in WebActivity under [title].
 * The TextView needs a LinkMovementMethod for taps to reach it.
 */
class AppUserPolicyListener(
    private val title: String,
    @ColorInt private val color: Int,
    private val url: String
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // super applies the link colour and underline first, so the two lines after it override
        // both.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        val intent = Intent(widget.context, WebActivity::class.java)
        intent.putExtra("WEBVIEW_URL", url)
        intent.putExtra("WEBVIEW_TITLE", title)
        widget.context.startActivity(intent)
    }
}
