/*
 * Composes the session top bar from the shared state holder when recompose is called.
 */
package image.session.ui

import androidx.compose.runtime.Composable

internal class ImageAreaRecomposer(
    private val state: ImageSessionStateHolder,
) {

    @Composable
    fun recompose() {
        ImageSessionTopBar(state = state)
    }
}
