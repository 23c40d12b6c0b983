/*
 * Composes the image counter for the given session state when invoked with a box scope.
 */
package image.session.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

class ImageScaffoldContent(
    private val stateHolder: ImageSessionStateHolder
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        ImageCounter(stateHolder = stateHolder)
    }
}
