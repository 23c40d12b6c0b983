package app.offerwall

import androidx.compose.ui.graphics.Color

/**
 * Offerwall palette: one item scheme per offer state, plus text colors for the page title and the
 * section headings.
 */
data class OfferwallColorScheme(
    val adOfferColors: OfferwallItemColorScheme,
    val purchaseOfferColors: OfferwallItemColorScheme,
    val disabledAdOfferColors: OfferwallItemColorScheme,
    val titleColor: Color,
    val sectionTitleColor: Color,
)
