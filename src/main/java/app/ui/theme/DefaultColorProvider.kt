package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Keeps no state: every call returns the same Color.Transparent.
 */
object DefaultColorProvider : () -> Color {
    override fun invoke(): Color {
        return Color.Transparent
    }
}
