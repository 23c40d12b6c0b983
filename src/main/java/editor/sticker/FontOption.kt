/*
 * Pairs a display label with a typeface, which may be null.
 */
package editor.sticker

import android.graphics.Typeface

data class FontOption(
  val label: String,
  val typeface: Typeface?,
)
