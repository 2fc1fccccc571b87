// Stands in for JetpackMvvm's BaseApp: an Application that owns an app-wide ViewModelStore and publishes appContext.
package me.hgj.jetpackmvvm.base

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** The running Application, set in BaseApp.onCreate. */
lateinit var appContext: Application

open class BaseApp : Application(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    /**
     * The library's provider uses AndroidViewModelFactory; this stub's default factory cannot
     * build an AndroidViewModel.
     */
    private val provider by lazy { ViewModelProvider(this) }

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    /** View models from this provider live as long as the app. */
    fun getAppViewModelProvider(): ViewModelProvider = provider
}
