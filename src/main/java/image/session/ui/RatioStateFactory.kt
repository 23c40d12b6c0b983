/*
 * Supplies the remember calculation for a ratio float state that starts at 1f.
 */
package image.session.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

object RatioStateFactory : () -> MutableFloatState {
    override fun invoke(): MutableFloatState = mutableFloatStateOf(1f)
}
