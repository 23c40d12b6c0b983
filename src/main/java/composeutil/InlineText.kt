package composeutil

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.DpSize
import app.ui.compose.InlineContentBuilder

/**
 * Text, then one inline composable of the given size, then text: the pair Text(text, inlineContent = ...) takes.
 */
fun buildTextWithInlineContent(
    leading: () -> String,
    content: @Composable () -> Unit,
    trailing: () -> String,
    size: DpSize,
): Pair<AnnotatedString, Map<String, InlineTextContent>> =
    InlineContentBuilder.annotatedStringWithSingleInlineContentPiece(
        { it.append(leading()) }, content, { it.append(trailing()) }, size,
    )
