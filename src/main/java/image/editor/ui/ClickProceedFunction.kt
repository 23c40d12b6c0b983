/*
 * Switches the cropper into cropping mode when invoked from the UI.
 */
package image.editor.ui

internal class ClickProceedFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() = state.cropperStateHolder.setCropping(true)
}
