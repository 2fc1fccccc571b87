/*
 * Holds no state or logic of its own; everything comes from BaseViewModel.
 */
package com.wx.wxzs.ui.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class BalanceRechargeViewModel : BaseViewModel()
