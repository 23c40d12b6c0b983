/*
 * Hides the image picker by clearing its visibility flag.
 */
package app.background

internal class DismissImagePickerAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.imagePickerVisible.value = false
    }
}
