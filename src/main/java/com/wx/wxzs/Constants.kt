/*
 * Holds shared string keys in one place: KEY_ names label values handed between pages, such as a
 * web URL and title, product id and type, balance, tab index and user details, and LIVEDATA_ names
 * label team, search and recharge-refresh messages.
 */
package com.wx.wxzs

/**
 * 描述　: 一些常量
 */
object Constants {

    /**
     * Keys are matched by their string values, so every KEY_ and LIVEDATA_ value here is distinct
     * to keep entries from overwriting each other.
     */
    const val KEY_WEBVIEW_URL = "WEBVIEW_URL"              //Webview url
    const val KEY_WEBVIEW_TITLE = "WEBVIEW_TITLE"          //设置WEBVIEW title
    const val KEY_PRODUCT_ID = "PRODUCT_ID"                //产品id
    const val KEY_PRODUCT_TYPE = "PRODUCT_TYPE"            //产品type
    const val KEY_BALANCE = "BALANCE"                      //实时余额
    const val KEY_TAB = "tab"                              //页面下标
    const val KEY_USER_NAME = "USER_NAME"                  //用户姓名
    const val KEY_PHONE_NUMBER = "PHONE_NUMBER"

    const val LIVEDATA_TEAM_ID = "LIVEDATA_TEAM_ID"
    const val LIVEDATA_TEAM_NAME = "LIVEDATA_TEAM_NAME"

    const val LIVEDATA_SHOP_SEARCH_KEY = "LIVEDATA_SHOP_SEARCH_KEY"                  //搜索店铺
    const val LIVEDATA_DEVICE_SEARCH_KEY = "LIVEDATA_DEVICE_SEARCH_KEY"                  //搜索设备
    const val LIVEDATA_YUNHAO_SEARCH_KEY = "LIVEDATA_YUNHAO_SEARCH_KEY"                  //搜索云号

    //充值成功 刷新请求数据
    const val LIVEDATA_RECHARGE_REFRESH = "LIVEDATA_RECHARGE_SUCCESS"

}
