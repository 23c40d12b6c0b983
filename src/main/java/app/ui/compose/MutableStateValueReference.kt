/*
 * Reads and writes the value of the wrapped MutableState.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState

class MutableStateValueReference(private val state: MutableState<Any>) {

    fun get(): Any = state.value

    fun set(value: Any) {
        state.value = value
    }
}
