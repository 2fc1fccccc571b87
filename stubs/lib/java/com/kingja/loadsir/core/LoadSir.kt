// Stands in for LoadSir's LoadSir, LoadService and Transport: switches a view between its content and state pages.
package com.kingja.loadsir.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback

/** Changes a state page's view, e.g. its text. */
fun interface Transport {
    fun order(context: Context, view: View)
}

/**
 * LoadSir's register also accepts an Activity or other targets through convertors; this stub wraps
 * only a View.
 */
class LoadSir private constructor(private val callbacks: Map<Class<out Callback>, Callback>, private val defaultCallback: Class<out Callback>?) {

    /** Wraps [target] in place (same parent, index and layout params) and shows the default state. */
    fun register(target: View, listener: Callback.OnReloadListener?): LoadService<Any> =
        LoadService<Any>(target, callbacks, listener).apply { defaultCallback?.let { showCallback(it) } }

    class Builder {
        private val callbacks = LinkedHashMap<Class<out Callback>, Callback>()
        private var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback) = apply { callbacks[callback.javaClass] = callback }

        fun setDefaultCallback(cls: Class<out Callback>) = apply { defaultCallback = cls }

        fun build() = LoadSir(LinkedHashMap(callbacks), defaultCallback)

        /** Makes this configuration the one getDefault() returns. */
        fun commit() {
            default = build()
        }
    }

    companion object {
        private var default: LoadSir? = null

        @JvmStatic
        fun beginBuilder() = Builder()

        /**
         * LoadSir creates its default instance under a lock; this stub's getDefault takes none.
         */
        @JvmStatic
        fun getDefault(): LoadSir = default ?: Builder().build().also { default = it }
    }
}

class LoadService<T> internal constructor(
    private val target: View,
    private val callbacks: Map<Class<out Callback>, Callback>,
    private val listener: Callback.OnReloadListener?
) {
    private val layout = FrameLayout(target.context)
    private val pages = HashMap<Class<out Callback>, View>()

    init {
        (target.parent as? ViewGroup)?.let { parent ->
            val index = parent.indexOfChild(target)
            val params = target.layoutParams
            parent.removeViewAt(index)
            parent.addView(layout, index, params)
        }
        layout.addView(target, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun page(cls: Class<out Callback>): View = pages.getOrPut(cls) {
        val callback = callbacks[cls] ?: throw IllegalArgumentException("${cls.name} was not added to LoadSir")
        LayoutInflater.from(layout.context).inflate(callback.layoutId(), layout, false).also {
            it.visibility = View.GONE
            it.setOnClickListener { v -> listener?.onReload(v) }
            layout.addView(it)
        }
    }

    /** Shows the content and hides every state page. */
    fun showSuccess() = showCallback(SuccessCallback::class.java)

    /** Shows the page of [cls] in place of the content. */
    fun showCallback(cls: Class<out Callback>) {
        val shown = if (cls == SuccessCallback::class.java) null else page(cls)
        pages.values.forEach { it.visibility = if (it === shown) View.VISIBLE else View.GONE }
        target.visibility = if (shown == null) View.VISIBLE else View.INVISIBLE
    }

    /** Applies [transport] to the page of [cls]. */
    fun setCallBack(cls: Class<out Callback>, transport: Transport) {
        transport.order(layout.context, page(cls))
    }
}
