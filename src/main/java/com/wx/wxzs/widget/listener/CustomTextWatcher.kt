/*
 * Interface with no-op bodies for all three TextWatcher callbacks, so an object expression can
 * implement just one of them and still be passed to addTextChangedListener.
 */
package com.wx.wxzs.widget.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty defaults, so a caller overrides only what it needs (usually afterTextChanged).
 */
interface CustomTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
