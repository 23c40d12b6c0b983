package profile.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ai.PreviewItem

// Recomposes CreationCard with the arguments of its last composition
class BoxContentLambda(
    private val scope: BoxScope,
    private val item: PreviewItem,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * Ignores the incoming flags and reuses the stored ones through updateChangedFlags for
     * CreationCard.
     */
    override fun invoke(composer: Composer, flags: Int) {
        CreationCard(
            scope,
            item, composer, updateChangedFlags(changed or 1)
        )
    }
}
