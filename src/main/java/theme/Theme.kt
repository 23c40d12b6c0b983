/*
 * Gives the theme package composition locals and composable getters for the app's colours and
 * typography. Each local only forwards to WishCraftTheme, and each getter only forwards to
 * ThemeAccessors.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import app.theme.ThemeAccessors
import app.theme.WishCraftColorScheme
import app.theme.WishCraftTheme
import app.theme.WishCraftTypography

/** The `theme` package's names for the one app theme (app.theme). */
typealias AppTheme = app.theme.AppTheme

/**
 * LocalAppColors and LocalWishCraftColorScheme return the same local, so providing either one
 * changes what both read; the two typography locals pair up the same way.
 */
val LocalAppColors: ProvidableCompositionLocal<WishCraftColorScheme>
    get() = WishCraftTheme.colorLocal

val LocalAppTypography: ProvidableCompositionLocal<WishCraftTypography>
    get() = WishCraftTheme.typographyLocal

val LocalWishCraftColorScheme: ProvidableCompositionLocal<WishCraftColorScheme>
    get() = WishCraftTheme.colorLocal

val LocalWishCraftTypography: ProvidableCompositionLocal<WishCraftTypography>
    get() = WishCraftTheme.typographyLocal

@Composable
fun appColors(): WishCraftColorScheme = ThemeAccessors.colorScheme

@Composable
fun appTypography(): WishCraftTypography = ThemeAccessors.typography
