/*
 * Draws the screen body as the wallet dialog, using the session state.
 */
package image.session.ui

import androidx.compose.runtime.Composable

internal class ScreenBodyLambda(
    private val state: ImageSessionStateHolder,
) {
    @Composable
    operator fun invoke() {
        WalletDialog(
            state = state,
        )
    }
}
