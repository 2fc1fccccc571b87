// Stands in for JetpackMvvm's Int/Boolean/StringObservableField: data-binding fields that never hold null.
package me.hgj.jetpackmvvm.callback.databind

import androidx.databinding.ObservableField

open class IntObservableField(value: Int = 0) : ObservableField<Int>(value) {
    override fun get(): Int = super.get()!!
}

open class BooleanObservableField(value: Boolean = false) : ObservableField<Boolean>(value) {
    override fun get(): Boolean = super.get()!!
}

open class StringObservableField(value: String = "") : ObservableField<String>(value) {
    override fun get(): String = super.get()!!
}
