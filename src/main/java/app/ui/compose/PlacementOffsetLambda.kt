/*
 * Offset block that makes a node appear to glide. It keeps an Animatable that chases the latest
 * placed offset and returns the gap between the animated and placed positions, which the offset
 * modifier adds to the node's position.
 */
package app.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlacementOffsetLambda(
    private val scope: CoroutineScope,
    private val animatableState: MutableState<Animatable<IntOffset, AnimationVector2D>?>,
    private val offsetState: MutableState<IntOffset>,
) : Function1<Density, IntOffset> {

    override fun invoke(density: Density): IntOffset {
        // Created lazily on the first call at the current placed offset and stored, so the first
        // result is zero.
        val animatable = animatableState.value ?: Animatable(
            initialValue = offsetState.value,
            typeConverter = IntOffset.VectorConverter,
        ).also { animatableState.value = it }

        // Launch an animation towards the placed offset when it has changed
        if (animatable.targetValue != offsetState.value) {
            scope.launch {
                animatePlacementCoroutine(animatable, offsetState)
            }
        }

        val offset = animatableState.value
        val result = if (offset != null) {
            // Example: animated (0,0) and placed (100,0) give (-100,0), so the node is drawn at
            // its old spot until the spring closes the gap.
            offset.value - offsetState.value
        } else {
            IntOffset.Zero
        }
        return result
    }
}
