// Stands in for JetpackMvvm's view-model helpers: request() and getVmClazz().
package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.BaseResponse

/**
 * Runs [block] in viewModelScope. A successful response gives its data to [success]; a failed one,
 * or an exception thrown by [block], goes to [error]. Both callbacks run on the main thread.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {}
): Job = viewModelScope.launch {
    // The library's request also takes isShowDialog and loadingMessage to show a loading dialog;
    // this stub has no such arguments.
    val response = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error(AppException(-1, e.message ?: e.toString(), e))
        return@launch
    }
    if (response.isSuccess()) success(response.getResponseData())
    else error(AppException(response.getResponseCode(), response.getResponseMsg()))
}

/** The class of the first ViewModel type argument found on [obj]'s generic superclasses. */
@Suppress("UNCHECKED_CAST")
fun getVmClazz(obj: Any): Class<ViewModel> = generateSequence<Class<*>>(obj.javaClass) { it.superclass }
    .mapNotNull { it.genericSuperclass as? ParameterizedType }
    .flatMap { it.actualTypeArguments.asSequence() }
    .first { it is Class<*> && ViewModel::class.java.isAssignableFrom(it) } as Class<ViewModel>
