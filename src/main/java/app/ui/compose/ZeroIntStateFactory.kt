/*
 * Creates a MutableIntState starting at 0; ZERO is one shared instance for use as a remember
 * initializer.
 */
package app.ui.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

class ZeroIntStateFactory : Function0<MutableIntState> {

    override fun invoke(): MutableIntState = mutableIntStateOf(0)

    companion object {

        val ZERO = ZeroIntStateFactory()
    }
}
