// Stands in for BRV's BindingAdapter: a RecyclerView adapter whose item layouts are chosen per model class
// (view type = layout id) and bound by onBind / onClick blocks through findView.
package com.drake.brv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    @PublishedApi internal val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private val data = ArrayList<Any?>()

    /** Replaces the items (a shallow copy) and redraws the list. */
    var models: List<Any?>?
        get() = data
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            data.clear()
            if (value != null) data.addAll(value)
            notifyDataSetChanged()
        }

    /** The adapter's own item list; call a notify method after changing it. */
    val mutable: MutableList<Any?> get() = data

    fun addModels(models: List<Any?>?) {
        if (models.isNullOrEmpty()) return
        val start = data.size
        data.addAll(models)
        notifyItemRangeInserted(start, models.size)
    }

    /** Models of class [M] use [layout]. */
    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = { layout }
    }

    /** Models of class [M] use the layout [block] returns for them. */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(position: Int) -> Int) {
        typePool[M::class.java] = block as Any.(Int) -> Int
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    /** Runs [block] when a view with one of these ids inside an item is clicked. */
    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    fun @receiver:IdRes Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[this] = block
    }

    /**
     * Counts only models, unlike BRV, which also counts its header and footer items.
     */
    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        val model = data[position] ?: throw IllegalStateException("null model at $position")
        val type = typePool[model.javaClass] ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw IllegalStateException("no addType for ${model.javaClass.name}")
        return model.type(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Only plain inflation happens here, with no data binding, unlike BRV, which also sets up
        // a ViewDataBinding for data-binding layouts.
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        for ((id, block) in clickListeners) {
            // Every click runs its block at once, unlike BRV's onClick, which throttles repeated
            // clicks.
            holder.itemView.findViewById<View>(id)?.setOnClickListener {
                val position = holder.layoutPosition
                if (position in data.indices) {
                    holder.modelPosition = position
                    holder.block(id)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.modelPosition = position
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context

        /** Index of this holder's model in models. */
        var modelPosition = 0
            internal set

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = data[modelPosition] as M

        fun <V : View> findView(@IdRes id: Int): V = itemView.findViewById(id) ?: error("no view with id $id in this item")
    }
}
