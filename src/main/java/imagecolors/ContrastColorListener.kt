package imagecolors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.palette.graphics.Palette
import kotlin.math.roundToInt
import logging.Logger2

/**
 * The app's palette callback (kind 20 of the excluded callbacks.CallbackAdapter): ends the
 * generation and sets the contrast colour, the inverted dominant colour of the image.
 */
class ContrastColorListener(private val viewModel: PaletteViewModel) : Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        // Cleared before the null check, so generation ends as finished even when no palette came
        // back.
        viewModel.isGeneratingPalette.value = false

        if (palette != null) {
            // A transparent dominant color means no usable swatch was found
            val dominantColor = Color(palette.getDominantColor(Color.Transparent.toArgb()))
                .takeIf { it != Color.Transparent }
            // Each RGB channel is inverted and alpha is kept. For example 0xFF3366CC gives
            // 0xFFCC9933.
            val c = if (dominantColor != null) {
                val rgb = dominantColor.toArgb()
                val r = (rgb shr 16) and 0xFF
                val g = (rgb shr 8) and 0xFF
                val b = rgb and 0xFF
                Color(255 - r, 255 - g, 255 - b, (dominantColor.alpha * 255).roundToInt())
            } else {
                PaletteViewModel.DEFAULT_CONTRAST_COLOR
            }
            viewModel.contrastColor.value = c
        } else {
            Logger2.i("Failed to generate a palette")
        }
    }
}
