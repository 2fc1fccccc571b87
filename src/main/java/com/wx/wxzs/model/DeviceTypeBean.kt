package com.wx.wxzs.model

// 定义设备类型实体
data class DeviceTypeBean(
    var name: String,      // 显示的设备类型名称
    var type: Int,         // 设备类型代码
    var isSelected: Boolean // 是否被选中
)
