package animation

import androidx.compose.animation.core.Easing
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin

/** A snapshot of an element's animated look, taken from animationstate.AnimationValues. */
data class AnimationParams(
    val alpha: Float,
    val animOffset: Offset,
    val rotation: Float,
    val transformOrigin: TransformOrigin,
    val animInterpolator: Easing,
)
