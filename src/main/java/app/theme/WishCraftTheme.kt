/*
 * Builds the app's color scheme and typography inside a composable, publishes both through two
 * composition locals, and then maps them onto Material 3 so stock Material components draw with
 * the same palette and text styles. ProvideTheme must wrap any content that reads colors or
 * typography; without it, the locals yield whatever their MissingLocalProvider("Theme") default
 * factory produces. Inside ProvideTheme the order matters. The outer provider is set first so that
 * the nested ripple configuration and the Material color scheme can read the values back through
 * ThemeAccessors. The colors and typography getters read the same locals that ThemeAccessors
 * reads.
 */
package app.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.ui.compose.MissingLocalProvider
import net.solbeno.glaad.R

/**
 * WishCraft Theme implementation
 */
object WishCraftTheme {
    
    /**
     * Local composition for WishCraft colors
     */
    val colorLocal = compositionLocalOf<WishCraftColorScheme>(defaultFactory = MissingLocalProvider("Theme"))

    /**
     * Local composition for WishCraft typography
     */
    val typographyLocal = compositionLocalOf<WishCraftTypography>(defaultFactory = MissingLocalProvider("Theme"))

    /** The colours provided by ProvideTheme, read where they are used. */
    val colors: WishCraftColorScheme
        /**
         * Reads colorLocal at the call site, so it returns the scheme from the nearest enclosing
         * ProvideTheme, or the default factory's result when there is none.
         */
        @Composable get() = colorLocal.current

    /** The typography provided by ProvideTheme. */
    val typography: WishCraftTypography
        /**
         * Reads the same typographyLocal as ThemeAccessors.typography, so both return the same
         * instance within one composition.
         */
        @Composable get() = typographyLocal.current

