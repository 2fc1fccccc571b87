/*
 * Version check result: current and latest versions, upgrade and force flags, download link and a
 * list of note lines.
 */
package com.wx.wxzs.model

data class CheckVersionResponse(
    val appCode: String,
    val platform: String,
    val channel: String,
    val currentVersion: String,
    val latestVersion: String,
    val needUpgrade: Boolean,
    val forceUpgrade: Boolean,
    val downloadUrl: String,
    val upgradeTitle: String,
    val upgradeContent: ArrayList<String>,
    val updateTime: String
)
