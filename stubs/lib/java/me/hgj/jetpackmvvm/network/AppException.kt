// Stands in for JetpackMvvm's AppException: a failed request, with the server's code and a message to show.
package me.hgj.jetpackmvvm.network

class AppException(val errCode: Int, error: String?, cause: Throwable? = null) : Exception(error, cause) {
    val errorMsg: String = error ?: ""
}
