// Stands in for LoadSir's Callback and SuccessCallback: a page state (loading, empty, ...) drawn from a layout.
package com.kingja.loadsir.callback

import android.view.View

/** A state page. Subclasses name its layout; each LoadService inflates its own copy. */
abstract class Callback {
    abstract fun layoutId(): Int

    /** Called when a state page (not the content) is tapped. */
    fun interface OnReloadListener {
        fun onReload(v: View)
    }
}

/** The content state: the registered view itself. */
class SuccessCallback : Callback() {
    override fun layoutId() = 0
}
