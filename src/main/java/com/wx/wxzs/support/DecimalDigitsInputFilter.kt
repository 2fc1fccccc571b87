/*
 * Rejects any edit to a text field that would leave text other than a plain non-negative decimal
 * with at most decimalDigits fraction digits and no larger than maxValue. Each edit is judged on
 * the full text it would produce, not just on the typed characters.
 */
package com.wx.wxzs.support

import android.text.InputFilter
import android.text.Spanned

// 自定义InputFilter类来限制输入框中的最大数值
class DecimalDigitsInputFilter(private val maxValue: Double, private val decimalDigits: Int) :
    InputFilter {

    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {

        // 拼接输入后的完整文本
        val sb = StringBuilder(dest.toString().substring(0, dstart))
        sb.append(source.toString().substring(start, end))
        sb.append(dest.toString().substring(dend))

        val input = sb.toString()

        // 如果输入为空，则直接接受
        if (input.isEmpty()) {
            return null
        }

        // 如果输入是一个点，则替换为0.
        if (input == ".") {
            // When the field is empty, typing a lone dot inserts "0." instead.
            return "0."
        }

        // 检查输入是否为数字且在允许的小数位数内
        val regex = "^\\d*(\\.\\d{0,$decimalDigits})?$"
        // With decimalDigits 2, "12." and "12.34" pass, while "12.345" and "-1" fail. Returning an
        // empty string drops the whole edit.
        if (!input.matches(regex.toRegex())) {
            // 删除非法字符
            return ""
        }

        try {
            // 如果输入的数字大于最大值，则返回空字符串
            if (input.toDouble() > maxValue) {
                return ""
            }

        } catch (e: Exception) {
            // 如果输入无法转换为数字，则删除非法字符
            return ""
        }

        // 返回原始输入字符
        return null
    }

}
