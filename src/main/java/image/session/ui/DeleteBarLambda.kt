/*
 * Composable that ignores the RowScope it receives and renders ImageActionMenu for the held
 * session state holder.
 */
package image.session.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class DeleteBarLambda(
    private val stateHolder: ImageSessionStateHolder
) {
    @Composable
    operator fun invoke(p1: RowScope) {
        ImageActionMenu(stateHolder)
    }
}
