/*
 * Each call creates a new, separate Boolean state that starts at false.
 */
package app.draw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object DefaultBooleanStateFactory : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
