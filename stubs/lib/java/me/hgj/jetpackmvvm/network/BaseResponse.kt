// Stands in for JetpackMvvm's BaseResponse: the envelope every API response implements.
package me.hgj.jetpackmvvm.network

abstract class BaseResponse<T> {
    abstract fun isSuccess(): Boolean
    abstract fun getResponseData(): T
    abstract fun getResponseCode(): Int
    abstract fun getResponseMsg(): String
}
