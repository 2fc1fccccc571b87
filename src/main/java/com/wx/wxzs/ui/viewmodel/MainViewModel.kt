/*
 * Holds a team name in MutableLiveData that observers can watch and update.
 */
package com.wx.wxzs.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class MainViewModel  : BaseViewModel() {
    // 团队名称
    val teamName = MutableLiveData<String>()
}
