/*
 * Each call creates a new int state that starts with opaque black as an ARGB value.
 */
package app.draw

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object DefaultBrushColorStateFactory : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        // Color.Black.toArgb() is 0xFF000000, which as a signed Int is -16777216.
        return mutableIntStateOf(Color.Black.toArgb())
    }
}
