/*
 * Pairs extra touch padding with the largest scale using it.
 */
package sticker.components

import androidx.compose.foundation.layout.PaddingValues

data class TouchPaddingValues(
    val padding: PaddingValues,
    val maxScale: Float
)
