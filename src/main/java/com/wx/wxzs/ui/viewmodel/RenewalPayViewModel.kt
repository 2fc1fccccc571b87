/*
 * Adds no fields or methods of its own beyond BaseViewModel.
 */
package com.wx.wxzs.ui.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class RenewalPayViewModel  : BaseViewModel()
