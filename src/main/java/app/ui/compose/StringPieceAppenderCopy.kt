/*
 * When invoked, appends its stored text as plain characters to the given annotated string builder.
 */
package app.ui.compose

import androidx.compose.ui.text.AnnotatedString

class StringPieceAppenderCopy(private val text: String) : Function1<AnnotatedString.Builder, Unit> {

    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append(text)
    }
}
