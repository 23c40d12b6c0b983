package profile.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import ai.PreviewItem

// Recomposes CreationCard with the arguments of its last composition
class BoxContentLambda(
    private val scope: BoxScope,
    private val item: PreviewItem,
    private val changed: Int,
) {
    /**
     * Draws CreationCard with the stored arguments.
     */
    @Composable operator fun invoke() {
        CreationCard(
            scope,
            item
        )
    }
}
