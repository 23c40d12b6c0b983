/*
 * Holds a title and an entry list and composes them as one StyleSection each time recompose is
 * called.
 */
package image.session.ui

import androidx.compose.runtime.Composable
import net.solbeno.glaad.ui.models.PromptEntry

internal class PromptSectionRecomposer(
    private val text: String,
    private val entries: List<PromptEntry>,
) {

    @Composable
    fun recompose() {
        StyleSection(
            title = text,
            entries = entries,
        )
    }
}
