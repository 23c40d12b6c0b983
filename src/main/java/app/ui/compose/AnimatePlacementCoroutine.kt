/*
 * Animates the Animatable toward the offset held in the state when called, using a spring with
 * stiffness 200; it reads that target only once.
 */
package app.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset

suspend fun animatePlacementCoroutine(
    animatable: Animatable<IntOffset, AnimationVector2D>,
    offsetState: MutableState<IntOffset>,
) {
    val target = offsetState.value
    animatable.animateTo(
        targetValue = target,
        animationSpec = spring(stiffness = 200f),
    )
}
