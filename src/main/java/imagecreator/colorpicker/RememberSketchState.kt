/*
 * Creates a SketchState once at this point in the composition and returns the same instance on
 * every recomposition.
 */
package imagecreator.colorpicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun rememberSketchState(): SketchState {
    return remember {
        SketchState()
    }
}
