/*
 * Builder step that appends a fixed plain string, with no styles, to an annotated string builder.
 */
package app.ui.compose

import androidx.compose.ui.text.AnnotatedString

class StringPieceAppender(private val text: String) : Function1<AnnotatedString.Builder, Unit> {

    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append(text)
    }
}
