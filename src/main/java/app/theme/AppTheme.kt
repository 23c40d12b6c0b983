package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color

/**
 * The names the screens use for WishCraftTheme: one theme, its tokens read through ThemeAccessors.
 */
object AppTheme {
    val colors: WishCraftColorScheme
        @Composable get() = ThemeAccessors.colorScheme

    val typography: WishCraftTypography
        @Composable get() = ThemeAccessors.typography

    val typographyLocal: ProvidableCompositionLocal<WishCraftTypography>
        get() = WishCraftTheme.typographyLocal

    /** `AppTheme { ... }`: provides the WishCraft theme to content. */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) = WishCraftTheme.ProvideTheme(content)
}

val LocalWishCraftColorScheme: ProvidableCompositionLocal<WishCraftColorScheme>
    get() = WishCraftTheme.colorLocal

val LocalWishCraftTypography: ProvidableCompositionLocal<WishCraftTypography>
    get() = WishCraftTheme.typographyLocal

val LocalAppColors: ProvidableCompositionLocal<WishCraftColorScheme>
    get() = WishCraftTheme.colorLocal

/** Switch colors: the screen background, the accent of a checked track and the foreground. */
data class SwitchColorScheme(val background: Color, val accent: Color, val foreground: Color)

@Composable
fun getColorScheme(): SwitchColorScheme = ThemeAccessors.colorScheme.let {
    SwitchColorScheme(background = it.primaryBlack, accent = it.primaryOrange, foreground = it.primaryWhite)
}
