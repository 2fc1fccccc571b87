// Stands in for Alipay's PayTask (payment): no payment is made; it answers unpaid ("6001") unless a test
// has called PayTask.answerNextPaid().
package com.alipay.sdk.app

import android.app.Activity

/**
 * Ignores showLoading and, when paid, echoes orderInfo as result, unlike Alipay's own response
 * string.
 */
class PayTask(private val activity: Activity) {

    /** Result keys: resultStatus ("9000" = paid), result and memo. */
    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> =
        if (nextPaid.getAndSet(false)) mapOf("resultStatus" to "9000", "result" to (orderInfo ?: ""), "memo" to "支付成功")
        else mapOf("resultStatus" to "6001", "result" to "", "memo" to "支付未完成")

    companion object {
        private val nextPaid = java.util.concurrent.atomic.AtomicBoolean(false)

        /** For tests only: the next payV2 call answers paid. */
        @JvmStatic
        fun answerNextPaid() = nextPaid.set(true)
    }
}
