package com.wx.wxzs.ui.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.wx.wxzs.model.TeamListResponse
import com.wx.wxzs.network.apiService
import com.wx.wxzs.network.stateCallback.UpdateUiState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class ChangeTeamRequestViewModel : BaseViewModel() {
    /**
     * After a failure this holds null data, so read the list only when isSuccess is
     * true.
     */
    var changeTeamDataState: MutableLiveData<UpdateUiState<List<TeamListResponse>>> = MutableLiveData()

    // Loads the team list
    fun getTeamList(){
        request({
            apiService.getTeamList()
        },{
            changeTeamDataState.value = UpdateUiState(isSuccess = true, data = it)
        },{
            // This replaces any earlier successful list.
            changeTeamDataState.value = UpdateUiState(isSuccess = false, data = null, errorMsg = it.errorMsg)
        })
    }
}
