/*
 * Takes the first UI state from the flow, which may suspend, and emits a copy of it with only the
 * paths replaced.
 */
package app.draw

import imagecreator.colorpicker.SketchPaths
import kotlinx.coroutines.flow.first

internal suspend fun SavePathsCoroutine(
    viewModel: DrawViewModel,
    pathState: SketchPaths,
) {
    viewModel.run {
        saveChannel.apply {
            emit(
                value = first().copy(
                    paths = pathState,
                ),
            )
        }
    }
}
