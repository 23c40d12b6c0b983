/*
 * Turns a text template containing a "%s" placeholder into tip content, with an icon drawn inline
 * where the placeholder stood.
 */
package generation.progress

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.ui.compose.IconContent
import app.ui.compose.InlineContentBuilder
import app.ui.compose.StringPieceAppender
import app.ui.compose.StringPieceAppenderCopy
import ui.tip.TipContent

internal fun buildPromptSuggestion(
    prefixWithSuffixInPlaceholder: String,
    imageVector: ImageVector,
    contentDescription: String,
): TipContent {
    // Splitting on "%s" turns "Tap %s to edit" into prefix "Tap " and suffix " to edit"; a
    // template without the placeholder keeps its whole text as prefix with an empty suffix, and
    // any text after a second "%s" is dropped.
    val promptSplit = prefixWithSuffixInPlaceholder.split("%s")
    val prefixText = promptSplit[0]
    val suffixText = promptSplit.getOrNull(1) ?: ""
    // One size value goes to both the icon and the builder so the reserved inline slot fits the
    // drawn icon.
    val iconSize = DpSize(24.dp, 24.dp)
    val built =
        InlineContentBuilder.annotatedStringWithSingleInlineContentPiece(
            StringPieceAppender(prefixText),
            {
                IconContent(
                    size = iconSize,
                    icon = imageVector,
                    contentDescription = contentDescription,
                )
            },
            StringPieceAppenderCopy(suffixText),
            iconSize,
        )
    return TipContent(built.first, built.second)
}
