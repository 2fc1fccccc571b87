package com.wx.wxzs.network.stateCallback

/**
 * 分页查询 UI 状态封装
 * @property isSuccess 接口请求成功与失败的标记
 * @property isRefresh 下拉刷新成功与失败的标记
 * @property isEmpty 空数据标记
 * @property listData 请求接口得到的列表结果
 * @property hasMore 底部是否有更多数据
 * @property isFirstEmpty 首页空数据标记
 * @property total 数据总量
 */
data class ListDataUiState<T>(
    val isSuccess: Boolean,
    val isRefresh: Boolean = false,
    var isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    var isFirstEmpty: Boolean = false,
    val listData: List<T> = arrayListOf(),
    val errMessage: String = "",
    val total: Int? = null
)
