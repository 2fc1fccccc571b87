/*
 * A data holder that carries one account string and is compared and copied by value.
 */
package com.wx.wxzs.ui.viewmodel.request

data class CancelAccountRequest(
    val account: String
)
