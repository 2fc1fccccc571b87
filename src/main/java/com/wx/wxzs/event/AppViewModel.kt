/*
 * App-wide view model that acts as a data bus, sharing the current user info (null allowed) and an
 * integer animation event.
 */
package com.wx.wxzs.event

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wx.wxzs.model.UserInfoResponse
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData

class AppViewModel:BaseViewModel()  {
    // app data bus
    var userInfo = UnPeekLiveData.Builder<UserInfoResponse>().setAllowNullValue(true).create()
    var appAnimation: EventLiveData<Int> = EventLiveData<Int>()

}
