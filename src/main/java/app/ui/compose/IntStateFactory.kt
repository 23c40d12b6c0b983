/*
 * Each invoke creates a fresh MutableIntState seeded with initialValue, usable as a remember
 * initializer.
 */
package app.ui.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

class IntStateFactory(private val initialValue: Int) : Function0<MutableIntState> {

    override fun invoke(): MutableIntState = mutableIntStateOf(initialValue)
}
