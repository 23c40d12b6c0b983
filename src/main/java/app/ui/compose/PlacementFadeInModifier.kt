/*
 * Adds a fade-in and smooth repositioning to a modifier. On first placement the alpha tweens
 * linearly from 0 to 1 over 300 ms. Later position changes spring from the old spot to the new
 * one. The placement listener writes the rounded parent position and the visible flag. The offset
 * lambda reads that position to drive an Animatable held in shared state, and the layer block
 * reads the animated alpha. The states are remembered, so the animation survives recomposition.
 */
package app.ui.compose

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.IntOffset

class PlacementFadeInModifier {

    private val durationMillis: Int = 300

    @Composable
    fun apply(modifier: Modifier): Modifier {
        val inspectionMode = LocalInspectionMode.current
        // In preview or inspection mode the modifier comes back unchanged, so no state is created
        // and no animation runs.
        if (inspectionMode) return modifier

        val scope = rememberCoroutineScope()
        val visibleState = remember { mutableStateOf(false) }
        val offsetState = remember { mutableStateOf(IntOffset.Zero) }
        val animatableState = remember { mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null) }

        val alpha = animateFloatAsState(
            targetValue = if (visibleState.value) 1f else 0f,
            animationSpec = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,
            ),
            label = "PlacementFadeIn",
        )

        val placementListener = remember {
            PlacementOffsetListener(offsetState, visibleState)
        }

        val withPlacement = modifier.onPlaced(placementListener).offset(
            PlacementOffsetLambda(scope, animatableState, offsetState),
        )

        // Keyed on the alpha state object, so the layer block is rebuilt only when that object
        // changes, not each frame.
        val fadeLayer = remember(alpha) { FadeAlphaLayer(alpha) }

        return withPlacement.graphicsLayer(fadeLayer)
    }
}
