/*
 * A blank composable singleton that ComposableLambdas exposes as the placeholder content.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object NoOpContent : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Intentionally blank placeholder.
    }
}
