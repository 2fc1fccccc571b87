/*
 * Holds a nullable list of number entries with expiry, source and state fields.
 */
package com.wx.wxzs.model

data class CNumberListResponse(
    val data: List<Number>?
) {
    /**
     * Within each entry, only bindNum and cnumber may be null.
     */
    data class Number(
        val id: Long,
        val bindNum: String?,
        val expireTime: Long,
        val expireDate: String,
        val numberSource: String,
        val couponPrice: String,
        val expireDays: String,
        val cnumber: String?,
        val cloudState: Int,
        val isWillExpire: Int,
    )

}
