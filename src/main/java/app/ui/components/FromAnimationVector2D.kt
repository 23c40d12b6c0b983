/*
 * Turns an AnimationVector2D back into IndicatorBounds by passing v1 then v2 to its constructor,
 * so a vector (8f, 30f) yields IndicatorBounds(8f, 30f).
 */
package app.ui.components

import androidx.compose.animation.core.AnimationVector2D

private object FromAnimationVector2D : Function1<AnimationVector2D, ScrollIndicatorState.IndicatorBounds> {
  override fun invoke(vector: AnimationVector2D): ScrollIndicatorState.IndicatorBounds {
    return ScrollIndicatorState.IndicatorBounds(vector.v1, vector.v2)
  }
}
