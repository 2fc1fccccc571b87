/*
 * Mutable update-result state; every field defaults, so callers pass only what applies.
 */
package com.wx.wxzs.network.stateCallback

data class UpdateUiState<T>(
    var isSuccess: Boolean = true,
    var loading: Boolean = false,
    var data: T? = null,
    var position: Int? = null,
    var code: Int? = null,
    var errorMsg: String = ""
)
