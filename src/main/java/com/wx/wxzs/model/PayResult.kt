/*
 * Wraps the payment result map as three read-only values, keeping the two status fields nullable.
 * toString joins all three on one line.
 */
package com.wx.wxzs.model

/**
 * Alipay payV2 result, read from its "resultStatus", "result" and "memo" keys. A missing memo
 * reads as "".
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
    val memo: String = rawResult["memo"] ?: ""

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
