package com.ht.httg.event

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData

/**
 * 描述　: 定义一个全局的Activity ViewModel，用来发送和接收事件
 */
class EventViewModel : BaseViewModel() {

    /**********************************************************************************
     *                          EventLiveData相关                                      *
     **********************************************************************************/

    // 登录成功通知
    val loginSuccessEvent = EventLiveData<Boolean>()

    // 退出登录(注销)成功通知
    val logoutSuccessEvent = EventLiveData<Boolean>()

    // 主页导航通知
    val mainNavigationViewEvent = EventLiveData<Int>()

    // 设置密码成功通知
    val setPwdSuccessEvent = EventLiveData<Boolean>()

    // 搜索成功通知
    val searchEvent = EventLiveData<String>()

    // 刷新我的通知
    val refreshUserInfoEvent = EventLiveData<Boolean>()

    // 显示消息红点
    val setMessageBadgerEvent = EventLiveData<Int>()

    // 刷新待办数据
    val refreshOrderEvent = EventLiveData<Boolean>()

    /**
     * 用户是否被冻结
     */
    val freezeEvent = EventLiveData<Boolean>()

    /**
     * 用户同意隐私政策
     */
    val agreePolicyEvent = EventLiveData<Boolean>()

}
