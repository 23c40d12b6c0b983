/*
 * Emits ShowGenericError on the view model's eventChannel; createTemporaryFile launches it when no
 * temporary image file could be made.
 */
package app.background

import backgroundeditor.state.BackgroundEditorExit
import kotlinx.coroutines.CoroutineScope

internal class CreateTemporaryFileSuspendLambda(
    private val viewModel: BackgroundEditorViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.emit(BackgroundEditorExit.ShowGenericError)
    }
}
