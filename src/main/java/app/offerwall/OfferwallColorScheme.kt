/*
 * Immutable Compose color set for an offerwall, with item schemes for each offer state and two
 * title colors.
 */
package app.offerwall

import androidx.compose.ui.graphics.Color

data class OfferwallColorScheme(
    val adOfferColors: OfferwallItemColorScheme,
    val purchaseOfferColors: OfferwallItemColorScheme,
    val disabledAdOfferColors: OfferwallItemColorScheme,
    val titleColor: Color,
    val sectionTitleColor: Color,
)
