package animationstate

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.ui.graphics.TransformOrigin

/** The running animations of one element; app.util.toAnimationParams reads their current values. */
class AnimationValues(
    val alpha: Animatable<Float, *> = Animatable(1f),
    val offsetX: Animatable<Float, *> = Animatable(0f),
    val offsetY: Animatable<Float, *> = Animatable(0f),
    val rotation: Animatable<Float, *> = Animatable(0f),
    val transformOrigin: TransformOrigin = TransformOrigin.Center,
    val interpolator: Easing = LinearEasing,
)
