/*
 * Composable lambda that renders ImagePreview for the given in-paint state holder.
 */
package inpaint.ui

import androidx.compose.runtime.Composable

// Recompose scope lambda that re-invokes ImagePreview
private class InPaintContentLambda(
    private val inPaintState: InPaintStateHolder,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ImagePreview(stateHolder = inPaintState)
    }
}
