/*
 * Groups the five colors that one offerwall item draws with: item, content, button and border.
 */
package app.offerwall

import androidx.compose.ui.graphics.Color

data class OfferwallItemColorScheme(
    val itemBackground: Color,
    val itemContent: Color,
    val buttonBackground: Color,
    val buttonContent: Color,
    val border: Color
)
