package app.theme

import androidx.compose.runtime.Composable

/**
 * Theme object for easy access
 */
object ThemeAccessors {
    /**
     * Get WishCraft color scheme
     */
    val colorScheme: WishCraftColorScheme
        /**
         * Only resolves inside WishCraftTheme.ProvideTheme; elsewhere the local's default factory
         * applies.
         */
        @Composable
        get() = WishCraftTheme.colorLocal.current
    
    /**
     * Get WishCraft typography
     */
    val typography: WishCraftTypography
        @Composable
        get() = WishCraftTheme.typographyLocal.current
}
