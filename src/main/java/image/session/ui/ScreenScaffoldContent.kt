/*
 * Composable that places ImageSessionHeader into a RowScope slot for the given session state.
 */
package image.session.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class ScreenScaffoldContent(private val state: ImageSessionStateHolder) {
    @Composable
    operator fun invoke(scope: RowScope) {
        ImageSessionHeader(state = state)
    }
}
