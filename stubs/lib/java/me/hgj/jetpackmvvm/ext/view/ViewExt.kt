// Stands in for JetpackMvvm's view extensions: visibility helpers, a debounced click and textString.
package me.hgj.jetpackmvvm.ext.view

import android.os.SystemClock
import android.view.View
import android.widget.TextView

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Runs [action] on a click, ignoring clicks that come within [interval] ms of the last one handled. */
fun View.clickNoRepeat(interval: Long = 500, action: (View) -> Unit) {
    // JetpackMvvm shares one last-click time across views; this stub keeps one per listener.
    var last = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            action(it)
        }
    }
}

fun TextView.textString(): String = text.toString()
