// Stands in for JetpackMvvm's NetworkUtil: what kind of network the device is on.
package me.hgj.jetpackmvvm.network

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetworkUtil {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /** "WIFI", "2G", "3G", "4G", "5G" or "NONE". */
    @Suppress("DEPRECATION")
    fun getNetWorkClassName(context: Context): String {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (info == null || !info.isConnected) return "NONE"
        if (info.type != ConnectivityManager.TYPE_MOBILE) return "WIFI"
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
            TelephonyManager.NETWORK_TYPE_LTE -> "4G"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "3G"
        }
    }
}
