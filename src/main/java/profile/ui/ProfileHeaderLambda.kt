package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import app.preview.PreviewGridState

// Recomposes ScrollToTopButton with the arguments of its last composition
class ProfileHeaderLambda(
    private val profileState: PreviewGridState,
    private val changed: Int,
) {

    /**
     * Incoming flags are ignored; ScrollToTopButton is drawn with the stored
     * arguments.
     */
    @Composable operator fun invoke() {
        ScrollToTopButton(profileState)
    }
}
