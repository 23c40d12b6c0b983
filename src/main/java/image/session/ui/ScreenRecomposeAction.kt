/*
 * Composable wrapper that renders ImageActionMenu for the given session state.
 */
package image.session.ui

import androidx.compose.runtime.Composable

internal class ScreenRecomposeAction(private val state: ImageSessionStateHolder, private val changedFlags: Int) {
    @Composable
    operator fun invoke() {
        ImageActionMenu(state = state)
    }
}