    /**
     * Composable function to provide WishCraft theme to the composition
     */
    @Composable
    fun ProvideTheme(content: @Composable () -> Unit) {
        // The context is needed only to resolve the orange color resource, so that one token
        // follows whatever resource configuration this context resolves.
        val context = LocalContext.current
        val res = context.resources
        
        // Primary orange comes from resources, the other colors are fixed
        val primaryOrange = res.getColor(R.color.primary_orange, null).let { Color(it) }
        // Kept in a local because it is used twice: as categoryScene itself and as the base that
        // surfaceScene copies at 0.3 alpha.
        val categoryScene = Color(0xFF30CC71)
        // Rebuilt on every recomposition of ProvideTheme, since nothing is remembered. Translucent
        // surfaces derive by copy(alpha) from an opaque base. For example, surfacePrimary is the
        // resource orange at alpha 0.2, and surfaceScene is categoryScene at alpha 0.3, so
        // changing primaryOrange or categoryScene also changes those surfaces.
        val colors = WishCraftColorScheme(
            primaryOrange = primaryOrange,
            primaryWhite = Color(0xFFFFFFFF),
            primaryBlack = Color(0xFF000000),
            secondaryBlue = Color(0xFFA4C8FF),
            categoryScene = categoryScene,
            surfaceBlackDim = Color(0xFF49454F),
            surfaceGray = Color(0xFF2B282E),
            surfaceBlack = Color(0xFF141218),
            semanticRed = Color(0xFFE23C59),
            semanticGreen = Color(0xFF22AF2F),
            surfacePrimary = primaryOrange.copy(alpha = 0.2f),
            surfaceSubject = Color(0xFF008BF8).copy(alpha = 0.3f),
            surfaceScene = categoryScene.copy(alpha = 0.3f),
            surfaceAesthetics = Color(0xFFFD79E0).copy(alpha = 0.3f),
            surfaceNegative = Color(0xFF000066).copy(alpha = 0.3f)
        )
        
        // Display, headline, title and label styles use weight 500, and body styles use 400.
        // Letter spacing is in em, so it scales with fontSize: titleMedium's 0.15.em at 16.sp
        // gives 2.4sp, and labelMedium's 0.5.em at 12.sp gives 6sp. Styles that set no
        // letterSpacing keep the TextStyle default.
        val typography = WishCraftTypography(
            displayLarge = TextStyle(
                fontSize = 57.sp,
                fontWeight = FontWeight(500),
                lineHeight = 64.sp,
            ),
            displayMedium = TextStyle(
                fontSize = 45.sp,
                fontWeight = FontWeight(500),
                lineHeight = 52.sp,
            ),
            displaySmall = TextStyle(
                fontSize = 36.sp,
                fontWeight = FontWeight(500),
                lineHeight = 44.sp,
            ),
            headlineLarge = TextStyle(
                fontSize = 32.sp,
                fontWeight = FontWeight(500),
                lineHeight = 40.sp,
            ),
            headlineMedium = TextStyle(
                fontSize = 28.sp,
                fontWeight = FontWeight(500),
                lineHeight = 36.sp,
            ),
            headlineSmall = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight(500),
                lineHeight = 32.sp,
            ),
            titleLarge = TextStyle(
                fontSize = 22.sp,
                fontWeight = FontWeight(500),
                lineHeight = 28.sp,
            ),
            titleMedium = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.15.em,
                lineHeight = 24.sp,
            ),
            titleSmall = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.10.em,
                lineHeight = 20.sp,
            ),
            labelLarge = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.10.em,
                lineHeight = 20.sp,
            ),
            labelMedium = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.5.em,
                lineHeight = 16.sp,
            ),
            labelSmall = TextStyle(
                fontSize = 11.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.5.em,
                lineHeight = 16.sp,
            ),
            labelMini = TextStyle(
                fontSize = 10.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.5.em,
                lineHeight = 14.sp,
            ),
            labelMicro = TextStyle(
                fontSize = 9.sp,
                fontWeight = FontWeight(500),
                lineHeight = 12.sp,
            ),
            bodyLarge = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.5.em,
                lineHeight = 24.sp,
            ),
            bodyMedium = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.25.em,
                lineHeight = 20.sp,
            ),
            bodySmall = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.4.em,
                lineHeight = 16.sp,
            ),
            bodyMini = TextStyle(
                fontSize = 10.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.4.em,
                lineHeight = 14.sp,
            )
        )
        
        // Both locals are provided before anything inside reads them. The nested blocks below read
        // them through ThemeAccessors and would otherwise get the default factory's result.
        CompositionLocalProvider(
            colorLocal provides colors,
            typographyLocal provides typography
        ) {
            // A single alpha of 0.1 is used for all four interaction states, so pressed, dragged,
            // focused and hovered ripples share one strength.
            val rippleTheme = RippleAlpha(
                pressedAlpha = 0.1f, draggedAlpha = 0.1f,
                focusedAlpha = 0.1f, hoveredAlpha = 0.1f,
            )
            
            // The ripple color is primaryWhite, read back from colorLocal. Every ripple in content
            // is therefore white at 0.1 alpha unless a deeper provider replaces
            // LocalRippleConfiguration.
            CompositionLocalProvider(
                LocalRippleConfiguration provides RippleConfiguration(
                    color = ThemeAccessors.colorScheme.primaryWhite,
                    rippleAlpha = rippleTheme,
                )
            ) {
                // Reads the scheme provided above through the local rather than using the colors
                // variable directly; within this block both refer to the same value.
                val themeColors = ThemeAccessors.colorScheme
                // Each Material slot passed here takes one custom token. Orange is used for
                // primary. Blue is used for secondary, tertiary and inversePrimary, with black
                // on-colors over all of these accent colors. The background is black with white
                // on-colors, and the surface containers are split between surfaceBlack and
                // surfaceBlackDim. Only primary and primaryContainer vary with resources; every
                // other slot is fixed.
                val materialColors = ColorScheme(
                    primary = themeColors.primaryOrange,
                    onPrimary = themeColors.primaryBlack,
                    primaryContainer = themeColors.primaryOrange,
                    onPrimaryContainer = themeColors.primaryBlack,
                    inversePrimary = themeColors.secondaryBlue,
                    secondary = themeColors.secondaryBlue,
                    onSecondary = themeColors.primaryBlack,
                    secondaryContainer = themeColors.secondaryBlue,
                    onSecondaryContainer = themeColors.primaryBlack,
                    tertiary = themeColors.secondaryBlue,
                    onTertiary = themeColors.primaryBlack,
                    tertiaryContainer = themeColors.secondaryBlue,
                    onTertiaryContainer = themeColors.primaryBlack,
                    background = themeColors.primaryBlack,
                    onBackground = themeColors.primaryWhite,
                    surface = themeColors.surfaceBlack,
                    onSurface = themeColors.primaryWhite,
                    surfaceVariant = themeColors.surfaceGray,
                    onSurfaceVariant = themeColors.primaryWhite,
                    surfaceTint = themeColors.surfaceBlack,
                    inverseSurface = themeColors.primaryWhite,
                    inverseOnSurface = themeColors.primaryBlack,
                    error = themeColors.semanticRed,
                    onError = themeColors.primaryWhite,
                    errorContainer = themeColors.semanticRed,
                    onErrorContainer = themeColors.primaryWhite,
                    outline = themeColors.primaryWhite,
                    outlineVariant = themeColors.primaryWhite,
                    scrim = themeColors.primaryBlack,
                    surfaceBright = themeColors.surfaceBlackDim,
                    surfaceContainer = themeColors.surfaceBlackDim,
                    surfaceContainerHigh = themeColors.surfaceBlack,
                    surfaceContainerHighest = themeColors.surfaceBlack,
                    surfaceContainerLow = themeColors.surfaceBlack,
                    surfaceContainerLowest = themeColors.surfaceBlack,
                    surfaceDim = themeColors.surfaceBlack,
                )
                // Read back through the local for the same reason as themeColors, so the Material
                // styles are the exact TextStyle instances that custom code receives.
                val themeTypography = ThemeAccessors.typography
                // Material Typography receives fifteen styles (three each of display, headline,
                // title, body and label). labelMini, labelMicro and bodyMini have no Material
                // slot, so they are reachable only through the custom typography. content runs
                // inside all three providers.
                MaterialTheme(
                    colorScheme = materialColors,
                    typography = Typography(
                        displayLarge = themeTypography.displayLarge,
                        displayMedium = themeTypography.displayMedium,
                        displaySmall = themeTypography.displaySmall,
                        headlineLarge = themeTypography.headlineLarge,
                        headlineMedium = themeTypography.headlineMedium,
                        headlineSmall = themeTypography.headlineSmall,
                        titleLarge = themeTypography.titleLarge,
                        titleMedium = themeTypography.titleMedium,
                        titleSmall = themeTypography.titleSmall,
                        bodyLarge = themeTypography.bodyLarge,
                        bodyMedium = themeTypography.bodyMedium,
                        bodySmall = themeTypography.bodySmall,
                        labelLarge = themeTypography.labelLarge,
                        labelMedium = themeTypography.labelMedium,
                        labelSmall = themeTypography.labelSmall,
                    ),
                    content = content
                )
            }
        }
    }
}
