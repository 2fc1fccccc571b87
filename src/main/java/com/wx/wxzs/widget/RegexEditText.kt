/*
 * Reads a pattern from the view's XML attributes at construction and turns it into an InputFilter
 * that rejects any change whose resulting full text does not match. The filter rebuilds the text
 * as it would look after the edit, with dest's dstart..dend range replaced by the new characters,
 * and tests that whole string. So one pattern describes the field's complete content, not each
 * typed character.
 */
package com.wx.wxzs.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.wx.wxzs.R
import java.util.regex.Pattern

/**
 * 正则输入框: accepts an edit only if the whole resulting text matches `app:inputRegex`, or the
 * preset chosen by `app:regexType` (inputRegex wins when both are set). Deletions always pass.
 */
open class RegexEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    companion object {
        /** `app:regexType` enum values. */
        const val REGEX_MOBILE = 1
        const val REGEX_CHINESE = 2
        const val REGEX_ENGLISH = 3
        const val REGEX_COUNT = 4
        const val REGEX_NAME = 5
        const val REGEX_NONNULL = 6
        const val REGEX_NUMBER = 7
    }

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText)
        // With neither attribute set, regexType reads as 0, no pattern is chosen and the field
        // accepts any input.
        val regex = arr.getString(R.styleable.RegexEditText_inputRegex)
            ?: when (arr.getInt(R.styleable.RegexEditText_regexType, 0)) {
                // 手机号: 1 开头，最多 11 位
                REGEX_MOBILE -> "1\\d{0,10}"
                REGEX_CHINESE -> "[\\u4e00-\\u9fa5]+"
                REGEX_ENGLISH -> "[a-zA-Z]+"
                // 数量: 正整数
                REGEX_COUNT -> "[1-9]\\d*"
                REGEX_NAME -> "[\\u4e00-\\u9fa5a-zA-Z0-9]+"
                REGEX_NONNULL -> "\\S+"
                REGEX_NUMBER -> "\\d+"
                else -> null
            }
        arr.recycle()
        if (regex != null) {
            val pattern = Pattern.compile(regex)
            // Put in front of any filters the layout set (e.g. maxLength).
            filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
                // Returning null keeps the edit as typed, while "" drops all inserted characters,
                // so a paste that fails the pattern is rejected as a whole. With REGEX_MOBILE,
                // typing "2" into an empty field is refused while "1" passes.
                if (start == end || pattern.matcher(result).matches()) null else ""
            }, *filters)
        }
    }
}
