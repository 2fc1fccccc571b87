/*
 * Bundles a list of Long ids with a single Int operate code.
 */
package com.wx.wxzs.model.request

import java.util.ArrayList

data class DesktopOperateRequest(val ids:ArrayList<Long>,val operate:Int)
