/*
 * Bundles the session state with dismiss and retry callbacks, and composes HeightAnimatedContainer
 * with them when invoked.
 */
package image.session.ui

import androidx.compose.runtime.Composable

class ImageScreenContent(
    private val stateHolder: ImageSessionStateHolder,
    private val onDismiss: () -> Unit,
    private val onRetryAction: () -> Unit
) {

    @Composable
    operator fun invoke() {
        HeightAnimatedContainer(
            stateHolder = stateHolder,
            onDismiss = onDismiss,
            onRetryAction = onRetryAction
        )
    }
}
