/*
 * Appends the first string of the list to an AnnotatedString builder, and throws if the list is
 * empty.
 */
package generation.progress

import androidx.compose.ui.text.AnnotatedString

internal class FirstItemAnnotation(
    private val items: List<String>,
) : (AnnotatedString.Builder) -> Unit {
    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append(items[0])
    }
}
