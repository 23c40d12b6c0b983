/*
 * Wraps a callback as a composable that renders a continue button.
 */
package tos

import androidx.compose.runtime.Composable

// Re-invokes ContinueButton on recomposition.
class ContentLambda(private val content: () -> Unit) {
    @Composable
    operator fun invoke() {
        // The callback runs on click, not during composition.
        ContinueButton(onClick = content)
    }
}
