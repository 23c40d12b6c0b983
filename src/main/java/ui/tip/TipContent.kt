package ui.tip

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.text.AnnotatedString

/**
 * Pairs styled tip text with the inline content that its placeholders refer to.
 */
data class TipContent(
  val text: AnnotatedString,
  val inlineContentMap: Map<String, InlineTextContent>,
) {
  /**
   * This override prints the label Tip rather than the class name.
   */
  override fun toString(): String {
    return "Tip(text=$text, inlineContentMap=$inlineContentMap)"
  }
}
