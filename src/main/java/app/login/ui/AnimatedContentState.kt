/*
 * Groups the state shared by the login intro layers: an optional fraction, an animated alpha and a
 * size.
 */
package app.login.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.DpSize

class AnimatedContentState(
    val fractionState: MutableFloatState?,
    val animatedContentAlphaState: State<Float>,
) {
    /**
     * Null until a size is stored, and ScaledGraphicsLayer fails through requireNotNull if it runs
     * before then.
     */
    val sizeState = mutableStateOf<DpSize?>(null)
}
