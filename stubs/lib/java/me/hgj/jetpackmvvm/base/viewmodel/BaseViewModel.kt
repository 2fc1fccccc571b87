// Stands in for JetpackMvvm's BaseViewModel: the common ViewModel base of the app.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * JetpackMvvm's version also holds loadingChange events; this stub holds nothing.
 */
open class BaseViewModel : ViewModel()
