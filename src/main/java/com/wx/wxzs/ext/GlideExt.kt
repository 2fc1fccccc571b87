package com.wx.wxzs.ext

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.wx.wxzs.R

/**
 * Check if [url] starts with http://, https:// or data:image/
 * If not prepend `https://` to the url then return; null or empty gives ""
 */
fun checkUrl(url: String?): String {
    return if(url != null) {
        if (url.isNotEmpty()) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("data:image/")) { //这里加上数据添加图片方式，兼容一种逻辑
                url
            } else {
                "https://" + url
            }
        } else {
            ""
        }
    }else{
        return ""
    }
}

/**
 * Load image using Glide
 */
fun Context.loadImg(url: String?, target: ImageView) {
    // A null url loads nothing and leaves target unchanged; an empty url is still passed to Glide
    // as "".
    url?.let {
        Glide.with(this).load(checkUrl(it))
            .placeholder(R.drawable.ic_avatar_placeholder)
            .error(R.drawable.ic_avatar_placeholder)
            .into(target)
    }
}
