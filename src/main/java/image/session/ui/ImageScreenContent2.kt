/*
 * Composable wrapper whose invocation renders DeleteImageDialog for the given session state
 * holder.
 */
package image.session.ui

import androidx.compose.runtime.Composable

internal class ImageScreenContent2(
    private val viewModel: ImageSessionStateHolder,
    private val changedFlags: Int,
) {
    @Composable
    operator fun invoke() {
        DeleteImageDialog(viewModel)
    }
}
