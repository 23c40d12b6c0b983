package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import net.solbeno.glaad.api.auth.model.AccountDetails

// Recomposes AccountHeader with the arguments of its last composition
class AccountDetailsLambda(
    private val details: AccountDetails,
    private val changed: Int,
) {

    /**
     * Incoming flags are ignored; AccountHeader is drawn with the stored arguments.
     */
    @Composable operator fun invoke() {
        AccountHeader(
            details,
        )
    }
}
