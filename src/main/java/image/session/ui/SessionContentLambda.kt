/*
 * Composable wrapper whose invocation renders UpscaleDialog for the held state.
 */
package image.session.ui

import androidx.compose.runtime.Composable

class SessionContentLambda(
    private val state: ImageSessionStateHolder
) {
    @Composable
    operator fun invoke() {
        UpscaleDialog(state)
    }
}
