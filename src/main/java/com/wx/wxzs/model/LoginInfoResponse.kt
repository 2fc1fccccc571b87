/*
 * Carries an access token and its expire_time, made Parcelable by hand: writeToParcel writes both
 * fields, and Creator reads them back in the same order.
 */
package com.wx.wxzs.model

import android.os.Parcel
import android.os.Parcelable

data class LoginInfoResponse(val access_token: String, val expire_time: Int) : Parcelable {
     companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<LoginInfoResponse> = LoginInfoResponse.Creator()
     }

     override fun describeContents(): Int = 0

     override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeString(access_token)
          parcel.writeInt(expire_time)
     }

     class Creator : Parcelable.Creator<LoginInfoResponse> {
          override fun createFromParcel(parcel: Parcel): LoginInfoResponse {
               // Reads must follow the write order, string then int; a null string throws here.
               return LoginInfoResponse(parcel.readString()!!, parcel.readInt())
          }
          override fun newArray(size: Int): Array<LoginInfoResponse?> = arrayOfNulls(size)
     }
}
