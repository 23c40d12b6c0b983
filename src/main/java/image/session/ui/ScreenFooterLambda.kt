/*
 * Draws the session snackbar as the screen footer, using the session state.
 */
package image.session.ui

import androidx.compose.runtime.Composable

internal class ScreenFooterLambda(
    private val state: ImageSessionStateHolder,
) {
    @Composable
    operator fun invoke() {
        ImageSessionSnackbar(state)
    }
}
