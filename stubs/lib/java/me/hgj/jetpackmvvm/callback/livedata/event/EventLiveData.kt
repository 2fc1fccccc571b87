// Stands in for JetpackMvvm's EventLiveData: a non-sticky LiveData; an observer gets only values set after it subscribed.
package me.hgj.jetpackmvvm.callback.livedata.event

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The library's version also offers observeInActivity; this stub has only observeInFragment.
 */
class EventLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    /** Observes with the fragment's view lifecycle. */
    fun observeInFragment(fragment: Fragment, observer: Observer<in T>) = observeEvent(fragment.viewLifecycleOwner, observer)

    private fun observeEvent(owner: LifecycleOwner, observer: Observer<in T>) {
        val since = version
        super.observe(owner) { if (version > since) observer.onChanged(it) }
    }
}
