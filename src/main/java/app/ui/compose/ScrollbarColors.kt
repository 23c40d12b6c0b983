package app.ui.compose

import androidx.compose.ui.graphics.Color

/** Colours of VerticalScrollProgressIndicator: its track and its moving thumb. */
data class ScrollbarColors(val trackColor: Color, val thumbColor: Color)
