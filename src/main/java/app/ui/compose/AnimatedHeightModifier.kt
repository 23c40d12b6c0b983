/*
 * Wraps a Modifier so that a composable's height animates toward targetFraction of its measured
 * full height. On each composition, invoke animates the fraction. While the fraction is 1, or no
 * height is known yet, it measures the content. Otherwise it fixes the height to the measured
 * value times the current fraction.
 */
package app.ui.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged

class AnimatedHeightModifier(
    private val targetFraction: Float,
    private val animationSpec: AnimationSpec<Float>,
    private val label: String,
    private val onHeightChanged: () -> Unit,
    private val onAnimationEnd: () -> Unit,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Measured full height in pixels, where 0 means not yet measured; rememberSaveable keeps
        // it across recreation.
        val contentHeight = rememberSaveable(init = ZeroIntStateFactory.ZERO)
        val heightFractionState = animateFloatAsState(
            targetValue = targetFraction,
            animationSpec = animationSpec,
            label = label,
            finishedListener = {
                onAnimationEnd.invoke()
            }
        )
        // Keyed on Unit, so this runs once on first composition, not when the animation finishes.
        LaunchedEffect(Unit) {
            onHeightChanged.invoke()
        }
        // Measure the full height while fully expanded or not yet measured; otherwise scale the measured height.
        val updatedModifier =
            if (heightFractionState.value == 1f || contentHeight.intValue == 0) {
                modifier.onSizeChanged { size -> contentHeight.intValue = size.height }
            } else {
                val height = intPxToDp(contentHeight.intValue)
                // For example, a measured height whose Dp value is 200, at fraction 0.25, gives a
                // fixed height of 50 dp.
                modifier.height(height * heightFractionState.value)
            }
        return updatedModifier
    }
}
