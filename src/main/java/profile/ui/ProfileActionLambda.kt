package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import app.ads3.FormattedCount

// Recomposes LoginPrompt with the arguments of its last composition
class ProfileActionLambda(
    private val item: FormattedCount,
    private val onClick: () -> Unit,
    private val changed: Int,
) {

    /**
     * Incoming flags are ignored; LoginPrompt is drawn with the stored arguments.
     */
    @Composable operator fun invoke() {
        LoginPrompt(
            item,
            onClick
        )
    }
}
