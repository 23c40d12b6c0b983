/*
 * Submits the editor with the current cropSize copied into an android.util.Size; requireNotNull
 * throws if cropSize is null.
 */
package app.background

import android.util.Size

internal class SubmitClickAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.onSubmit(
            requireNotNull(state.cropSize).run {
                Size(width, height)
            },
        )
    }
}
