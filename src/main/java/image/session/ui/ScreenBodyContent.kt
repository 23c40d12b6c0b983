/*
 * Composes the snackbar and then the styles discard dialog into a Box, so the dialog draws above
 * the snackbar.
 */
package image.session.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.navbar.DiscardDialog

internal class ScreenBodyContent(private val state: ImageSessionStateHolder) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        ImageSessionSnackbar(state = state)
        DiscardDialog(state = state.stylesStateHolder)
    }
}
