/*
 * Composable wrapper whose invocation renders ImageSessionHeader for the held session state
 * holder.
 */
package image.session.ui

import androidx.compose.runtime.Composable

class DeleteBarContentLambda(
    private val stateHolder: ImageSessionStateHolder
) {
    @Composable
    operator fun invoke() {
        ImageSessionHeader(stateHolder)
    }
}
