/*
 * Composable wrapper whose invocation renders ImageCounter for the held state.
 */
package image.session.ui

import androidx.compose.runtime.Composable

class TopBarContentLambda(
    private val state: ImageSessionStateHolder
) {
    @Composable
    operator fun invoke() {
        ImageCounter(state)
    }
}
