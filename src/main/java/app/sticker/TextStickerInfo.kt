/*
 * Pairs a text sticker's string with its Compose TextStyle, and equality compares both.
 */
package app.sticker

import androidx.compose.ui.text.TextStyle

data class TextStickerInfo(
    val text: String,
    val textStyle: TextStyle
)
