package app.ui.compose

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.unit.sp

object InlineContentBuilder {

    fun annotatedStringWithSingleInlineContentPiece(
        leading: (AnnotatedString.Builder) -> Unit,
        content: @Composable () -> Unit,
        trailing: (AnnotatedString.Builder) -> Unit,
        size: DpSize,
    ): Pair<AnnotatedString, Map<String, InlineTextContent>> {
        // The placeholder takes the content size, so the text reserves exactly that space.
        val placeholder = Placeholder(
            width = size.width.value.sp,
            height = size.height.value.sp,
            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
        )
        val renderer = InlineContentRenderer(content)
        val inlineContent = InlineTextContent(placeholder) { id ->
            renderer(id)
        }
        // The key "id" has to match the id given to the replacement character.
        val inlineContentMap = mapOf(Pair("id", inlineContent))

        val builder = AnnotatedString.Builder(0)
        leading(builder)
        // The single replacement character between these builder calls marks where the inline
        // content sits, with leading and trailing text around it.
        // A replacement character stands in for the inline content
        builder.appendInlineContent("id", "\ufffd")
        trailing(builder)

        return Pair(
            builder.toAnnotatedString(),
            inlineContentMap,
        )
    }
}
