/*
 * Builds an offerwall color scheme from the app's base theme colors and publishes it to its
 * content through a composition local. Offer cards come in three variants (ad, purchase and
 * disabled ad), each derived from one base color. A tinted 20% background and an opaque button and
 * border use that color; the disabled variant uses faded white instead.
 */
package app.offerwall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember

import app.theme.WishCraftTheme

/**
 * Composables must run inside OfferwallTheme to read this local; reading it anywhere else fails
 * with an error whose message is "OfferwallTheme".
 */
val LocalOfferwallColorScheme = compositionLocalOf<OfferwallColorScheme> {
    error("OfferwallTheme")
}

@Composable
fun OfferwallTheme(
    content: @Composable () -> Unit
) {

    val baseColorScheme = WishCraftTheme.colorLocal.current

    // remember has no keys, so the scheme is built once from the base colors seen on first
    // composition and kept for as long as this call stays in the composition.
    val colorScheme = remember {
        OfferwallColorScheme(
            adOfferColors = OfferwallItemColorScheme(
                itemBackground = baseColorScheme.primaryOrange.copy(alpha = 0.2f),
                itemContent = baseColorScheme.primaryWhite,
                buttonBackground = baseColorScheme.primaryOrange,
                buttonContent = baseColorScheme.primaryBlack,
                border = baseColorScheme.primaryOrange
            ),
            purchaseOfferColors = OfferwallItemColorScheme(
                itemBackground = baseColorScheme.secondaryBlue.copy(alpha = 0.2f),
                itemContent = baseColorScheme.primaryWhite,
                buttonBackground = baseColorScheme.secondaryBlue,
                buttonContent = baseColorScheme.primaryBlack,
                border = baseColorScheme.secondaryBlue
            ),
            disabledAdOfferColors = OfferwallItemColorScheme(
                itemBackground = baseColorScheme.primaryWhite.copy(alpha = 0.1f),
                itemContent = baseColorScheme.primaryWhite,
                buttonBackground = baseColorScheme.surfaceBlackDim,
                buttonContent = baseColorScheme.primaryWhite.copy(alpha = 0.4f),
                border = baseColorScheme.primaryWhite.copy(alpha = 0.4f)
            ),
            titleColor = baseColorScheme.primaryWhite,
            sectionTitleColor = baseColorScheme.primaryWhite.copy(alpha = 0.6f)
        )
    }

    // Everything composed inside content resolves LocalOfferwallColorScheme to the scheme built
    // above.
    CompositionLocalProvider(
        LocalOfferwallColorScheme provides colorScheme,
        content = content
    )
}
