package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import app.preview.PreviewGridState

// Recomposes ContentModeTabs with the arguments of its last composition
class ProfileContentLambda(
    private val profileState: PreviewGridState,
    private val changed: Int,
) {
    /**
     * Incoming flags are ignored; ContentModeTabs is drawn with the stored
     * arguments.
     */
    @Composable operator fun invoke() {
        ContentModeTabs(
            profileState
        )
    }
}
