/*
 * Puts the cropper state holder into cropping mode by calling setCropping(true).
 */
package app.background

internal class ProceedClickAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.cropperStateHolder.setCropping(true)
    }
}
