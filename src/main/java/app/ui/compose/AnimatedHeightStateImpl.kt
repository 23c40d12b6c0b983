/*
 * Holds one Int and one Float mutable state that back AnimatedHeightState.
 */
package app.ui.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState

class AnimatedHeightStateImpl(
    override val heightFractionState: MutableIntState,
    override val heightAnimatable: MutableFloatState,
) : AnimatedHeightState
