/*
 * Shows the background editor for the request held on the background contract, and wires its exit
 * and clear callbacks to the handler objects in this package.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.backgroundeditor.BackgroundEditorContract
import app.background.BackgroundEditorScreen as BackgroundEditorRoute

@Composable
fun AnimatedContentScope.BackgroundScreen(
    backgroundViewModel: BackgroundEditorContract,
    onProgressChanged: (Boolean) -> Unit
) {
    // The keyless remember reads the request once on first composition, and requireNotNull throws
    // if none was set, so the caller must set it before navigating here.
    val request = remember { requireNotNull(backgroundViewModel.request.get()) }
    BackgroundEditorRoute(
        request = request,
        exitWithResponse = remember(backgroundViewModel, onProgressChanged) {
            BackgroundResponseHandler(
                backgroundViewModel,
                onProgressChanged
            )
        },
        navigateUp = onProgressChanged,
        clearRequest = remember(backgroundViewModel) {
            BackgroundClearRequestRef(backgroundViewModel)
        }
    )
}
