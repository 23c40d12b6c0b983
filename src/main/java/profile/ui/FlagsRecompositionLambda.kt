package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable

// Recomposes LastCreatedLabel with the flags of its last composition
class FlagsRecompositionLambda(private val changed: Int) {

    /**
     * Incoming flags are ignored; LastCreatedLabel is drawn with the stored
     * arguments.
     */
    @Composable operator fun invoke() {
        LastCreatedLabel()
    }
}
