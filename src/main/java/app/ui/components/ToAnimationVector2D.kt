package app.ui.components

import androidx.compose.animation.core.AnimationVector2D

/**
 * Packs x (the start) into v1 and width into v2. FromAnimationVector2D reverses this mapping.
 */
private object ToAnimationVector2D : Function1<ScrollIndicatorState.IndicatorBounds, AnimationVector2D> {
  override fun invoke(it: ScrollIndicatorState.IndicatorBounds): AnimationVector2D {
    return AnimationVector2D(it.x, it.width)
  }
}
