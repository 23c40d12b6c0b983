/*
 * Appends the second string of the list to an AnnotatedString builder. If the list has fewer than
 * two items, it appends an empty string and does not throw.
 */
package generation.progress

import androidx.compose.ui.text.AnnotatedString

internal class SecondItemAnnotation(
    private val items: List<String>,
) : (AnnotatedString.Builder) -> Unit {
    override fun invoke(builder: AnnotatedString.Builder) {
        builder.append(items.getOrNull(1) ?: "")
    }
}
