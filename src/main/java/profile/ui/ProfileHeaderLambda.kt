package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.preview.PreviewGridState

// Recomposes ScrollToTopButton with the arguments of its last composition
class ProfileHeaderLambda(
    private val profileState: PreviewGridState,
    private val changed: Int,
) : (Composer, Int) -> Unit {

    /**
     * Incoming flags are ignored; ScrollToTopButton gets the stored flags through
     * updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) {
        ScrollToTopButton(profileState, composer, updateChangedFlags(changed or 1))
    }
}
