/*
 * Holds the screen state and, when invoked during composition, draws DrawCanvas with it.
 */
package app.draw

import androidx.compose.runtime.Composable

internal class DrawScreenContentLambda(
    private val drawState: DrawScreenState,
) {
    @Composable
    operator fun invoke() {
        DrawCanvas(drawState)
    }
}
