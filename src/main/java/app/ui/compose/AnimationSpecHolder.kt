/*
 * Wraps a float tween and exposes it only as the general AnimationSpec type.
 */
package app.ui.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TweenSpec

class AnimationSpecHolder(spec: TweenSpec<Float>) {
    val spec: AnimationSpec<Float> = spec
}
