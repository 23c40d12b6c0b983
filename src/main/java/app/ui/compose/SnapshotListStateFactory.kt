/*
 * Each invoke wraps the same items list in a new MutableState, for use as a remember initializer.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class SnapshotListStateFactory(private val items: List<Any>) :
    Function0<MutableState<List<Any>>> {

    override fun invoke(): MutableState<List<Any>> = mutableStateOf(items)
}
