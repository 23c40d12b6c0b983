package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.WishCraftTheme

/** Height, padding, icon size and text style step of a button. */
enum class ButtonSize { SMALL, MEDIUM, LARGE }

/** Colour role of a button. */
enum class ButtonStyle { PRIMARY, SECONDARY, TONAL, GHOST, DESTRUCTIVE }

/**
 * The one place that maps a ButtonStyle to the theme's colours, for text and icon buttons alike.
 */
object ButtonStyleColors {
    @Composable
    fun getContainerColor(style: ButtonStyle): Color = WishCraftTheme.colors.let {
        when (style) {
            ButtonStyle.PRIMARY -> it.primaryOrange
            ButtonStyle.SECONDARY -> it.secondaryBlue
            ButtonStyle.TONAL -> it.primaryWhite.copy(alpha = 0.1f)
            ButtonStyle.GHOST -> Color.Transparent
            ButtonStyle.DESTRUCTIVE -> it.semanticRed
        }
    }

    @Composable
    fun getContentColor(style: ButtonStyle): Color = WishCraftTheme.colors.let {
        when (style) {
            ButtonStyle.PRIMARY, ButtonStyle.SECONDARY -> it.primaryBlack
            ButtonStyle.TONAL, ButtonStyle.GHOST, ButtonStyle.DESTRUCTIVE -> it.primaryWhite
        }
    }

    @Composable
    fun getDisabledContentColor(): Color = WishCraftTheme.colors.primaryWhite.copy(alpha = 0.4f)
}
