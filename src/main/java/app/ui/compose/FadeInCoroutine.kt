/*
 * Sets an alpha float state straight to 1, with no animation.
 */
package app.ui.compose

import androidx.compose.runtime.MutableFloatState

suspend fun fadeInCoroutine(alpha: MutableFloatState) {
    alpha.floatValue = 1f
}
